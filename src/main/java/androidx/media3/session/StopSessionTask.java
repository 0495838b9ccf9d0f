/*
 * Binds a controller so that run can later ask a session to stop.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class StopSessionTask {
    public final MediaControllerImplBase controller;

    public StopSessionTask(MediaControllerImplBase mediaControllerImplBase) {
        this.controller = mediaControllerImplBase;
    }

    /**
     * Passes the controller's stub and the caller-supplied int to the session's stop call; a
     * RemoteException propagates.
     */
    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        MediaControllerImplBase mediaControllerImplBase = this.controller;
        iMediaSession.stop(mediaControllerImplBase.controllerStub, i);
    }
}
