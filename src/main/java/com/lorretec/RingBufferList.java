/*
 * List view over a ring-buffer deque, where every call casts this to RingBufferDeque. size reads
 * the deque's element count. remove takes the first or last element directly; otherwise it closes
 * the gap by shifting whichever side of the ring is shorter and clears the freed slot.
 */
package com.lorretec;

import java.util.AbstractList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.markers.KMutableList;

public abstract class RingBufferList<E> extends AbstractList<E> implements List<E>, KMutableList {
    @Override
    public final E remove(int i) {
        RingBufferDeque deque = (RingBufferDeque) this;
        // An index out of range throws before any element moves.
        kotlin.collections.AbstractList.Companion.checkElementIndex$kotlin_stdlib(i, deque.size());
        Object removed;
        if (i == CollectionsKt.getLastIndex(deque)) {
            removed = deque.removeLast();
        } else if (i == 0) {
            removed = deque.removeFirst();
        } else {
            // Maps the logical position to its array slot counted from head, wrapping at the array
            // end.
            int index = deque.wrapIndex(deque.head + i);
            Object[] elements = deque.elementData;
            removed = elements[index];
            int head = deque.head;
            // Shift the shorter side of the ring buffer over the removed slot.
            if (i < (deque.size() >> 1)) {
                if (index >= head) {
                    // The gap lies after head in the same run of the array, so a single copy moves
                    // head through index-1 right by one.
                    ArraysKt.copyInto(elements, elements, head + 1, head, index);
                } else {
                    // The gap has wrapped past the array end. The start of the array shifts right,
                    // the last slot carries into slot 0, and then the head side shifts.
                    ArraysKt.copyInto(elements, elements, 1, 0, index);
                    elements[0] = elements[elements.length - 1];
                    ArraysKt.copyInto(elements, elements, head + 1, head, elements.length - 1);
                }
                elements[head] = null;
                deque.head = deque.incrementIndex(head);
            } else {
                // Array slot of the last element, wrapped like any other index.
                int tailIndex = deque.wrapIndex(CollectionsKt.getLastIndex(deque) + head);
                if (index <= tailIndex) {
                    // The tail lies after the gap without wrapping, so one left copy closes the
                    // gap.
                    ArraysKt.copyInto(elements, elements, index, index + 1, tailIndex + 1);
                } else {
                    ArraysKt.copyInto(elements, elements, index, index + 1, elements.length);
                    elements[elements.length - 1] = elements[0];
                    ArraysKt.copyInto(elements, elements, 0, 1, tailIndex + 1);
                }
                elements[tailIndex] = null;
            }
            // The count drops here only on the shifting path; the end cases go through removeFirst
            // or removeLast.
            deque.elementCount = deque.size() - 1;
        }
        return (E) removed;
    }

    @Override
    public final int size() {
        return ((RingBufferDeque) this).elementCount;
    }
}
