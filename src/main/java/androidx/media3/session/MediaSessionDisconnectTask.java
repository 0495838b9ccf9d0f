/*
 * Runnable that tells a media session a controller has disconnected: run() passes the stored
 * controller to onDisconnectedOnHandler, but only while the session is not released.
 */
package androidx.media3.session;

import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionImpl;

public final class MediaSessionDisconnectTask implements Runnable {
    public final MediaSessionImpl impl;
    public final MediaSession.ControllerInfo info;

    public MediaSessionDisconnectTask(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo) {
        this.impl = mediaSessionImpl;
        this.info = controllerInfo;
    }

    @Override
    public final void run() {
        MediaSessionImpl mediaSessionImpl = this.impl;
        MediaSession.ControllerInfo controllerInfo = this.info;
        // Because of this check, a task queued before the session was released does nothing when
        // it finally runs.
        if (!mediaSessionImpl.isReleased()) {
            mediaSessionImpl.onDisconnectedOnHandler(controllerInfo);
        }
    }
}
