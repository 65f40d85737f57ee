/*
 * Declares a runner that executes a Task and returns its typed result.
 */
package task;

public interface TaskRunner {
    <T> T run(Task<T> task);

    interface Task<T> {
        T execute();
    }
}
