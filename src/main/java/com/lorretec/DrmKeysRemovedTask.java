/*
 * Delivers a DRM keys-removed event to one listener as a Runnable. The window index and media
 * period id are read from the dispatcher only when run, so whichever thread runs it makes the
 * call.
 */
package com.lorretec;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class DrmKeysRemovedTask implements Runnable {
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final DrmSessionEventListener listener;

    @Override
    public final void run() {
        DrmSessionEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        this.listener.onDrmKeysRemoved(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId);
    }

    public DrmKeysRemovedTask(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener) {
        this.dispatcher = eventDispatcher;
        this.listener = drmSessionEventListener;
    }
}
