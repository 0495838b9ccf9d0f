/*
 * Holds a controller and a play-when-ready flag until run passes them to
 * IMediaSession.setPlayWhenReady, together with the controller's stub and the sequence number the
 * caller supplies.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class SetPlayWhenReadyTask {
    public final MediaControllerImplBase controller;
    public final boolean playWhenReady;

    public final void run(IMediaSession iSession, int seq) throws RemoteException {
        MediaControllerImplBase controller = this.controller;
        boolean playWhenReady = this.playWhenReady;
        iSession.setPlayWhenReady(controller.controllerStub, seq, playWhenReady);
    }

    public SetPlayWhenReadyTask(MediaControllerImplBase controller, boolean playWhenReady) {
        this.controller = controller;
        this.playWhenReady = playWhenReady;
    }
}
