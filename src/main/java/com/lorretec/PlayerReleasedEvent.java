/*
 * Holds an event time so that a listener set can later call onPlayerReleased with it on each
 * AnalyticsListener; invoke casts its argument to that type.
 */
package com.lorretec;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class PlayerReleasedEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;

    public PlayerReleasedEvent(AnalyticsListener.EventTime eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onPlayerReleased(this.eventTime);
    }
}
