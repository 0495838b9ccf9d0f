/*
 * Captures a controller, a muted value and flags, then on run asks the given session binder to set
 * device mute, passing the controller's stub and the supplied int.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class SetMutedTask {
    public final boolean muted;
    public final int flags;
    public final MediaControllerImplBase controller;

    public SetMutedTask(MediaControllerImplBase mediaControllerImplBase, boolean muted, int flags) {
        this.controller = mediaControllerImplBase;
        this.muted = muted;
        this.flags = flags;
    }

    /**
     * Any RemoteException from the binder call propagates to the caller.
     */
    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        iMediaSession.setDeviceMutedWithFlags(this.controller.controllerStub, i, this.muted, this.flags);
    }
}
