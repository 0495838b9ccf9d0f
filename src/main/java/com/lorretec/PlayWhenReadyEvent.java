package com.lorretec;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.session.MediaControllerImplLegacy;

/**
 * Event that sends each listener the stored playWhenReady value, always with reason 4.
 */
public final class PlayWhenReadyEvent implements ListenerSet.Event {
    public final MediaControllerImplLegacy.ControllerInfo controllerInfo;

    public PlayWhenReadyEvent(MediaControllerImplLegacy.ControllerInfo controllerInfo) {
        this.controllerInfo = controllerInfo;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        MediaControllerImplLegacy.ControllerInfo controllerInfo = this.controllerInfo;
        ((Player.Listener) obj).onPlayWhenReadyChanged(controllerInfo.playerInfo.playWhenReady, 4);
    }
}
