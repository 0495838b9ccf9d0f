/*
 * Holds a list of media items and a reset flag so that run can replace a session's items through
 * IMediaSession.setMediaItemsWithResetPosition, with the held controller's controllerStub as the
 * caller.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.BundleListRetriever;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.BundleCollectionUtil;
import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

import java.util.List;

public final class SetMediaItemsWithResetPositionTask {
    public final MediaControllerImplBase controller;
    public final List items;
    public final boolean resetPosition;

    public SetMediaItemsWithResetPositionTask(MediaControllerImplBase mediaControllerImplBase, List items, boolean resetPosition) {
        this.controller = mediaControllerImplBase;
        this.items = items;
        this.resetPosition = resetPosition;
    }

    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        // Each item becomes a Bundle that keeps its local configuration, and the bundles travel
        // inside a BundleListRetriever, the list form this binder call takes.
        iMediaSession.setMediaItemsWithResetPosition(this.controller.controllerStub, i, new BundleListRetriever(BundleCollectionUtil.toBundleList(this.items, MediaItem::toBundleIncludeLocalConfiguration)), this.resetPosition);
    }
}
