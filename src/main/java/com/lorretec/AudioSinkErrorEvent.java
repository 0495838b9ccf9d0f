/*
 * Captures an event time and an exception so that a listener set can later replay them as
 * onAudioSinkError on each AnalyticsListener it notifies; invoke casts its argument to that type.
 */
package com.lorretec;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class AudioSinkErrorEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final Exception exception;

    public AudioSinkErrorEvent(AnalyticsListener.EventTime eventTime, Exception exc) {
        this.eventTime = eventTime;
        this.exception = exc;
    }

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onAudioSinkError(this.eventTime, this.exception);
    }
}
