package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

/**
 * Remote task that sets the device volume with flags. It holds volume and flags until run supplies
 * the session and its int argument.
 */
public final class SetDeviceVolumeTask {
    public final MediaControllerImplBase controller;
    public final int volume;
    public final int flags;

    public SetDeviceVolumeTask(MediaControllerImplBase mediaControllerImplBase, int i, int i2) {
        this.controller = mediaControllerImplBase;
        this.volume = i;
        this.flags = i2;
    }

    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        MediaControllerImplBase mediaControllerImplBase = this.controller;
        int i2 = this.volume;
        int i3 = this.flags;
        iMediaSession.setDeviceVolumeWithFlags(mediaControllerImplBase.controllerStub, i, i2, i3);
    }
}
