/*
 * Carries one children-changed notification for a media browser and delivers it to a listener. The
 * constructor captures the browser implementation, parent id, item count and params, and accept
 * forwards them with the browser's public instance.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaBrowserImplBase;
import androidx.media3.session.MediaLibraryService;

public final class ChildrenChangedEvent implements Consumer {

  public final MediaBrowserImplBase browserImpl;
  public final String parentId;
  public final int itemCount;
  public final MediaLibraryService.LibraryParams params;

  public ChildrenChangedEvent(
      MediaBrowserImplBase browserImpl,
      String parentId,
      int itemCount,
      MediaLibraryService.LibraryParams params) {
    this.browserImpl = browserImpl;
    this.parentId = parentId;
    this.itemCount = itemCount;
    this.params = params;
  }

  @Override
  public final void accept(Object listener) {
    // accept throws ClassCastException for a listener that is not a MediaBrowser.Listener, and
    // getInstance is read at delivery time, not at construction.
    MediaBrowserImplBase browserImpl = this.browserImpl;
    String parentId = this.parentId;
    int itemCount = this.itemCount;
    MediaLibraryService.LibraryParams params = this.params;
    ((MediaBrowser.Listener) listener)
        .onChildrenChanged(browserImpl.getInstance(), parentId, itemCount, params);
  }
}
