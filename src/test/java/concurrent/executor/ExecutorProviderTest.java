/*
 * Checks that the provider's factory builds a working executor that runs every task on one thread.
 */
package concurrent.executor;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;

public class ExecutorProviderTest {

    @Test
    public void factoryMakesASingleThreadExecutorThatRunsTasks() throws Exception {
        ExecutorService executor = ExecutorProvider.getFactory()
                .newExecutor(Executors.defaultThreadFactory(), new ThreadErrorHandler() { });
        // Two tasks that report the same thread name show that the executor reuses a single
        // thread.
        String first = executor.submit(() -> Thread.currentThread().getName()).get();
        assertEquals(first, executor.submit(() -> Thread.currentThread().getName()).get());
        executor.shutdown();
    }
}
