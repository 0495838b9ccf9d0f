/*
 * Adapts media3's Consumer to tell listeners of a disconnect. Each object passed to accept must be
 * a MediaController.Listener, or the cast throws, and gets onDisconnected with the held
 * controller.
 */
package com.lorretec;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaController;

import java.util.Objects;

public final class MediaControllerListenerConsumer implements Consumer {
    public final MediaController controller;

    public MediaControllerListenerConsumer(MediaController mediaController) {
        this.controller = mediaController;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        MediaController mediaController = this.controller;
        MediaController.Listener listener = (MediaController.Listener) obj;
        // A null controller throws here before the listener is called.
        Objects.requireNonNull(mediaController);
        listener.onDisconnected(mediaController);
    }
}
