/*
 * Static hooks for RTSP message channel errors and failed sends. Both take a listener and an
 * exception, and both do nothing.
 */
package com.lorretec;

import androidx.media3.exoplayer.rtsp.RtspMessageChannel;

import java.util.List;

public final class RtspMessageNotifier {
    public static void notifyError(RtspMessageChannel.MessageListener messageListener, Exception exc) {
    }

    public static void notifySendingFailed(RtspMessageChannel.MessageListener messageListener, List list, Exception exc) {
    }
}
