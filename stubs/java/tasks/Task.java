package tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' Task: completes once with a result or an exception; listeners run on
 * the main looper.
 */
public class Task<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    boolean complete;
    T result;
    private Exception exception;

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.complete = true;
        task.result = result;
        return task;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        MAIN.post(() -> listener.onComplete(this));
        return this;
    }

    public interface OnCompleteListener<T> {
        void onComplete(Task<T> task);
    }
}
