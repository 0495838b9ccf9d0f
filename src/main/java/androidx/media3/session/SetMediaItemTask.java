/*
 * Sends one media item to a remote media session for a controller: run passes the controller's
 * stub, the given int and the item converted to a bundle that keeps its local configuration.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.MediaItem;
import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class SetMediaItemTask {
    public final MediaControllerImplBase controller;
    public final MediaItem mediaItem;

    public SetMediaItemTask(MediaControllerImplBase mediaControllerImplBase, MediaItem mediaItem) {
        this.controller = mediaControllerImplBase;
        this.mediaItem = mediaItem;
    }

    public final void run(IMediaSession mediaSession, int i) throws RemoteException {
        mediaSession.setMediaItem(this.controller.controllerStub, i, this.mediaItem.toBundleIncludeLocalConfiguration());
    }
}
