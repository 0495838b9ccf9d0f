/*
 * Holds a media item list, a start index and a start position (startPositionMs) so that run can
 * hand them to a session through IMediaSession.setMediaItemsWithStartIndex, with the held
 * controller's controllerStub as the caller.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.BundleListRetriever;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.BundleCollectionUtil;
import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

import java.util.List;

public final class SetMediaItemsWithStartIndexTask {

  public final MediaControllerImplBase controller;
  public final List mediaItems;
  public final int startIndex;
  public final long startPositionMs;

  public SetMediaItemsWithStartIndexTask(
      MediaControllerImplBase controller, List mediaItems, int startIndex, long startPositionMs) {
    this.controller = controller;
    this.mediaItems = mediaItems;
    this.startIndex = startIndex;
    this.startPositionMs = startPositionMs;
  }

  public final void run(IMediaSession iSession, int seq) throws RemoteException {
    MediaControllerImplBase controller = this.controller;
    List mediaItems = this.mediaItems;
    int startIndex = this.startIndex;
    long startPositionMs = this.startPositionMs;
    // As in the reset-position task, the items go over as bundles with their local configuration
    // inside a BundleListRetriever, and this method checks neither startIndex nor startPositionMs
    // against the list.
    iSession.setMediaItemsWithStartIndex(
        controller.controllerStub,
        seq,
        new BundleListRetriever(
            BundleCollectionUtil.toBundleList(
                mediaItems,  (MediaItem::toBundleIncludeLocalConfiguration))),
        startIndex,
        startPositionMs);
  }
}
