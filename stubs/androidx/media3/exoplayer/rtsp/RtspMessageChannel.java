/*
 * Stand-in for media3's RTSP message channel (media3-exoplayer-rtsp, which no registry serves):
 * only the listener type that RtspMessageNotifier names. Nothing calls a member of it.
 */
package androidx.media3.exoplayer.rtsp;

/** The RTSP message channel; here only its listener type. */
public final class RtspMessageChannel {

    /** Receives the channel's messages and errors. */
    public interface MessageListener {
    }
}
