/*
 * Delivers a downstream format change to a single media source listener. It reports the
 * dispatcher's window index and media period id together with the stored load data. Because the
 * three values are held in fields, the call can be posted and run later as a Runnable.
 */
package com.lorretec;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class DownstreamFormatRunnable implements Runnable {
    /**
     * Supplies the window index and media period id that are reported with the change.
     */
    public final MediaSourceEventListener.EventDispatcher dispatcher;
    public final MediaLoadData data;
    public final MediaSourceEventListener listener;

    @Override
    public final void run() {
        MediaSourceEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        MediaSourceEventListener mediaSourceEventListener = this.listener;
        MediaLoadData mediaLoadData = this.data;
        mediaSourceEventListener.onDownstreamFormatChanged(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, mediaLoadData);
    }
    public DownstreamFormatRunnable(
            MediaSourceEventListener.EventDispatcher dispatcher,
            MediaSourceEventListener listener,
            MediaLoadData data) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.data = data;
    }
}
