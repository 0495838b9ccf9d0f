package com.lorretec;

import java.util.Comparator;

/** An iterable that keeps its elements in the order of a comparator. */
public interface OrderedIterable<T> extends Iterable<T> {
    Comparator<? super T> comparator();
}
