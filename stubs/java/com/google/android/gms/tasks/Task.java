// Stand-in for Play services' com.google.android.gms.tasks.Task. The stand-ins hand out tasks that
// are already complete (made by Tasks) or that a TaskCompletionSource completes before handing
// them out, so a listener added to one runs at once.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private boolean complete;
    private boolean successful;
    private TResult result;
    private Exception exception;

    Task() {
    }

    Task(boolean successful, TResult result, Exception exception) {
        this.complete = true;
        this.successful = successful;
        this.result = result;
        this.exception = exception;
    }

    void complete(TResult result) {
        this.result = result;
        this.successful = true;
        this.complete = true;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public TResult getResult() {
        if (!successful) {
            throw new RuntimeException(exception.getMessage(), exception);
        }
        return result;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (!successful && exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        return getResult();
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
