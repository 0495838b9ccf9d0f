/*
 * Bundles an event time and the skip-silence flag so a ListenerSet can deliver
 * onSkipSilenceEnabledChanged to each listener it holds. invoke casts each listener, so the set
 * must hold only AnalyticsListener objects, or a ClassCastException is thrown.
 */
package com.lorretec;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class SkipSilenceChangedEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final boolean skipSilenceEnabled;

    public SkipSilenceChangedEvent(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {
        this.eventTime = eventTime;
        this.skipSilenceEnabled = skipSilenceEnabled;
    }

    /**
     * Called once per listener, each listener receives the same eventTime and flag.
     */
    @Override
    public final void invoke(Object listener) {
        final AnalyticsListener.EventTime eventTime = this.eventTime;
        final boolean skipSilenceEnabled = this.skipSilenceEnabled;
        ((AnalyticsListener) listener).onSkipSilenceEnabledChanged(eventTime, skipSilenceEnabled);
    }
}
