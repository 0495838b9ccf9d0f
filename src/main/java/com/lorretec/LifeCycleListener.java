package com.lorretec;

import java.net.SocketException;

/**
 * A part that is started and stopped.
 */
public interface LifeCycleListener {
    void start();

    void stop() throws InterruptedException, SocketException;

    boolean isStarted();

    boolean isRunning();

    boolean isStopped();
}
