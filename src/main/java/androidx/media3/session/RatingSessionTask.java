package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.Rating;
import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

/**
 * Remote call that sets a rating for one media ID. seq is passed to the session with the
 * controller stub.
 */
public final class RatingSessionTask {
    public final MediaControllerImplBase base;
    public final String mediaId;
    public final Rating rating;

    public RatingSessionTask(MediaControllerImplBase mediaControllerImplBase, String str, Rating rating2) {
        this.base = mediaControllerImplBase;
        this.mediaId = str;
        this.rating = rating2;
    }

    public final void run(IMediaSession iMediaSession, int seq) throws RemoteException {
        MediaControllerImplBase mediaControllerImplBase = this.base;
        String str = this.mediaId;
        Rating rating = this.rating;
        // The rating crosses the binder as a Bundle. A RemoteException propagates to the caller.
        iMediaSession.setRatingWithMediaId(mediaControllerImplBase.controllerStub, seq, str, rating.toBundle());
    }
}
