package concurrent.executor;

/** How a thread of an executor made by ExecutorFactory treats its errors. */
public interface ThreadErrorHandler {
}
