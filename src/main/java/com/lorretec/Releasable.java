package com.lorretec;

/**
 * Work that runs for up to a timeout and is then marked done.
 */
public interface Releasable {

    void process(long timeout);

    void setDone(boolean done);
}
