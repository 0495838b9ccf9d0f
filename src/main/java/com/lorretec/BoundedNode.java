/*
 * Abstract task node typed to a coroutine Job; it only passes the job to its parent.
 */
package com.lorretec;

import kotlinx.coroutines.Job;

public abstract class BoundedNode<J extends Job>
        extends TaskNode<J> {

    public BoundedNode(J job) {
        super(job);
    }
}
