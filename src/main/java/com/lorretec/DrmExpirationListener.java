/*
 * Adapts the platform MediaDrm expiration callback to a Media3 ExoMediaDrm listener. It forwards
 * the session id bytes and expiration time, but reports the wrapping FrameworkMediaDrm in place of
 * the platform MediaDrm object.
 */
package com.lorretec;

import android.media.MediaDrm;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;

public final class DrmExpirationListener implements MediaDrm.OnExpirationUpdateListener {

    public final FrameworkMediaDrm drm;

    public final ExoMediaDrm.OnExpirationUpdateListener listener;

    public DrmExpirationListener(FrameworkMediaDrm frameworkMediaDrm, ExoMediaDrm.OnExpirationUpdateListener onExpirationUpdateListener) {
        this.drm = frameworkMediaDrm;
        this.listener = onExpirationUpdateListener;
    }


    @Override // android.media.MediaDrm.OnExpirationUpdateListener
    public final void onExpirationUpdate(MediaDrm mediaDrm, byte[] bArr, long j) {
        final FrameworkMediaDrm frameworkDrm = this.drm;
        final ExoMediaDrm.OnExpirationUpdateListener listener = this.listener;
        // getClass acts as a null check: a null drm throws here, before the listener is called.
        frameworkDrm.getClass();
        listener.onExpirationUpdate(frameworkDrm, bArr, j);
    }


}
