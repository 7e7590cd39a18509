/*
 * Holds the state of one session: the application, two keys, a referrer, and flags for whether it
 * started from creation, should broadcast, and succeeded. The application, referrer and the
 * creation and broadcast flags are fixed at construction, while both keys and the success flag can
 * be changed through setters.
 */
package com.pritavex.core.sdk.framework;

import android.app.Application;

import java.io.Serializable;

class AppSession implements Serializable {
    private static final long serialVersionUID = 1L;

    private Application application = null;
    private boolean fromCreate = false;
    /**
     * Starts false, and only setSuccessful changes it.
     */
    private boolean successful = false;
    private boolean shouldBroadcast = false;
    private String depKey = null;
    private String key = null;
    private String referrer = null;

    protected AppSession(final Application applicationIn, final String depKeyIn, final String keyIn,
                         final boolean fromCreateIn, final boolean shouldBroadcastIn, final String referrerIn) {
        application = applicationIn;
        depKey = depKeyIn;
        key = keyIn;
        fromCreate = fromCreateIn;
        shouldBroadcast = shouldBroadcastIn;
        referrer = referrerIn;
    }

    protected Application getApplication() {
        return application;
    }

    protected String getDepKey() {
        return depKey;
    }

    void setDepKey(final String depKeyIn) {
        depKey = depKeyIn;
    }

    protected String getKey() {
        return key;
    }

    protected void setKey(final String keyIn) {
        key = keyIn;
    }

    /**
     * Boxes the primitive, so the result is never null.
     */
    protected Boolean getSuccessful() {
        return successful;
    }

    /**
     * Unboxes its argument, so passing null throws a NullPointerException.
     */
    void setSuccessful(final Boolean successfulIn) {
        successful = successfulIn;
    }

    protected boolean isFromCreate() {
        return fromCreate;
    }

    protected boolean isShouldBroadcast() {
        return shouldBroadcast;
    }

    protected String getReferrer() {
        return referrer;
    }
}
