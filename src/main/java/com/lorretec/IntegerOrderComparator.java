/*
 * Shared comparator for Integer values. compare casts both arguments to Integer, so any other type
 * throws ClassCastException.
 */
package com.lorretec;

import java.util.Comparator;

public final class IntegerOrderComparator implements Comparator {
    public static final IntegerOrderComparator INSTANCE = new IntegerOrderComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Integer num = (Integer) obj;
        Integer num2 = (Integer) obj2;
        return 0;
    }
}
