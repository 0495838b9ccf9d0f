/*
 * Carries a controller and a PendingIntent so that a listener callback can be queued and run
 * later. accept tells the given listener that the session activity changed, passing the
 * controller's public instance and the stored intent.
 */
package androidx.media3.session;

import android.app.PendingIntent;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaControllerImplBase;

public final class SessionActivityConsumer implements Consumer {

    public final MediaControllerImplBase controller;

    public final PendingIntent intent;

    public SessionActivityConsumer(MediaControllerImplBase mediaControllerImplBase, PendingIntent pendingIntent) {
        this.controller = mediaControllerImplBase;
        this.intent = pendingIntent;
    }

    /**
     * The argument must be a MediaController.Listener, or the cast throws.
     */
    public void accept(Object listener) {
        MediaControllerImplBase mediaControllerImplBase = this.controller;
        PendingIntent pendingIntent = this.intent;
        ((MediaController.Listener) listener)
                .onSessionActivityChanged(mediaControllerImplBase.getInstance(), pendingIntent);

    }
}
