package com.lorretec;

import android.os.Bundle;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaControllerImplLegacy;
import androidx.media3.session.SessionCommand;

/**
 * Delivers a legacy session's custom command to each MediaController.Listener it is applied to.
 */
public final class CustomCommandConsumer implements Consumer {
    public final MediaControllerImplLegacy.ControllerCompatCallback callback;
    public final String command;
    public final Bundle extras;

    @Override
    public final void accept(Object obj) {
        MediaControllerImplLegacy.ControllerCompatCallback controllerCompatCallback = this.callback;
        String str = this.command;
        Bundle bundle = this.extras;
        // obj must be a MediaController.Listener, or the cast throws. The command is rebuilt with
        // empty extras, and the received extras go as the separate args bundle.
        MediaControllerImplLegacy.ignoreFuture(((MediaController.Listener) obj).onCustomCommand(controllerCompatCallback.this$0.getInstance(), new SessionCommand(str, Bundle.EMPTY), bundle));
    }

    public CustomCommandConsumer(MediaControllerImplLegacy.ControllerCompatCallback controllerCompatCallback, String str, Bundle bundle) {
        this.callback = controllerCompatCallback;
        this.command = str;
        this.extras = bundle;
    }
}
