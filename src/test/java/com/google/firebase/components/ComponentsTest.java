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
        w_2 bus = new w_2(Runnable::run);
        List<String> got = new ArrayList<>();
        bus.a(String.class, e -> got.add(e.getPayload()));
        bus.f(new Event<>(String.class, "early"));
        assertTrue(got.isEmpty());
        bus.c();
        bus.f(new Event<>(String.class, "late"));
        bus.f(new Event<>(Integer.class, 1));
        assertEquals(Arrays.asList("early", "late"), got);
    }

    @Test
    public void lazyValueIsComputedOnce() {
        AtomicInteger calls = new AtomicInteger();
        y_2<Integer> lazy = new y_2<>(calls::incrementAndGet);
        assertEquals(Integer.valueOf(1), lazy.get());
        assertEquals(Integer.valueOf(1), lazy.get());
        assertEquals(1, calls.get());
    }

    @Test
    public void lazySetIsFilledFromItsProvidersAndLaterOnes() {
        List<Provider<String>> providers = Arrays.asList(() -> "a", () -> "b", () -> "a");
        z_2<String> set = new z_2<>(providers);
        Set<String> values = set.get();
        assertEquals(2, values.size());
        set.a(() -> "c");
        assertTrue(values.contains("c"));
    }

    @Test
    public void lazySetAskedWhileFillingWaitsForAllValues() throws Exception {
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        z_2<String> set = new z_2<>(Arrays.asList(() -> "a", () -> {
            entered.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "b";
        }));
        new Thread(set::get).start();
        entered.await();
        FutureTask<Integer> second = new FutureTask<>(() -> set.get().size());
        Thread asker = new Thread(second);
        asker.start();
        while (!second.isDone() && asker.getState() != Thread.State.BLOCKED) {
            Thread.yield();
        }
        release.countDown();
        assertEquals(Integer.valueOf(2), second.get());
    }
}
