/*
 * Delivers one fixed SessionCommands value to a MediaController.Listener, paired with the
 * controller's public instance; both are captured at construction and the fields are final.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaControllerImplLegacy;

/**
 * accept casts its argument to MediaController.Listener, so any other object makes it throw
 * ClassCastException.
 */
public final class AvailableCommandsNotifier implements Consumer {

    /**
     * getInstance() is read at each accept call.
     */
    public final MediaControllerImplLegacy controller;
    public final SessionCommands availableSessionCommands;

    public AvailableCommandsNotifier(MediaControllerImplLegacy controller, SessionCommands availableSessionCommands) {
        this.controller = controller;
        this.availableSessionCommands = availableSessionCommands;
    }

    /**
     * Passes the controller's public instance and the availableSessionCommands given at
     * construction.
     */
    @Override
    public final void accept(Object listener) {
        ((MediaController.Listener) listener).onAvailableSessionCommandsChanged(this.controller.getInstance(), this.availableSessionCommands);
    }
}
