/*
 * Single-method factory that builds an ExecutorService from a thread factory and an error handler.
 */
package concurrent.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/** Makes the executors of ExecutorProvider. */
public interface ExecutorFactory {
    ExecutorService newExecutor(ThreadFactory threadFactory, ThreadErrorHandler errorHandler);
}
