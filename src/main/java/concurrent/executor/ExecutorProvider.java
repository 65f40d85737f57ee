/*
 * Supplies a shared ExecutorFactory whose default builds fixed-size thread pools. Idle threads in
 * these pools exit on their own. Callers obtain the factory through getFactory and call
 * newExecutor, which always yields a single-thread pool.
 */
package concurrent.executor;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorProvider {

    private static final ExecutorFactory DEFAULT_FACTORY = new DefaultExecutorFactory();
    /**
     * Volatile, so a read in getFactory on any thread sees the latest assigned factory.
     */
    private static volatile ExecutorFactory factory = DEFAULT_FACTORY;

    public static ExecutorFactory getFactory() {
        return factory;
    }

    private static class DefaultExecutorFactory implements ExecutorFactory {

        @Override
        @NonNull
        public ExecutorService newExecutor(ThreadFactory threadFactory, ThreadErrorHandler errorHandler) {
            // One thread means tasks run one at a time, in the order they were submitted.
            return createPool(/*threads=*/ 1, threadFactory, errorHandler);
        }

        @NonNull
        public ExecutorService createPool(int threads, ThreadFactory threadFactory, ThreadErrorHandler threadErrorHandler) {
            // Core and maximum sizes are equal and the queue is unbounded, so tasks beyond the
            // thread count wait in the queue instead of creating more threads.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    threads /* corePoolSize */,
                    threads /* maximumPoolSize */,
                    /*keepAliveTime=*/ 60L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    threadFactory);
            // Core threads also time out after 60 seconds idle, so an unused pool holds no
            // threads.
            executor.allowCoreThreadTimeOut(true);
            // The wrapper hides the ThreadPoolExecutor, so callers cannot cast it back and change
            // its sizes.
            return Executors.unconfigurableExecutorService(executor);

        }

    }
}
