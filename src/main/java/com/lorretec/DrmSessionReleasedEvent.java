/*
 * ListenerSet event that tells each analytics listener a DRM session was released, carrying the
 * event time given at construction.
 */
package com.lorretec;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class DrmSessionReleasedEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime time;

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Every listener the set invokes receives this same time object.
        AnalyticsListener.EventTime time = this.time;
        ((AnalyticsListener) obj).onDrmSessionReleased(time);
    }

    public DrmSessionReleasedEvent(AnalyticsListener.EventTime time) {
        this.time = time;
    }
}
