package com.lorretec;

/**
 * Abstract TaskNode with no state of its own.
 */
public abstract class BoundedNode<J extends TaskHandle>
        extends TaskNode<J> {

    public BoundedNode(J job) {
        super(job);
    }
}
