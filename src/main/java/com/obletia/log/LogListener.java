package com.obletia.log;

/**
 * Gets the server's reply to a sent log ("" when sending failed).
 */
public interface LogListener {

    void LogListener(String res);
}
