/*
 * Captures a custom command's code, SessionCommand and extras, then passes them to whichever
 * MediaControllerImplBase is given to run; the fields are final, so every run sends the same
 * values.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.session.MediaControllerImplBase;
import androidx.media3.session.MediaControllerStub;
import androidx.media3.session.SessionCommand;

public final class CustomCommandTask {

    public final int commandCode;
    public final SessionCommand command;
    /**
     * Kept by reference, not copied, so Bundle changes made before run reach the controller.
     */
    public final Bundle extras;

    public CustomCommandTask(int commandCode, SessionCommand command, Bundle extras) {
        this.commandCode = commandCode;
        this.command = command;
        this.extras = extras;
    }

    /**
     * Forwards the code, command and extras unchanged to the controller this task runs on.
     */
    public final void run(MediaControllerImplBase controller) {
        controller.onCustomCommand(commandCode, command, extras);
    }
}
