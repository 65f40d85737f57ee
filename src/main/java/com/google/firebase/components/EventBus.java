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
class EventBus implements EventSubscriber, EventPublisher {

  // subscribers and their executors, per event type
  private final Map<Class<?>, ConcurrentHashMap<EventListener<Object>, Executor>> handlerMap =
      new HashMap<>();

  // events queued until enablePublishing() is called; null afterwards
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  // executor used when none is given
  private final Executor defaultExecutor;

  /**
   * The executor passed here is used for every listener registered through subscribe() without
   * an executor of its own.
   */
  EventBus(Executor defaultExecutor) {
    this.defaultExecutor = defaultExecutor;
  }

  /**
   * Synchronized only for the map lookup; the entry set is a view of a ConcurrentHashMap, so
   * callers can iterate it outside the lock while listeners are added. No listeners for the type
   * gives an empty set.
   */
  private synchronized Set<Map.Entry<EventListener<Object>, Executor>> getHandlers(Event<?> event) {
    Map<EventListener<Object>, Executor> res = handlerMap.get(event.getType());
    if (res == null) {
      return Collections.emptySet();
    }
    return res.entrySet();
  }

  @Override
  public <T> void subscribe(Class<T> type, EventListener<? super T> listener) {
    subscribe(type, defaultExecutor, listener);
  }

  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventListener<? super T> listener) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(listener);
    Preconditions.checkNotNull(executor);
     // The outer map is a plain HashMap, so creating the per-type map relies on this method being
     // synchronized.
     if (!this.handlerMap.containsKey(type)) {
        this.handlerMap.put(type, new ConcurrentHashMap<>());
      }
      // Registering the same listener again for a type replaces its executor rather than adding a
      // second entry.
      handlerMap.get(type).put((EventListener<Object>) listener, executor);
  }

  // publishes the queued events and stops queueing
  void enablePublishing() {
    Queue<Event<?>> pending;
    synchronized (this) {
      // Swapping the queue out under the lock means only the first call drains it; later calls see
      // null and do nothing.
      if (pendingEvents != null) {
        pending = pendingEvents;
        pendingEvents = null;
      } else {
        pending = null;
      }
    }
    if (pending != null) {
      for (Event<?> e : pending) {
        // pendingEvents is already null, so publish dispatches each event instead of queueing it
        // again.
        publish(e);
      }
    }
  }

  public void publish(final Event<?> event) {
    Preconditions.checkNotNull(event);

    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }

    for (final Map.Entry<EventListener<Object>, Executor> entry : getHandlers(event)) {
      // Each handler runs on its listener's executor; publish does not wait for handlers to
      // finish.
      entry.getValue().execute(() -> ((EventListener) entry.getKey()).handleEvent(event));
    }
  }
}
