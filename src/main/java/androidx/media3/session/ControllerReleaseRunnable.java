/*
 * Releases a media controller from a task, but only when its holder reports that it was cancelled;
 * a holder that finished normally leaves the controller untouched.
 */
package androidx.media3.session;

import androidx.media3.session.MediaController;
import androidx.media3.session.MediaControllerHolder;

public final class ControllerReleaseRunnable implements Runnable {
    public final MediaControllerHolder holder;
    public final MediaController controller;

    public ControllerReleaseRunnable(MediaControllerHolder mediaControllerHolder, MediaController mediaController) {
        this.holder = mediaControllerHolder;
        this.controller = mediaController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaControllerHolder holder = this.holder;
        MediaController controller = this.controller;
        // Any other holder state skips release, so the controller stays in use by whoever now
        // holds it.
        if (holder.isCancelled()) {
            controller.release();
        }
    }
}
