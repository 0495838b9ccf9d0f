/*
 * Holds a controller and, when run, forwards a play command to the given session binder along with
 * the controller's stub and the supplied int.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class PlayRemoteTask {
    public final MediaControllerImplBase controller;

    public PlayRemoteTask(MediaControllerImplBase mediaControllerImplBase) {
        this.controller = mediaControllerImplBase;
    }

    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        iMediaSession.play(this.controller.controllerStub, i);
    }
}
