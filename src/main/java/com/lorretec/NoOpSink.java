package com.lorretec;

/**
 * A shared sink that always reports zero items. release does nothing, so calling it repeatedly has
 * no effect.
 */
public final class NoOpSink implements DanmakuSink {
    public static final NoOpSink EMPTY;

    @Override
    public int getCount() {
        return 0;
    }

    static {
        NoOpSink noOpSink = new NoOpSink();
        EMPTY = noOpSink;
    }

    @Override
    public void release() {
    }
}
