/*
 * Abstract base for a main-thread coroutine dispatcher that also implements Delay; neither
 * constructor does more than the superclass.
 */
package com.lorretec;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class HandlerDispatcher extends MainCoroutineDispatcher
        implements Delay {
    public HandlerDispatcher() {
    }

    /**
     * The marker is ignored; it only gives this constructor a distinct signature.
     */
    public HandlerDispatcher(DefaultConstructorMarker marker) {
    }
}
