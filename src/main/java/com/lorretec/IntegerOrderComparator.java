package com.lorretec;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.Comparator;

/**
 * Shared through INSTANCE. Both arguments must be Integers, or the casts throw.
 */
public final class IntegerOrderComparator implements Comparator {
    public static final IntegerOrderComparator INSTANCE = new IntegerOrderComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Integer num = (Integer) obj;
        Integer num2 = (Integer) obj2;
        int i = DefaultTrackSelector.SELECTION_ELIGIBILITY_NO;
        return 0;
    }
}
