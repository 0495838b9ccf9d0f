package com.lorretec;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

/**
 * Sends a seek to the stored position over the remote session, tagged with the controller's stub
 * and the sequence number given to run.
 */
public final class SeekSessionTask implements MediaControllerImplBase.RemoteSessionTask {
    public final MediaControllerImplBase controller;
    public final long positionMs;

    @Override
    public final void run(IMediaSession iSession, int seq) throws RemoteException {
        MediaControllerImplBase controllerImpl = this.controller;
        long position = this.positionMs;
        iSession.seekTo(controllerImpl.controllerStub, seq, position);
    }

    public SeekSessionTask(MediaControllerImplBase controllerImpl, long positionMs) {
        this.controller = controllerImpl;
        this.positionMs = positionMs;
    }
}
