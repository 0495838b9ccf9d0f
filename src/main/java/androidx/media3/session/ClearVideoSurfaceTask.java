package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class ClearVideoSurfaceTask {
    public final MediaControllerImplBase controller;

    public ClearVideoSurfaceTask(MediaControllerImplBase controller) {
        this.controller = controller;
    }

    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        // Null as the surface clears the video surface. The stub comes from the held controller.
        iMediaSession.setVideoSurface(this.controller.controllerStub, i, null);
    }
}
