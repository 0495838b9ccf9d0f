/*
 * A fixed danmaku whose status code is always 4.
 */
package com.lorretec;

public class StatusCodeWrapper extends FixedDanmaku {
    public StatusCodeWrapper(PlaybackClock clock) {
        super(clock);
    }

    @Override
    public int getStatusCode() {
        return 4;
    }
}
