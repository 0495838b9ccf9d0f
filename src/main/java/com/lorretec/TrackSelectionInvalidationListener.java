/*
 * Shared invalidation listener for track selection. Renderer capability changes are forwarded,
 * with this listener and the renderer, to RendererListenerUtil.notifyRendererInvalidated.
 */
package com.lorretec;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;

public final class TrackSelectionInvalidationListener implements TrackSelector.InvalidationListener {
    public static final TrackSelectionInvalidationListener INSTANCE = new TrackSelectionInvalidationListener();

    @Override
    public void onRendererCapabilitiesChanged(Renderer renderer) {
        RendererListenerUtil.notifyRendererInvalidated(this, renderer);
    }

    @Override
    public final void onTrackSelectionsInvalidated() {
        // Reading this static field loads and initializes DownloadHelper if it has not been
        // initialized already.
        DefaultTrackSelector.Parameters parameters = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT;
    }
}
