/*
 * Abstract emitter that takes one value through emit or every value of an iterator through
 * emitAll, both written as Kotlin suspend functions with a Continuation.
 */
package com.lorretec;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

/**
 * 逐个或从迭代器中产出数据
 *
 * @param <T> 产出的数据类型
 */
public abstract class Emitter<T> {
    public abstract Object emit(T value, Continuation<? super Unit> continuation);

    public abstract Object emitAll(Iterator<? extends T> iterator, Continuation<? super Unit> continuation);

}
