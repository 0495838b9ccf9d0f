/*
 * Keeps one shared clock whose reads advance by real elapsed time scaled by speed, added to a
 * running total from start.
 */
package com.lorretec;

import android.os.SystemClock;

public class ElapsedTimer {
    public float speed = 1.0f;
    public long accumulatedTime = 0;
    public final long startTime = SystemClock.elapsedRealtime();
    public long lastTime = SystemClock.elapsedRealtime();

    private ElapsedTimer() {
    }

    public static class Holder {
        public static ElapsedTimer INSTANCE = new ElapsedTimer();
    }


    public long getElapsedTime() {
        long currentTime = SystemClock.elapsedRealtime();
        // At speed 2.0, 500 ms of real time adds 1000 ms, and fractions are truncated.
        long elapsed = (long) ((currentTime - lastTime) * speed);
        lastTime = currentTime;
        accumulatedTime += elapsed;
        return startTime + accumulatedTime;
    }
}
