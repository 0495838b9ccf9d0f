/*
 * Wraps a list of media items and, when run with a session and controller, passes them to the
 * session's onAddMediaItemsOnHandler, returning its result.
 */
package androidx.media3.session;

import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionImpl;

import java.util.List;

public final class AddMediaItemsTask {
    public final List mediaItems;

    public AddMediaItemsTask(List list) {
        this.mediaItems = list;
    }

    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        List list = this.mediaItems;
        return mediaSessionImpl.onAddMediaItemsOnHandler(controllerInfo, list);
    }
}
