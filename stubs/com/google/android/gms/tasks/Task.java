/*
 * Stand-in for Google Play services' Task (not served on Maven Central): the result of an
 * asynchronous call, finished either with a result or with a failure. The stand-ins here finish
 * their tasks at once, so each listener is called when it is added.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    /**
     * A task that finished with the given failure.
     */
    public static <TResult> Task<TResult> forFailure(final Exception failure) {
        return new Task<TResult>() {
            @Override
            public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
                return this;
            }

            @Override
            public Task<TResult> addOnFailureListener(OnFailureListener listener) {
                listener.onFailure(failure);
                return this;
            }
        };
    }
}
