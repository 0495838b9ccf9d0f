/*
 * Defines a coroutine context element that carries no data and is looked up by the single shared
 * key CREATOR. Because every instance uses that one key, a coroutine context holds at most one of
 * them.
 */
package com.lorretec;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SimpleCreatorAdapter extends AbstractCoroutineContextElement {

    public final static Creator CREATOR = new Creator(null);

    public SimpleCreatorAdapter() {
        super(CREATOR);
    }

    public static final class Creator implements CoroutineContext.Key<SimpleCreatorAdapter> {
        public Creator(DefaultConstructorMarker marker) {
        }
    }
}
