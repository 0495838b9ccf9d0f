/*
 * Decides for a sliding-window bandwidth statistic whether its oldest sample has aged out,
 * comparing the time the sample was added plus a maximum age against the clock's elapsed realtime.
 */
package com.lorretec;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class AgeBasedSampleEviction implements SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {

    public final long maxAgeMs;

    public final Clock clock;

    public AgeBasedSampleEviction(long maxAgeMs, Clock clock) {
        this.maxAgeMs = maxAgeMs;
        this.clock = clock;
    }


    @Override
    public final boolean shouldEvictSample(Deque deque) {
        // Only the head from peek is tested, and an empty deque never evicts. Example: a sample
        // added at 1000 ms with maxAgeMs 500 is kept at exactly 1500 and evicted once the clock
        // passes 1500.
        return !deque.isEmpty()
                && Util.castNonNull((SlidingWeightedAverageBandwidthStatistic.Sample) deque.peek()).timeAddedMs + maxAgeMs < clock.elapsedRealtime();
    }


}
