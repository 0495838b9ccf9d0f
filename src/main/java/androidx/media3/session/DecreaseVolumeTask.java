/*
 * Deferred session command: run asks the remote session to lower device volume, passing the
 * controller's stub as caller and the given sequence number.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class DecreaseVolumeTask {
    public final MediaControllerImplBase controller;

    public DecreaseVolumeTask(MediaControllerImplBase base) {
        controller = base;
    }

    public final void run(IMediaSession iface, int seq) throws RemoteException {
        iface.decreaseDeviceVolume(controller.controllerStub, seq);
    }
}
