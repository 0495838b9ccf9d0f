/*
 * Holds a controller, a volume and a flags value so that run can later send a flagged
 * device-volume change to a session.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class SetDeviceVolumeTask {
    public final MediaControllerImplBase controller;
    public final int volume;
    public final int flags;

    public SetDeviceVolumeTask(MediaControllerImplBase mediaControllerImplBase, int volume, int flags) {
        this.controller = mediaControllerImplBase;
        this.volume = volume;
        this.flags = flags;
    }

    /**
     * Sends the stored volume and flags together with the controller's stub and the
     * caller-supplied int, and lets any RemoteException from the binder call propagate to the
     * caller.
     */
    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        iMediaSession.setDeviceVolumeWithFlags(controller.controllerStub, i, volume, flags);
    }
}
