package com.lorretec;

import kotlinx.coroutines.Job;

/**
 * A node bound to one job.
 */
public abstract class TaskNode<J extends Job> {
    public final J job;

    public TaskNode(J job) {
        this.job = job;
    }
}
