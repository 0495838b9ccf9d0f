package com.lorretec;

/**
 * Marks a removed list node and holds it as given.
 */
public final class RemovedEntry {
    public final LinkedListNode value;

    public RemovedEntry(LinkedListNode node) {
        this.value = node;
    }

    @Override
    public String toString() {
        return ColorUtils.newBuilder("Removed[").append(this.value).append(']').toString();
    }
}
