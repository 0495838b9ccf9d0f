/*
 * Iterates a TransformingSequence. It takes a fresh iterator from the source sequence when it is
 * built and reports that iterator's hasNext. next passes the source element through the
 * transformer. Removal is refused.
 */
package com.lorretec;

import java.util.Iterator;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class TransformingSequenceIterator implements Iterator, KMappedMarker {
    public final Iterator iterator;
    public final TransformingSequence transformingSequence;

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public TransformingSequenceIterator(TransformingSequence transformingSequence) {
        this.transformingSequence = transformingSequence;
        this.iterator = transformingSequence.sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public Object next() {
        // When the source is exhausted, the source iterator's exception comes out here. The
        // transformer runs once per call, so reading the same position twice needs two iterators
        // and transforms the element twice.
        return this.transformingSequence.transformer.invoke(this.iterator.next());
    }
}
