package com.lorretec;

import java.util.Collection;

/**
 * A double-ended queue on a circular array: elements sit from head onward, wrapping past the end.
 */
public class RingBufferDeque<E> extends RingBufferList<E> {
    public Object[] elementData;
    public int head;
    public int elementCount;

    /** Holds the given elements in their order. */
    public RingBufferDeque(Collection<? extends E> elements) {
        elementData = elements.toArray();
        elementCount = elementData.length;
    }

    /** The array slot of a position that may run past the end of the array. */
    public final int wrapIndex(int index) {
        return index >= elementData.length ? index - elementData.length : index;
    }

    /** The slot after index, wrapping to 0. */
    public final int incrementIndex(int index) {
        return index == elementData.length - 1 ? 0 : index + 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        kotlin.collections.AbstractList.Companion.checkElementIndex$kotlin_stdlib(index, elementCount);
        return (E) elementData[wrapIndex(head + index)];
    }

    @SuppressWarnings("unchecked")
    public E removeFirst() {
        E element = get(0);
        elementData[head] = null;
        head = incrementIndex(head);
        elementCount--;
        return element;
    }

    public E removeLast() {
        E element = get(elementCount - 1);
        elementData[wrapIndex(head + elementCount - 1)] = null;
        elementCount--;
        return element;
    }
}
