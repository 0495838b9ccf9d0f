package com.lorretec;

import android.view.View;

/** The watermark view laid over the app's screens, while there is one. */
public final class WaterOverlays {
    public static View overlay;

    public static View getOverlay() {
        return overlay;
    }
}
