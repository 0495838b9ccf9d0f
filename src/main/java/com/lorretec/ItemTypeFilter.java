/*
 * Function of one argument that narrows a coroutine context element to
 * ExecutorCoroutineDispatcher; it holds no state, so the single INSTANCE can be shared.
 */
package com.lorretec;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlin.jvm.internal.Lambda;

/**
 * 元素是 ExecutorCoroutineDispatcher 时返回它，否则返回 null
 */
public final class ItemTypeFilter extends Lambda<ExecutorCoroutineDispatcher> implements Function1<CoroutineContext.Element, ExecutorCoroutineDispatcher> {
    public static final ItemTypeFilter INSTANCE = new ItemTypeFilter();

    public ItemTypeFilter() {
        super(1);
    }

    @Override
    public final ExecutorCoroutineDispatcher invoke(CoroutineContext.Element element) {
        // Any other element type, including null, yields null rather than a failed cast.
        if (!(element instanceof ExecutorCoroutineDispatcher)) {
            element = null;
        }
        return (ExecutorCoroutineDispatcher) element;
    }
}
