/*
 * Holds a controller and a surface so the surface can later be handed to a remote media session.
 * run passes the controller's stub, the caller's integer and the held surface to setVideoSurface.
 */
package androidx.media3.session;

import android.os.RemoteException;
import android.view.Surface;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class VideoSurfaceTask {
    public final MediaControllerImplBase controllerImpl;
    public final Surface surface;

    public VideoSurfaceTask(MediaControllerImplBase mediaControllerImplBase, Surface surface) {
        this.controllerImpl = mediaControllerImplBase;
        this.surface = surface;
    }

    /**
     * The int goes through unchanged as the second argument. A RemoteException from the session
     * reaches the caller.
     */
    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        MediaControllerImplBase mediaControllerImplBase = this.controllerImpl;
        Surface videoSurface = this.surface;
        iMediaSession.setVideoSurface(mediaControllerImplBase.controllerStub, i, videoSurface);
    }
}
