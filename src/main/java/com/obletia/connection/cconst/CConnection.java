package com.obletia.connection.cconst;

/**
 * Addresses of the events server. The maker's server is not named in the code: the settings
 * "obletia.events" and "obletia.events.ssl" (system properties, read when this class loads) give
 * them, and both default to this machine.
 */
public class CConnection {

    public static final String EVENTS = System.getProperty("obletia.events", "http://127.0.0.1:8080/events");
    public static final String EVENTS_SSL = System.getProperty("obletia.events.ssl", "https://127.0.0.1:8443/events");
}
