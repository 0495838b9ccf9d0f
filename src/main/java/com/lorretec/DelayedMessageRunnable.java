/*
 * Re-arms a delayed message on the owner's window handler. While the handler is running and
 * enabled, it drops any pending message 12 and posts a new one 100 ms later, so repeated runs
 * leave just one pending.
 */
package com.lorretec;

public final class DelayedMessageRunnable implements Runnable {
    public final SlidingWindow owner;

    public DelayedMessageRunnable(SlidingWindow slidingWindow) {
        this.owner = slidingWindow;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WindowHandler handler = ((WindowHost) this.owner.host).handler;
        if (handler.running && handler.enabled) {
            handler.removeMessages(12);
            handler.sendEmptyMessageDelayed(12, 100L);
        }
    }
}
