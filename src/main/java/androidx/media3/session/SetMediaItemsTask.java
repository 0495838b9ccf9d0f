/*
 * Turns a controller's media item list into one remote setMediaItems call. Given a session binder
 * and sequence number, run converts each item to a Bundle that includes its local configuration.
 * It then sends the list, wrapped in a BundleListRetriever, together with the controller's stub.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.BundleListRetriever;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.BundleCollectionUtil;
import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;
import androidx.media3.session.MediaControllerStub;

import java.util.List;

public final class SetMediaItemsTask {

    public final MediaControllerImplBase controller;
    public final List items;

    public SetMediaItemsTask(final MediaControllerImplBase controller, final List items) {
        this.controller = controller;
        this.items = items;
    }

    /**
     * Any RemoteException from the binder call propagates to the caller.
     */
    public final void run(final IMediaSession session, final int seq) throws RemoteException {
        final MediaControllerStub controllerStub = this.controller.controllerStub;
        session.setMediaItems(controllerStub, seq, new BundleListRetriever(
                BundleCollectionUtil.toBundleList(this.items, MediaItem::toBundleIncludeLocalConfiguration)));
    }
}
