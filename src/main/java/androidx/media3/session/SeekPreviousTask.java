/*
 * Deferred seek-to-previous command: run() passes the controller's stub and the given sequence
 * number to the session's seekToPreviousMediaItem, and a RemoteException passes to the caller.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class SeekPreviousTask {
    public final MediaControllerImplBase base;

    public SeekPreviousTask(MediaControllerImplBase mediaControllerImplBase) {
        this.base = mediaControllerImplBase;
    }

    public final void run(IMediaSession iMediaSession, int seq) throws RemoteException {
        iMediaSession.seekToPreviousMediaItem(this.base.controllerStub, seq);
    }
}
