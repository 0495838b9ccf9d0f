package com.lorretec;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.DisposableHandle;

/**
 * Shared handle: dispose does nothing, and childCancelled always returns false.
 */
public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public boolean childCancelled(Throwable th) {
        return false;
    }

    @Override
    public void dispose() {
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
