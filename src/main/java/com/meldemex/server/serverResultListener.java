package com.meldemex.server;

/**
 * Receives the reply body of a serverThread request. It is called from the worker thread, so
 * listeners post their view work to the main looper.
 */
public interface serverResultListener {
    void onComplete(String result);
}
