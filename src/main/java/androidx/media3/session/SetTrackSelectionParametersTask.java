/*
 * Pairs a controller with track selection parameters so that run can forward the parameters, as a
 * Bundle, to the session's setTrackSelectionParameters along with the controller's stub and the
 * int it is given; run reads both fields, so both must be non-null.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;

public final class SetTrackSelectionParametersTask {
    /**
     * Only its controllerStub is used, as the first argument of the session call.
     */
    public final MediaControllerImplBase controller;
    public final TrackSelectionParameters parameters;

    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        // toBundle() is called on every run, so the session receives the parameters as held when
        // run executes.
        iMediaSession.setTrackSelectionParameters(this.controller.controllerStub, i, this.parameters.toBundle());
    }

    public SetTrackSelectionParametersTask(MediaControllerImplBase mediaControllerImplBase, TrackSelectionParameters trackSelectionParameters) {
        this.controller = mediaControllerImplBase;
        this.parameters = trackSelectionParameters;
    }
}
