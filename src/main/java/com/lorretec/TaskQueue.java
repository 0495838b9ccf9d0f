package com.lorretec;

/**
 * Task queue; its priorities order PriorityThreadPool's tasks.
 */
public class TaskQueue {
    /** Task priority: a higher ordinal runs first. */
    public enum Priority { LOW, NORMAL, HIGH }
}
