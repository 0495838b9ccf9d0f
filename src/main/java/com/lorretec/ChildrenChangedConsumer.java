package com.lorretec;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaBrowserImplLegacy;
import androidx.media3.session.MediaLibraryService;

/**
 * Notifies each MediaBrowser.Listener that children of parentId changed, with page and params. The
 * browser instance comes from the subscribe callback's enclosing object.
 */
@SuppressWarnings("UnstableApiUsage")
public final class ChildrenChangedConsumer
    implements Consumer {

  public final MediaBrowserImplLegacy.SubscribeCallback callback;
  public final String parentId;
  public final int page;
  public final MediaLibraryService.LibraryParams params;

  public ChildrenChangedConsumer(MediaBrowserImplLegacy.SubscribeCallback callback, String parentId, int page, MediaLibraryService.LibraryParams params) {
    this.callback = callback;
    this.parentId = parentId;
    this.page = page;
    this.params = params;
  }

  /**
   * obj must be a MediaBrowser.Listener, or the cast throws.
   */
  @Override
  public final void accept(Object obj) {
    ((MediaBrowser.Listener) obj).onChildrenChanged(callback.this$0.getInstance(), parentId, page, params);
  }
}
