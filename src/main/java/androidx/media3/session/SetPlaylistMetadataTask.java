/*
 * Sends a playlist metadata change from a media controller to a session binder. run passes the
 * controller's stub, the given int and the metadata converted to a Bundle. The constructor only
 * stores both values, so run can be called later with any session and int.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.MediaMetadata;
import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class SetPlaylistMetadataTask {
    public final MediaControllerImplBase controller;
    public final MediaMetadata metadata;

    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        iMediaSession.setPlaylistMetadata(this.controller.controllerStub, i, this.metadata.toBundle());
    }

    public SetPlaylistMetadataTask(MediaControllerImplBase mediaControllerImplBase, MediaMetadata mediaMetadata) {
        this.controller = mediaControllerImplBase;
        this.metadata = mediaMetadata;
    }
}
