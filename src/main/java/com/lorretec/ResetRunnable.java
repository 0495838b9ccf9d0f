/*
 * Runnable that rewinds a PlaybackTimer: it zeroes the elapsed count, marks the timer paused, and
 * then notifies the timer's listener if one is set.
 */
package com.lorretec;

public final class ResetRunnable implements Runnable {
    public final PlaybackTimer timer;

    public ResetRunnable(PlaybackTimer playbackTimer) {
        this.timer = playbackTimer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PlaybackTimer playbackTimer = this.timer;
        playbackTimer.elapsed = 0;
        playbackTimer.paused = true;
        PlaybackTimer.Listener listener = playbackTimer.listener;
        if (listener != null) {
            listener.onReset();
        }
    }
}
