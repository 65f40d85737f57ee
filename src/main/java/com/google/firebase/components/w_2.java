package com.google.firebase.components;

import events.Event;
import events.EventListener;
import events.EventPublisher;
import events.EventSubscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * An event bus to help publishing of {@link Event} to registered subscribers.
 */
class w_2 implements EventSubscriber, EventPublisher {

  // subscribers and their executors, per event type
  private final Map<Class<?>, ConcurrentHashMap<EventListener<Object>, Executor>> a =
      new HashMap<>();

  // events queued until c() is called; null afterwards
  private Queue<Event<?>> b = new ArrayDeque<>();

  // executor used when none is given
  private final Executor c;

  /**
   * The executor passed here is used for every listener registered through a(), which gives none
   * of its own.
   */
  w_2(Executor defaultExecutor) {
    this.c = defaultExecutor;
  }

  /**
   * Synchronized only for the map lookup; the entry set is a view of a ConcurrentHashMap, so
   * callers can iterate it outside the lock while listeners are added. No listeners for the type
   * gives an empty set.
   */
  private synchronized Set<Map.Entry<EventListener<Object>, Executor>> d(Event<?> event) {
    Map<EventListener<Object>, Executor> res = a.get(event.getType());
    if (res == null) {
      return Collections.emptySet();
    }
    return res.entrySet();
  }

  @Override
  public <T> void a(Class<T> type, EventListener<? super T> listener) {
    b(type, c, listener);
  }

  @Override
  public synchronized <T> void b(
      Class<T> type, Executor executor, EventListener<? super T> listener) {
    c0_2.b(type);
    c0_2.b(listener);
    c0_2.b(executor);
     // The outer map is a plain HashMap, so creating the per-type map relies on this method being
     // synchronized.
     if (!this.a.containsKey(type)) {
        this.a.put(type, new ConcurrentHashMap<>());
      }
      // Registering the same listener again for a type replaces its executor rather than adding a
      // second entry.
      a.get(type).put((EventListener<Object>) listener, executor);
  }

  // publishes the queued events and stops queueing
  void c() {
    Queue<Event<?>> pending;
    synchronized (this) {
      // Swapping the queue out under the lock means only the first call drains it; later calls see
      // null and do nothing.
      if (b != null) {
        pending = b;
        b = null;
      } else {
        pending = null;
      }
    }
    if (pending != null) {
      for (Event<?> e : pending) {
        // b is already null, so f dispatches each event instead of queueing it again.
        f(e);
      }
    }
  }

  public void f(final Event<?> event) {
    c0_2.b(event);

    synchronized (this) {
      if (b != null) {
        b.add(event);
        return;
      }
    }

    for (final Map.Entry<EventListener<Object>, Executor> entry : d(event)) {
      // Each handler runs on its listener's executor; f does not wait for handlers to finish.
      entry.getValue().execute(() -> ((EventListener) entry.getKey()).handleEvent(event));
    }
  }
}
