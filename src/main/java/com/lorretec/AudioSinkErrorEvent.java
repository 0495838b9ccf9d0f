package com.lorretec;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * ListenerSet event that passes the captured event time and the audio sink exception to
 * onAudioSinkError.
 */
public final /* synthetic */ class AudioSinkErrorEvent implements ListenerSet.Event {
    public final /* synthetic */ AnalyticsListener.EventTime f$0;
    public final /* synthetic */ Exception f$1;

    public /* synthetic */ AudioSinkErrorEvent(AnalyticsListener.EventTime eventTime, Exception exc) {
        this.f$0 = eventTime;
        this.f$1 = exc;
    }

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onAudioSinkError(this.f$0, this.f$1);
    }
}
