/*
 * Delivers one DRM-session-acquired event to a listener, reading the window index and media period
 * from the dispatcher only when run, so the listener is called on whichever thread runs it.
 */
package com.lorretec;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class DrmAcquiredRunnable implements Runnable {

    public final DrmSessionEventListener.EventDispatcher eventDispatcher;

    public final DrmSessionEventListener eventListener;

    /**
     * Passed unchanged to the three-argument callback only.
     */
    public final int state;

    public final void run() {
        DrmSessionEventListener.EventDispatcher eventDispatcher = this.eventDispatcher;
        DrmSessionEventListener drmSessionEventListener = this.eventListener;
        // Both onDrmSessionAcquired overloads are called, first without the state and then with
        // it, so a listener that implements either form gets the event.
        drmSessionEventListener.onDrmSessionAcquired( eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId );
        drmSessionEventListener.onDrmSessionAcquired( eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, state );
    }

    public DrmAcquiredRunnable(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener drmSessionEventListener, int state) {
        this.eventDispatcher = dispatcher;
        this.eventListener = drmSessionEventListener;
        this.state = state;
    }
}
