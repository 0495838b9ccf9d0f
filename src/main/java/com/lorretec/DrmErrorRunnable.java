/*
 * Defers a DRM session manager error report: run() passes the pair's first element as the window
 * index and its second as the media period id, together with the exception, to the analytics
 * collector.
 */
package com.lorretec;

import android.util.Pair;

import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import androidx.media3.exoplayer.source.MediaSource;

public final class DrmErrorRunnable implements Runnable {
    public final AnalyticsCollector analyticsCollector;
    public final Pair windowAndPeriod;
    public final Exception exception;

    public DrmErrorRunnable(AnalyticsCollector analyticsCollector, Pair pair, Exception exc) {
        this.analyticsCollector = analyticsCollector;
        this.windowAndPeriod = pair;
        this.exception = exc;
    }

    @Override
    public final void run() {
        // The casts throw ClassCastException unless the pair holds an Integer first and a
        // MediaPeriodId second.
        this.analyticsCollector.onDrmSessionManagerError((Integer) this.windowAndPeriod.first,
                (MediaSource.MediaPeriodId) this.windowAndPeriod.second, this.exception);
    }
}
