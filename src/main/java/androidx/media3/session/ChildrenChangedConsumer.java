package androidx.media3.session;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaBrowserImplLegacy;
import androidx.media3.session.MediaLibraryService;

/**
 * Notifies each MediaBrowser.Listener that children of parentId changed, with page and params. The
 * browser instance comes from the held legacy browser.
 */
@SuppressWarnings("UnstableApiUsage")
public final class ChildrenChangedConsumer
    implements Consumer {

  public final MediaBrowserImplLegacy browser;
  public final String parentId;
  public final int page;
  public final MediaLibraryService.LibraryParams params;

  public ChildrenChangedConsumer(MediaBrowserImplLegacy browser, String parentId, int page, MediaLibraryService.LibraryParams params) {
    this.browser = browser;
    this.parentId = parentId;
    this.page = page;
    this.params = params;
  }

  /**
   * obj must be a MediaBrowser.Listener, or the cast throws.
   */
  @Override
  public final void accept(Object obj) {
    ((MediaBrowser.Listener) obj).onChildrenChanged(browser.getInstance(), parentId, page, params);
  }
}
