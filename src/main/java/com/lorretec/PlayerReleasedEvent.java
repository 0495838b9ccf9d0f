package com.lorretec;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * ListenerSet event that calls onPlayerReleased on each AnalyticsListener with the captured event
 * time.
 */
public final /* synthetic */ class PlayerReleasedEvent implements ListenerSet.Event {
    public final /* synthetic */ AnalyticsListener.EventTime f$0;

    public /* synthetic */ PlayerReleasedEvent(AnalyticsListener.EventTime eventTime) {
        this.f$0 = eventTime;
    }

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onPlayerReleased(this.f$0);
    }
}
