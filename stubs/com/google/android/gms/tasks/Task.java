// Stand-in for Google Play services' Task: the outcome of an asynchronous call. Tasks here are
// created already complete (see Tasks).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Calls the listener on the main looper. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    /**
     * The result, or the failure thrown as exceptionType when it is one; any other failure is
     * thrown wrapped in a RuntimeException.
     */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception == null) {
            return result;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        // A plain RuntimeException in this stub, unlike Play services, which throws
        // RuntimeExecutionException.
        throw new RuntimeException(exception);
    }
}
