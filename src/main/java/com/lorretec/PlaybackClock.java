/*
 * A new clock starts with its position equal to its duration and a speed of 1.0.
 */
package com.lorretec;

public class PlaybackClock implements Cloneable {

    public long position;

    public long duration;

    public float speed;

    public PlaybackClock(long durationMs) {
        this.position = durationMs;
        this.duration = durationMs;
        this.speed = 1f;
    }
}
