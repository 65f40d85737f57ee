/*
 * Tests for the component helpers. An EventBus holds published events until publishing is enabled.
 * A Lazy runs its supplier once. A LazySet fills one set from its providers, adds the values of
 * providers given later to that same set, and makes a caller on another thread wait while filling
 * is under way. Each test builds its own objects, so the tests share no state.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import events.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import providers.Provider;

public class ComponentsTest {

    @Test
    public void eventBusQueuesEventsUntilPublishingIsEnabled() {
        // Runnable::run as the executor delivers each event on the publishing thread, so the list
        // can be checked right after publish returns, with no waiting.
        EventBus bus = new EventBus(Runnable::run);
        List<String> got = new ArrayList<>();
        bus.subscribe(String.class, e -> got.add(e.getPayload()));
        bus.publish(new Event<>(String.class, "early"));
        assertTrue(got.isEmpty());
        bus.enablePublishing();
        bus.publish(new Event<>(String.class, "late"));
        // No String subscriber receives the Integer event. The list ends as "early" then "late":
        // the queued event is delivered in publish order, before the later one.
        bus.publish(new Event<>(Integer.class, 1));
        assertEquals(Arrays.asList("early", "late"), got);
    }

    @Test
    public void lazyValueIsComputedOnce() {
        AtomicInteger calls = new AtomicInteger();
        Lazy<Integer> lazy = new Lazy<>(calls::incrementAndGet);
        assertEquals(Integer.valueOf(1), lazy.get());
        assertEquals(Integer.valueOf(1), lazy.get());
        assertEquals(1, calls.get());
    }

    @Test
    public void lazySetIsFilledFromItsProvidersAndLaterOnes() {
        // Three providers give only two distinct values, because "a" comes twice, so the set holds
        // 2.
        List<Provider<String>> providers = Arrays.asList(() -> "a", () -> "b", () -> "a");
        LazySet<String> set = new LazySet<>(providers);
        Set<String> values = set.get();
        assertEquals(2, values.size());
        set.add(() -> "c");
        // values is the set returned before the add, and the later provider's value appears in
        // that same object.
        assertTrue(values.contains("c"));
    }

    @Test
    public void lazySetAskedWhileFillingWaitsForAllValues() throws Exception {
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        LazySet<String> set = new LazySet<>(Arrays.asList(() -> "a", () -> {
            entered.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "b";
        }));
        // This thread starts filling and stays inside the second provider until release is counted
        // down, so filling is still under way.
        new Thread(set::get).start();
        entered.await();
        FutureTask<Integer> second = new FutureTask<>(() -> set.get().size());
        Thread asker = new Thread(second);
        asker.start();
        // The loop spins until the asker has finished or is BLOCKED waiting for a monitor, which
        // shows it is held up by the filling thread. Thread.yield lets other threads run in the
        // meantime.
        while (!second.isDone() && asker.getState() != Thread.State.BLOCKED) {
            Thread.yield();
        }
        release.countDown();
        // The asker must see both values, "a" and "b", so the size is 2 and not the 1 of a
        // half-filled set.
        assertEquals(Integer.valueOf(2), second.get());
    }
}
