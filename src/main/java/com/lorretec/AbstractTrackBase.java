package com.lorretec;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Both constructors behave the same way; the marker argument is ignored.
 */
public abstract class AbstractTrackBase extends MainCoroutineDispatcher
        implements Delay {
    public AbstractTrackBase() {
    }

    public AbstractTrackBase(DefaultConstructorMarker marker) {
    }
}
