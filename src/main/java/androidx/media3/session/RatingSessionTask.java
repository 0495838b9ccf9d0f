/*
 * Holds a media ID and a rating so a controller can send them to a session later: run() receives
 * the session binder and a sequence number and makes one setRatingWithMediaId call.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.Rating;
import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class RatingSessionTask {
    public final MediaControllerImplBase base;
    public final String mediaId;
    public final Rating rating;

    public RatingSessionTask(MediaControllerImplBase mediaControllerImplBase, String mediaId, Rating rating) {
        this.base = mediaControllerImplBase;
        this.mediaId = mediaId;
        this.rating = rating;
    }

    public final void run(IMediaSession iMediaSession, int seq) throws RemoteException {
        // The rating goes over as a Bundle, and a RemoteException from the call passes to the
        // caller.
        iMediaSession.setRatingWithMediaId(base.controllerStub, seq, mediaId, rating.toBundle());
    }
}
