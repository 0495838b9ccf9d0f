package com.lorretec;

/**
 * Count, total and highest of the samples added.
 */
public class Statistics {
    public long count, total, max;

    public synchronized void add(long sample) {
        count++;
        total += sample;
        max = Math.max(max, sample);
    }
}
