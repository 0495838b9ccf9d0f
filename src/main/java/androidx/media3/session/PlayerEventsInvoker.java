/*
 * Adapts a ListenerSet iteration-finished callback into Player.Listener.onEvents, passing the
 * controller's player instance and the collected event flags wrapped as Player.Events.
 */
package androidx.media3.session;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.session.MediaControllerImplBase;

public final class PlayerEventsInvoker implements ListenerSet.IterationFinishedEvent {

    public final MediaControllerImplBase controller;

    public PlayerEventsInvoker(MediaControllerImplBase controller) {
        this.controller = controller;
    }

    /**
     * Each listener is cast to Player.Listener without a check, so the set must hold only that
     * type.
     */
    @Override
    public final void invoke(Object listener, FlagSet flags) {
        ((Player.Listener) listener).onEvents(this.controller.getInstance(), new Player.Events(flags));
    }
}
