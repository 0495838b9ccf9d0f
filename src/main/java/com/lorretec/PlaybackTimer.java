package com.lorretec;

/**
 * Elapsed play time, whether it is paused, and who hears of a reset.
 */
public class PlaybackTimer {
    public long elapsed;
    public boolean paused;
    public Listener listener;

    public interface Listener {
        void onReset();
    }
}
