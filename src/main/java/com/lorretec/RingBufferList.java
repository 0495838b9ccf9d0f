package com.lorretec;

import java.util.AbstractList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.markers.KMutableList;

/**
 * Only a RingBufferDeque may extend this: both methods cast this to it, so any other subclass
 * fails with ClassCastException.
 */
public abstract class RingBufferList<E> extends AbstractList<E> implements List<E>, KMutableList {
    /**
     * Example: capacity 8, head 6, size 5 (slots 6,7,0,1,2), i = 1 gives slot 7; 1 < 2, so slot 6
     * moves into 7, slot 6 is cleared and head becomes 7.
     */
    @Override
    public final E remove(int i) {
        RingBufferDeque deque = (RingBufferDeque) this;
        // Indexes outside 0 until size throw before anything is changed.
        kotlin.collections.AbstractList.Companion.checkElementIndex$kotlin_stdlib(i, deque.size());
        Object removed;
        // The ends go through the deque's own removes, so no shifting is needed.
        if (i == CollectionsKt.getLastIndex(deque)) {
            removed = deque.removeLast();
        } else if (i == 0) {
            removed = deque.removeFirst();
        } else {
            int index = deque.wrapIndex(deque.head + i);
            Object[] objArr = deque.elementData;
            removed = objArr[index];
            int i2 = deque.head;
            // Shift the shorter side of the ring buffer over the removed slot.
            if (i < (deque.size() >> 1)) {
                if (index >= i2) {
                    ArraysKt.copyInto(objArr, objArr, i2 + 1, i2, index);
                } else {
                    ArraysKt.copyInto(objArr, objArr, 1, 0, index);
                    Object[] objArr2 = deque.elementData;
                    objArr2[0] = objArr2[objArr2.length - 1];
                    int i3 = deque.head;
                    ArraysKt.copyInto(objArr2, objArr2, i3 + 1, i3, objArr2.length - 1);
                }
                Object[] objArr3 = deque.elementData;
                // Clear the vacated slot so the array keeps no reference to a removed element.
                objArr3[i2] = null;
                deque.head = deque.incrementIndex(i2);
            } else {
                Object[] objArr4 = deque.elementData;
                int tailIndex = deque.wrapIndex(CollectionsKt.getLastIndex(deque) + i2);
                if (index <= tailIndex) {
                    ArraysKt.copyInto(objArr4, objArr4, index, index + 1, tailIndex + 1);
                } else {
                    // The slot lies after the tail's wrap: shift down to the end, carry slot 0 to
                    // the last slot, then shift up to the tail.
                    ArraysKt.copyInto(objArr4, objArr4, index, index + 1, objArr4.length);
                    Object[] objArr5 = deque.elementData;
                    objArr5[objArr5.length - 1] = objArr5[0];
                    ArraysKt.copyInto(objArr5, objArr5, 0, 1, tailIndex + 1);
                }
                Object[] objArr6 = deque.elementData;
                objArr6[tailIndex] = null;
            }
            deque.elementCount = deque.size() - 1;
        }
        return (E) removed;
    }

    @Override
    public final int size() {
        return ((RingBufferDeque) this).elementCount;
    }
}
