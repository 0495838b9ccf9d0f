package com.lorretec;

/**
 * One entry of a DescriptorList: a node and its path of indexes.
 */
public final class PathEntry {
    public final Node node;
    public final int[] path;

    public PathEntry(Node node, int[] path) {
        this.node = node;
        this.path = path;
    }
}
