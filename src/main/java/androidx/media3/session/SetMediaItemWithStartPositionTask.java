/*
 * Holds one media item and a start position so that run can later send them to a session through
 * IMediaSession.setMediaItemWithStartPosition, with the held controller's controllerStub as the
 * caller.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.MediaItem;
import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class SetMediaItemWithStartPositionTask {
    public final MediaControllerImplBase controller;
    public final MediaItem mediaItem;
    public final long position;

    public SetMediaItemWithStartPositionTask(MediaControllerImplBase mediaControllerImplBase, MediaItem mediaItem, long position) {
        this.controller = mediaControllerImplBase;
        this.mediaItem = mediaItem;
        this.position = position;
    }

    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        // The item goes over as a Bundle that keeps its local configuration, and i is passed
        // through unchanged.
        iMediaSession.setMediaItemWithStartPosition(this.controller.controllerStub, i, this.mediaItem.toBundleIncludeLocalConfiguration(), this.position);
    }
}
