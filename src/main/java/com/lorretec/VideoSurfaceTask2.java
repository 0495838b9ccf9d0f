package com.lorretec;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class VideoSurfaceTask2 implements MediaControllerImplBase.RemoteSessionTask {
    public final MediaControllerImplBase.SurfaceCallback surfaceCallback;

    public VideoSurfaceTask2(MediaControllerImplBase.SurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        // Null as the surface clears the video surface. The stub comes from the callback's
        // enclosing controller.
        iMediaSession.setVideoSurface(this.surfaceCallback.this$0.controllerStub, i, null);
    }
}
