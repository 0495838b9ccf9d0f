package com.lorretec;

public class TimestampTracker {

    /*
    Last remembered timestamp
     */
    public long lastTimestamp;

    /*
    Difference between current and remembered previous timestamp
     */
    public long delta;


    /**
     * Moves the timestamp by duration; the returned delta equals duration.
     */
    public long advance(long duration) {

        return update(this.lastTimestamp + duration);
    }

    /**
     * The first call measures from 0; the delta is negative if timestamp goes backwards.
     */
    public long update(long timestamp) {

        this.delta = timestamp - this.lastTimestamp;

        this.lastTimestamp = timestamp;

        return this.delta;
    }
}
