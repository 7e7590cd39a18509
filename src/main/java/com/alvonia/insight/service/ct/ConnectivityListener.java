package com.alvonia.insight.service.ct;

/**
 * Told when a connectivity check starts and when it is done.
 */
public interface ConnectivityListener {

    void onStarted();

    void onFinished();
}
