/*
 * Stores a controller and a target position in milliseconds, so that run can later send a seek to
 * a session binder with a sequence number supplied by the caller.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class SeekSessionTask {
    public final MediaControllerImplBase controller;
    public final long positionMs;

    public final void run(IMediaSession iSession, int seq) throws RemoteException {
        MediaControllerImplBase controllerImpl = this.controller;
        long position = this.positionMs;
        // The controller's stub tells the session who is calling. The sequence number comes from
        // the caller, not from this task.
        iSession.seekTo(controllerImpl.controllerStub, seq, position);
    }

    public SeekSessionTask(MediaControllerImplBase controllerImpl, long positionMs) {
        this.controller = controllerImpl;
        this.positionMs = positionMs;
    }
}
