/*
 * Holds the query, item count and optional params of a search result; run forwards them to the
 * controller as a notifySearchResultChanged call on the browser.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.session.MediaBrowserImplBase;
import androidx.media3.session.MediaControllerImplBase;
import androidx.media3.session.MediaLibraryService;

public final class NotifySearchResultTask {

  public final Bundle params;

  public final String query;

  public final int itemCount;

  public NotifySearchResultTask(String query, int itemCount, Bundle params) {
    this.query = query;
    this.itemCount = itemCount;
    this.params = params;
  }

  public void run(MediaControllerImplBase controller) {
    // The controller must be a MediaBrowserImplBase, or this cast throws ClassCastException.
    MediaBrowserImplBase browser = (MediaBrowserImplBase) controller;
    // A null bundle passes null params; any other bundle is turned into LibraryParams first.
    browser.notifySearchResultChanged(query, itemCount, (params == null) ? null : MediaLibraryService.LibraryParams.fromBundle(params));
  }
}
