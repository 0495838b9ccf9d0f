package com.lorretec;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaControllerImplLegacy;

public final class AvailableCommandsNotifier implements Consumer {

    public final MediaControllerImplLegacy controller;
    public final MediaControllerImplLegacy.ControllerInfo controllerInfo;

    public AvailableCommandsNotifier(MediaControllerImplLegacy controller, MediaControllerImplLegacy.ControllerInfo controllerInfo) {
        this.controller = controller;
        this.controllerInfo = controllerInfo;
    }

    /**
     * Passes the controller's public instance and the availableSessionCommands of the
     * controllerInfo given at construction.
     */
    @Override
    public final void accept(Object listener) {
        ((MediaController.Listener) listener).onAvailableSessionCommandsChanged(this.controller.getInstance(), this.controllerInfo.availableSessionCommands);
    }
}
