/*
 * Stores a controller and a volume level. Run then sends setVolume over the session binder with
 * the controller's stub and a sequence number supplied by the caller.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class VolumeSessionTask {

    public final MediaControllerImplBase controller;
    public final float volume;

    public final void run(IMediaSession iSession, int seq) throws RemoteException {
        MediaControllerImplBase controllerImplBase = this.controller;
        float volumeValue = this.volume;
        // No range check is made here, so the float reaches the binder call exactly as it was
        // passed to the constructor.
        iSession.setVolume(controllerImplBase.controllerStub, seq, volumeValue);
    }

    public VolumeSessionTask(MediaControllerImplBase controllerImplBase, float volume) {
        this.controller = controllerImplBase;
        this.volume = volume;

    }
}
