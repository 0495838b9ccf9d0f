/*
 * Holds a stream state for a danmaku-shown listener and declares no methods.
 */
package com.lorretec;

public final class CallbackAdapter implements DanmakuRenderer.OnDanmakuShownListener {
    public final StreamState streamState;

    public CallbackAdapter(StreamState streamState) {
        this.streamState = streamState;
    }

}
