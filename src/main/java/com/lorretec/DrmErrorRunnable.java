package com.lorretec;

import android.util.Pair;

import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import androidx.media3.exoplayer.source.MediaSource;

/**
 * Forwards a DRM session manager error to the listener; the pair holds the Integer index and the
 * MediaPeriodId.
 */
public final /* synthetic */ class DrmErrorRunnable implements Runnable {
    public final /* synthetic */ AnalyticsCollector f$0;
    public final /* synthetic */ Pair f$1;
    public final /* synthetic */ Exception f$2;

    public /* synthetic */ DrmErrorRunnable(AnalyticsCollector analyticsCollector, Pair pair, Exception exc) {
        this.f$0 = analyticsCollector;
        this.f$1 = pair;
        this.f$2 = exc;
    }

    @Override
    public final void run() {
        this.f$0.onDrmSessionManagerError((Integer) this.f$1.first,
                (MediaSource.MediaPeriodId) this.f$1.second, this.f$2);
    }
}
