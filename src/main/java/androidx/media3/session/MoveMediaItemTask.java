/*
 * Holds a playlist move for later delivery to the session. The controller and both indices are
 * captured at construction, and run forwards them over IMediaSession with the controller's stub
 * and the caller's sequence number.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class MoveMediaItemTask {
    public final MediaControllerImplBase controller;
    public final int fromIndex;
    public final int toIndex;

    /**
     * A RemoteException from the remote call reaches the caller of run.
     */
    public final void run(IMediaSession iSession, int seq) throws RemoteException {
        MediaControllerImplBase controller = this.controller;
        int fromIndex = this.fromIndex;
        int toIndex = this.toIndex;
        iSession.moveMediaItem(controller.controllerStub, seq, fromIndex, toIndex);
    }

    public MoveMediaItemTask(MediaControllerImplBase controller, int fromIndex, int toIndex) {
        this.controller = controller;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }
}
