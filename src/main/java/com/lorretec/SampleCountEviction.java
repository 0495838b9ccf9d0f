package com.lorretec;

import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

/**
 * Eviction function that limits the number of samples in the window.
 */
public final class SampleCountEviction
        implements SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    public final long maxSampleCount;

    /**
     * Creates an eviction that removes samples once {@code count} of them are held.
     *
     * @param count The maximum number of elements to retain in the window.
     */
    public SampleCountEviction(long count) {
        this.maxSampleCount = count;
    }

    @Override
    public boolean shouldEvictSample(Deque samples) {
        // True once the deque holds maxSampleCount or more samples. With a count of zero or less,
        // every call asks for eviction.
        return samples.size() >= maxSampleCount;
    }
}
