/*
 * Kotlin sequence that can also return a sequence for a given index.
 */
package com.lorretec;
import kotlin.sequences.Sequence;

public interface IndexedList<T> extends Sequence<T> {

    Sequence<T> itemAt(int index);

}
