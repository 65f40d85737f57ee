/*
 * An eagerly created singleton holding two executors that live for the whole process. The cached
 * pool starts a thread for each concurrent task and reuses idle ones. The scheduled pool runs
 * delayed and periodic work.
 */
package com.zalnovio.sdk.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The SDK's shared executors: one pool for network and disk work, one for scheduled tasks.
 */
public class AppExecutors {

    private static final AppExecutors instance = new AppExecutors();

    private final ExecutorService networkIO = Executors.newCachedThreadPool();
    /**
     * At most three scheduled tasks run at once; further due tasks wait for a free thread.
     */
    private final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(3);

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return instance;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduledExecutor;
    }
}
