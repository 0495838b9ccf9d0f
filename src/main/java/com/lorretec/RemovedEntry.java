/*
 * Wrapper that marks a linked-list node as removed; toString prints Removed[X] when the node's
 * string is X.
 */
package com.lorretec;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class RemovedEntry {
    public final LockFreeLinkedListNode value;

    public RemovedEntry(LockFreeLinkedListNode node) {
        this.value = node;
    }

    @Override
    public String toString() {
        return new StringBuilder("Removed[").append(this.value).append(']').toString();
    }
}
