package com.lorretec;

import org.eclipse.jetty.util.LazyList;

/**
 * Lazy lists: null for none, the item itself for one, a list for more. Hands on to jetty-util's
 * LazyList.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static Object add(Object list, Object item) {
        return LazyList.add(list, item);
    }

    public static Object addArray(Object list, Object[] items) {
        return LazyList.addArray(list, items);
    }

    public static Object remove(Object list, int index) {
        return LazyList.remove(list, index);
    }

    public static int size(Object list) {
        return LazyList.size(list);
    }

    public static <E> E get(Object list, int index) {
        return LazyList.get(list, index);
    }

    /** Returns a typed array, empty when the list is null. */
    public static Object toArray(Object list, Class<?> type) {
        return LazyList.toArray(list, type);
    }
}
