package com.lorretec;

import androidx.media3.exoplayer.upstream.SlidingPercentile;

import java.util.Comparator;

/**
 * Orders SlidingPercentile samples by ascending value with Float.compare, so NaN sorts after every
 * other value.
 */
public final class SampleValueComparator implements Comparator {

    public static final SampleValueComparator INSTANCE = new SampleValueComparator();

    public final int compare(Object obj, Object obj2) {
        SlidingPercentile.Sample o1 = (SlidingPercentile.Sample) obj;
        SlidingPercentile.Sample o2 = (SlidingPercentile.Sample) obj2;
        return Float.compare(o1.value, o2.value);
    }
}
