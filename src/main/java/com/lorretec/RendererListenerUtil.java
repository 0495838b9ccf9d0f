/*
 * Static hook that receives a track selector's invalidation listener and a renderer; its body is
 * empty.
 */
package com.lorretec;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

public final class RendererListenerUtil {

    public static void notifyRendererInvalidated(TrackSelector.InvalidationListener listener, Renderer renderer) {
    }
}
