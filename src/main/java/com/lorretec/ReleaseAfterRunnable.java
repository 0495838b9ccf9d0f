/*
 * Runs the releasable's process step with the stored timeout and, through finally, marks it done
 * even when process throws.
 */
package com.lorretec;

public class ReleaseAfterRunnable implements Runnable {
    public final Releasable released;
    public final long releaseTimeout;

    public ReleaseAfterRunnable(Releasable released, long releaseTimeout) {
        this.released = released;
        this.releaseTimeout = releaseTimeout;
    }

    @Override
    public void run() {
        try {
            this.released.process(this.releaseTimeout);
        } finally {
            this.released.setDone(true);
        }
    }
}
