package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaControllerImplLegacy;
import androidx.media3.session.SessionCommand;

/**
 * Delivers a legacy session's custom command to each MediaController.Listener it is applied to.
 */
public final class CustomCommandConsumer implements Consumer {
    public final MediaControllerImplLegacy controller;
    public final String command;
    public final Bundle extras;

    @Override
    public final void accept(Object obj) {
        String str = this.command;
        Bundle bundle = this.extras;
        // obj must be a MediaController.Listener, or the cast throws. The command is rebuilt with
        // empty extras, and the received extras go as the separate args bundle.
        ((MediaController.Listener) obj).onCustomCommand(this.controller.getInstance(), new SessionCommand(str, Bundle.EMPTY), bundle);
    }

    public CustomCommandConsumer(MediaControllerImplLegacy controller, String str, Bundle bundle) {
        this.controller = controller;
        this.command = str;
        this.extras = bundle;
    }
}
