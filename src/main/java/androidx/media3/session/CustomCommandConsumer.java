/*
 * Turns a legacy controller, a command name and its extras into a listener notification: accept
 * treats its argument as a MediaController.Listener and reports a custom command that comes from
 * the controller's public instance.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaControllerImplLegacy;
import androidx.media3.session.SessionCommand;

public final class CustomCommandConsumer implements Consumer {
    public final MediaControllerImplLegacy controller;
    public final String command;
    public final Bundle extras;

    /**
     * The listener gets a SessionCommand built with empty extras, while the captured extras go in
     * as the separate third argument.
     */
    @Override
    public final void accept(Object obj) {
        ((MediaController.Listener) obj).onCustomCommand(this.controller.getInstance(), new SessionCommand(command, Bundle.EMPTY), extras);
    }

    public CustomCommandConsumer(MediaControllerImplLegacy controller, String command, Bundle extras) {
        this.controller = controller;
        this.command = command;
        this.extras = extras;
    }
}
