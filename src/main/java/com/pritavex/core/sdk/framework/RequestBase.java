package com.pritavex.core.sdk.framework;

import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class RequestBase {

    // Default to maximum simultaneous 10 threads
    private static final int POOL_SIZE = 10;

    /**
     * Key of the result in a message's data bundle.
     */
    protected static final String RESULT_KEY = "RESULT";
    /**
     * Each RequestBase instance creates its own fixed pool of up to 10 threads.
     */
    protected final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);

    protected RequestBase() {
    }

    protected static class ResultHandler<T extends Parcelable> implements Handler.Callback {

        private final Callback<T> callback;

        protected ResultHandler(final Callback<T> callback) {
            this.callback = callback;
        }

        /**
         * @param msg a message.
         * @return true if message was handled.
         * @see Handler.Callback#handleMessage(Message)
         */
        @Override
        public boolean handleMessage(final Message msg) {
            T result = null;
            try {
                // The sender must put the result under RESULT_KEY in the message's data bundle.
                result = msg.getData().getParcelable(RESULT_KEY);
            }
            catch (final Exception ignored) {
                // A missing or unreadable result is reported as an error below
            }

            // A null result, including one that could not be read, is passed to onError; callback
            // must be non-null.
            if (result != null) {
                callback.onSuccess(result);
            }
            else {
                callback.onError(newRequestException());
            }
            // Returning true tells the Handler the message is consumed, so its own handleMessage
            // is not called.
            return true;
        }
    }

    protected static RuntimeException newRequestException() {
        return new RuntimeException("Problem with Request.");
    }
}
