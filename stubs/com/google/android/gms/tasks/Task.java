// Stand-in for Play services tasks (not served by any registry): a finished result or failure.
package com.google.android.gms.tasks;

public final class Task<T> {
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public <X extends Throwable> T getResult(Class<X> errorType) throws X {
        if (error != null) {
            if (errorType.isInstance(error)) {
                throw errorType.cast(error);
            }
            throw new IllegalStateException(error);
        }
        return result;
    }
}
