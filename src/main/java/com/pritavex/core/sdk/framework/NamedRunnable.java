/*
 * Pairs a Runnable with a name, both fixed at construction and readable only through getters.
 */
package com.pritavex.core.sdk.framework;

class NamedRunnable {
    private final Runnable runnable;
    private final String name;

    NamedRunnable(Runnable run, String name) {
        this.runnable = run;
        this.name = name;
    }

    protected String getName() {
        return name;
    }

    protected Runnable getRunnable() {
        return runnable;
    }

}
