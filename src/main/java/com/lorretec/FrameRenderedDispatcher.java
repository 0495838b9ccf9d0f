/*
 * Bridges MediaCodec's frame-rendered callback to a Media3 adapter listener, reporting the
 * SynchronousMediaCodecAdapter in place of the raw codec, with the same presentation and system
 * times.
 */
package com.lorretec;

import android.media.MediaCodec;

import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.mediacodec.SynchronousMediaCodecAdapter;

import java.util.Objects;

public final class FrameRenderedDispatcher implements MediaCodec.OnFrameRenderedListener {
    public final SynchronousMediaCodecAdapter adapter;
    public final MediaCodecAdapter.OnFrameRenderedListener listener;

    public FrameRenderedDispatcher(SynchronousMediaCodecAdapter synchronousMediaCodecAdapter, MediaCodecAdapter.OnFrameRenderedListener onFrameRenderedListener) {
        this.adapter = synchronousMediaCodecAdapter;
        this.listener = onFrameRenderedListener;
    }

    @Override
    public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long systemTimeNs) {
        SynchronousMediaCodecAdapter synchronousMediaCodecAdapter = this.adapter;
        MediaCodecAdapter.OnFrameRenderedListener onFrameRenderedListener = this.listener;
        // A null adapter throws NullPointerException here before the listener is called; the codec
        // argument is not passed on.
        Objects.requireNonNull(synchronousMediaCodecAdapter);
        onFrameRenderedListener.onFrameRendered(synchronousMediaCodecAdapter, presentationTimeUs, systemTimeNs);
    }
}
