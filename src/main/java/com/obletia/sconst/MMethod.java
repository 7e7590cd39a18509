package com.obletia.sconst;

/**
 * Methods of the events server. A log names its method, and the server's success reply is
 * "success " followed by it: "success logAN" for an analytics event.
 */
public enum MMethod {
    ANALYTIC_METHOD("logAN"),
    ERROR_LOG("logER"),
    LOGGER_EVENTS("logEV");

    private final String name;

    MMethod(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
