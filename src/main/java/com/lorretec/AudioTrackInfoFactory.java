package com.lorretec;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.List;

/**
 * Builds audio track infos for one group with fixed parameters and flag, passing each format to
 * DefaultTrackSelector.OooO00o with the captured selector.
 */
final public class AudioTrackInfoFactory implements DefaultTrackSelector.TrackInfo.Factory {
    public final boolean enabled;
    public final DefaultTrackSelector.Parameters parameters;
    public final DefaultTrackSelector selector;

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        DefaultTrackSelector defaultTrackSelector = this.selector;
        DefaultTrackSelector.Parameters parameters = this.parameters;
        boolean z = this.enabled;
        // Null check on the selector before it is captured by the lambda.
        defaultTrackSelector.getClass();
        return DefaultTrackSelector.AudioTrackInfo.createForTrackGroup(rendererIndex, trackGroup, parameters, formatSupport, z,
                format -> DefaultTrackSelector.OooO00o(defaultTrackSelector, format));
    }

    public AudioTrackInfoFactory(DefaultTrackSelector defaultTrackSelector, DefaultTrackSelector.Parameters parameters, boolean z) {
        this.selector = defaultTrackSelector;
        this.parameters = parameters;
        this.enabled = z;
    }
}
