/*
 * Builds a Consumer that tells a MediaController.Listener the available session commands changed.
 * The controller and command set are fixed at construction and read on each accept call, so one
 * instance can be applied to many listeners.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaControllerImplBase;
import androidx.media3.session.SessionCommands;

public final class MediaControllerAvailableCommandsConsumer implements Consumer {
    public final MediaControllerImplBase controllerImpl;
    public final SessionCommands commands;

    /**
     * Both references are stored as given, so each listener gets the same SessionCommands object.
     */
    public MediaControllerAvailableCommandsConsumer(MediaControllerImplBase mediaControllerImplBase, SessionCommands sessionCommands) {
        this.controllerImpl = mediaControllerImplBase;
        this.commands = sessionCommands;
    }

    /**
     * The argument is cast to MediaController.Listener; any other object throws
     * ClassCastException.
     */
    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        // Passes listeners the public controller from getInstance, not the implementation, along
        // with the new command set.
        MediaControllerImplBase mediaControllerImplBase = this.controllerImpl;
        SessionCommands sessionCommands = this.commands;
        ((MediaController.Listener) obj).onAvailableSessionCommandsChanged(mediaControllerImplBase.getInstance(), sessionCommands);
    }
}
