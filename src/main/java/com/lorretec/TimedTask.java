package com.lorretec;

public abstract class TimedTask implements Runnable {

    public long time;

    public DanmakuSink sink;

    public TimedTask(long time, DanmakuSink sink) {
        this.time = time;
        this.sink = sink;
    }

    /**
     * The default has time 0 and uses NoOpSink.EMPTY rather than a null sink.
     */
    public TimedTask() {
        this.time = 0;
        this.sink = NoOpSink.EMPTY;
    }
}
