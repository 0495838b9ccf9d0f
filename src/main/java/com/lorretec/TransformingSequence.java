/*
 * A lazy mapped view of another sequence. Each iterator built here walks the source sequence and
 * applies the transformer to each element as it is read. Nothing is computed until iteration, and
 * every new iteration calls the transformer again.
 */
package com.lorretec;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.jvm.internal.Intrinsics;

public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> sequence;
    public final Function1<T, R> transformer;

    public TransformingSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transformer) {
        // Null arguments fail at once with a Kotlin null-check exception that names the parameter.
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (Function1<T, R>) transformer;
    }

    @Override
    public Iterator<R> iterator() {
        return new TransformingSequenceIterator(this);
    }
}
