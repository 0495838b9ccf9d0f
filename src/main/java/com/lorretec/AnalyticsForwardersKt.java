/*
 * Static helpers, one for each AnalyticsListener event, that take the listener, an EventTime in
 * all but one case, and the event's arguments. Every method body here is empty. No listener
 * callback is made, nothing is stored or returned, and no argument is read, including the nullable
 * ones, so any of them can be called in any order without effect. Several are marked deprecated
 * beside a newer form with a different signature. One example is forwardVideoSizeChangedLegacy
 * beside forwardVideoSizeChanged. All are marked UnstableApi, so their callers need the Media3
 * opt-in.
 */
package com.lorretec;

import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;
import java.util.List;

public final class AnalyticsForwardersKt {
    /**
     * The format may be null and the reuse evaluation is ignored; neither causes an error because
     * neither is read.
     */
    @UnstableApi
    public static void forwardVideoInputFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, @Nullable Format format, DecoderReuseEvaluation evaluation) {
    }

    /**
     * Takes the new audio attributes and returns at once.
     */
    @UnstableApi
    public static void forwardAudioAttributesChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, AudioAttributes audioAttributes) {
    }

    /**
     * The exception is neither rethrown nor logged; the call just returns.
     */
    @UnstableApi
    public static void forwardAudioSinkError(AnalyticsListener listener, AnalyticsListener.EventTime time, Exception ex) {
    }

    /**
     * Deprecated form with a single timing value, beside forwardVideoDecoderInitialized, which
     * takes two.
     */
    @Deprecated
    @UnstableApi
    public static void forwardVideoDecoderCreated(AnalyticsListener listener, AnalyticsListener.EventTime time, String decoderName, long initLatency) {
    }

    /**
     * Neither timing value is range-checked, since neither is read.
     */
    @UnstableApi
    public static void forwardVideoDecoderInitialized(AnalyticsListener listener, AnalyticsListener.EventTime time, String decoderName, long initTimestamp, long initLatency) {
    }

    /**
     * The decoder counters are passed in but not read or reset.
     */
    @UnstableApi
    public static void forwardAudioDisabled(AnalyticsListener listener, AnalyticsListener.EventTime time, DecoderCounters decoderCounters) {
    }

    /**
     * Any decoder name, empty included, returns without effect.
     */
    @UnstableApi
    public static void forwardAudioDecoderReleased(AnalyticsListener listener, AnalyticsListener.EventTime time, String decoderName) {
    }

    /**
     * Same shape as forwardAudioDisabled; the counters are left untouched.
     */
    @UnstableApi
    public static void forwardVideoDisabled(AnalyticsListener listener, AnalyticsListener.EventTime time, DecoderCounters decoderCounters) {
    }

    /**
     * Deprecated format-only form; no audio variant here takes a reuse evaluation.
     */
    @Deprecated
    @UnstableApi
    public static void forwardAudioInputFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, Format format) {
    }

    /**
     * Any dropped-frame count, zero or negative included, is accepted and ignored.
     */
    @UnstableApi
    public static void forwardDroppedVideoFrames(AnalyticsListener listener, AnalyticsListener.EventTime time, long droppedFrames) {
    }

    /**
     * The session id is not checked against any range.
     */
    @UnstableApi
    public static void forwardAudioSessionIdChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, int audioSessionId) {
    }

    /**
     * The codec exception is swallowed by returning.
     */
    @UnstableApi
    public static void forwardVideoCodecError(AnalyticsListener listener, AnalyticsListener.EventTime time, Exception ex) {
    }

    /**
     * The new command set is received but not inspected.
     */
    @UnstableApi
    public static void forwardAvailableCommandsChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, Player.Commands commands) {
    }

    /**
     * Takes the buffer size, its duration in ms and the time since the last underrun; none of them
     * is used.
     */
    @UnstableApi
    public static void forwardAudioUnderrun(AnalyticsListener listener, AnalyticsListener.EventTime time, int bufferSize, long bufferSizeMs, long elapsedSinceLast) {
    }

    /**
     * Takes a count and two long values; the call has no side effect.
     */
    @UnstableApi
    public static void forwardDroppedFramesReport(AnalyticsListener listener, AnalyticsListener.EventTime time, int count, long sinceLast, long diff) {
    }

    /**
     * Takes the newer CueGroup form of cue output.
     */
    @UnstableApi
    public static void forwardCues(AnalyticsListener listener, AnalyticsListener.EventTime time, CueGroup cueGroup) {
    }

    /**
     * Takes the device info and returns without effect.
     */
    @UnstableApi
    public static void forwardDeviceInfoChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, DeviceInfo deviceInfo) {
    }

    /**
     * Deprecated cue form that takes a raw List, with no element type enforced.
     */
    @Deprecated
    @UnstableApi
    public static void forwardCuesList(AnalyticsListener listener, AnalyticsListener.EventTime time, List cues) {
    }

    /**
     * The volume and the muted flag are taken together but not used.
     */
    @UnstableApi
    public static void forwardDeviceVolumeChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, int volume, boolean muted) {
    }

    /**
     * Deprecated form that takes only the event time.
     */
    @Deprecated
    @UnstableApi
    public static void forwardDrmSessionAcquired(AnalyticsListener listener, AnalyticsListener.EventTime time) {
    }

    /**
     * Takes only the listener and the event time.
     */
    @UnstableApi
    public static void forwardDrmKeysRestored(AnalyticsListener listener, AnalyticsListener.EventTime time) {
    }

    /**
     * Takes the load data of discarded media and ignores it.
     */
    @UnstableApi
    public static void forwardUpstreamDiscarded(AnalyticsListener listener, AnalyticsListener.EventTime time, MediaLoadData mediaLoadData) {
    }

    /**
     * Takes only the event time, like the other DRM session callbacks.
     */
    @UnstableApi
    public static void forwardDrmSessionReleased(AnalyticsListener listener, AnalyticsListener.EventTime time) {
    }

    /**
     * Calling it has no effect on the listener.
     */
    @UnstableApi
    public static void forwardPlayerReleased(AnalyticsListener listener, AnalyticsListener.EventTime time) {
    }

    /**
     * The DRM error is swallowed without being logged.
     */
    @UnstableApi
    public static void forwardDrmSessionError(AnalyticsListener listener, AnalyticsListener.EventTime time, Exception ex) {
    }

    /**
     * Takes an int count and ignores it.
     */
    @UnstableApi
    public static void forwardRendererCapabilitiesChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, int count) {
    }

    /**
     * Takes no size values, unlike forwardSurfaceDimensionsChanged.
     */
    @UnstableApi
    public static void forwardSurfaceSizeChanged(AnalyticsListener listener, AnalyticsListener.EventTime time) {
    }

    /**
     * The only helper here that takes a Player and an Events batch instead of an EventTime.
     */
    @UnstableApi
    public static void forwardEvents(AnalyticsListener listener, Player player, AnalyticsListener.Events events) {
    }

    /**
     * Takes a track count and a byte total; neither is read.
     */
    @UnstableApi
    public static void forwardBandwidthEstimate(AnalyticsListener listener, AnalyticsListener.EventTime time, int trackCount, long totalBytes) {
    }

    /**
     * Takes a loading flag and ignores it.
     */
    @UnstableApi
    public static void forwardLoadingChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, boolean isLoading) {
    }

    /**
     * Has the same signature as forwardPlayingStateChanged, and both do nothing.
     */
    @UnstableApi
    public static void forwardIsPlayingChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, boolean isPlaying) {
    }

    /**
     * Takes the new parameters and ignores them.
     */
    @UnstableApi
    public static void forwardPlaybackParametersChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, PlaybackParameters playbackParameters) {
    }

    /**
     * Start, completion and cancel of a load share this three-argument shape.
     */
    @UnstableApi
    public static void forwardLoadStarted(AnalyticsListener listener, AnalyticsListener.EventTime time, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    /**
     * Takes the load info and load data for a finished load.
     */
    @UnstableApi
    public static void forwardLoadCompleted(AnalyticsListener listener, AnalyticsListener.EventTime time, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    /**
     * Takes the load info and load data for a canceled load.
     */
    @UnstableApi
    public static void forwardLoadCanceled(AnalyticsListener listener, AnalyticsListener.EventTime time, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    /**
     * The IOException is not thrown, and the boolean flag is ignored.
     */
    @UnstableApi
    public static void forwardLoadError(AnalyticsListener listener, AnalyticsListener.EventTime time, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException ex, boolean b) {
    }

    /**
     * Deprecated flag-only form.
     */
    @Deprecated
    @UnstableApi
    public static void forwardSkipSilenceChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, boolean skipSilenceEnabled) {
    }

    /**
     * Takes a gap value in ms and ignores it.
     */
    @UnstableApi
    public static void forwardPositionDiscontinuityGap(AnalyticsListener listener, AnalyticsListener.EventTime time, long gapMs) {
    }

    /**
     * Takes the new metadata and returns at once.
     */
    @UnstableApi
    public static void forwardMediaMetadataChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, MediaMetadata mediaMetadata) {
    }

    /**
     * The event time is marked nullable here, and null is harmless since it is never read.
     */
    @UnstableApi
    public static void forwardMediaItemTransition(AnalyticsListener listener, @Nullable AnalyticsListener.EventTime time, MediaItem mediaItem, int reason) {
    }

    /**
     * Takes the metadata and ignores it.
     */
    @UnstableApi
    public static void forwardStaticMetadata(AnalyticsListener listener, AnalyticsListener.EventTime time, Metadata metadata) {
    }

    /**
     * Same signature as the deprecated forwardPlayWhenReadyChangedLegacy.
     */
    @UnstableApi
    public static void forwardPlayWhenReadyChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, boolean playWhenReady, int reason) {
    }

    /**
     * Nullable-time variant of forwardPlayerError.
     */
    @UnstableApi
    public static void forwardNullablePlayerError(AnalyticsListener listener, @Nullable AnalyticsListener.EventTime time, PlaybackException ex) {
    }

    /**
     * Takes the repeat mode as an int.
     */
    @UnstableApi
    public static void forwardRepeatModeChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, int repeatMode) {
    }

    /**
     * Takes the shuffle state as an int, whereas forwardShuffleEnabledChanged takes a boolean.
     */
    @UnstableApi
    public static void forwardShuffleModeChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, int shuffleModeEnabled) {
    }

    /**
     * Takes a non-null event time, unlike forwardNullablePlayerError.
     */
    @UnstableApi
    public static void forwardPlayerError(AnalyticsListener listener, AnalyticsListener.EventTime time, PlaybackException ex) {
    }

    /**
     * Takes only the event time.
     */
    @UnstableApi
    public static void forwardSeekProcessed(AnalyticsListener listener, AnalyticsListener.EventTime time) {
    }

    /**
     * Takes the playlist metadata and ignores it.
     */
    @UnstableApi
    public static void forwardPlaylistMetadataChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, MediaMetadata metadata) {
    }

    /**
     * Deprecated form that takes only a reason int and no timeline.
     */
    @Deprecated
    @UnstableApi
    public static void forwardTimelineChangedLegacy(AnalyticsListener listener, AnalyticsListener.EventTime time, int reason) {
    }

    /**
     * Takes both position infos and an int index; none of them is read.
     */
    @UnstableApi
    public static void forwardPositionDiscontinuity(AnalyticsListener listener, AnalyticsListener.EventTime time, Player.PositionInfo packet, Player.PositionInfo event, int mediaItemIndex) {
    }

    /**
     * The frame is typed as Object, so any value is accepted.
     */
    @UnstableApi
    public static void forwardRenderedFirstFrame(AnalyticsListener listener, AnalyticsListener.EventTime time, Object frame, long renderTimeMs) {
    }

    /**
     * Takes the state as an int and does not validate it.
     */
    @UnstableApi
    public static void forwardPlaybackStateChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, int playbackState) {
    }

    /**
     * Takes a long gap and ignores it.
     */
    @UnstableApi
    public static void forwardSeekBackward(AnalyticsListener listener, AnalyticsListener.EventTime time, long gapMs) {
    }

    /**
     * Mirrors forwardSeekBackward and also does nothing.
     */
    @UnstableApi
    public static void forwardSeekForward(AnalyticsListener listener, AnalyticsListener.EventTime time, long gapMs) {
    }

    /**
     * Deprecated and takes no suppression value at all.
     */
    @Deprecated
    @UnstableApi
    public static void forwardPlaybackSuppressionChanged(AnalyticsListener listener, AnalyticsListener.EventTime time) {
    }

    /**
     * Boolean counterpart of forwardShuffleModeChanged.
     */
    @UnstableApi
    public static void forwardShuffleEnabledChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, boolean shuffleModeEnabled) {
    }

    /**
     * Duplicate shape of forwardIsPlayingChanged.
     */
    @UnstableApi
    public static void forwardPlayingStateChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, boolean isPlaying) {
    }

    /**
     * The surface arrives as an int.
     */
    @UnstableApi
    public static void forwardSurfaceChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, int surface) {
    }

    /**
     * The width and height are not checked for zero or negative values.
     */
    @UnstableApi
    public static void forwardSurfaceDimensionsChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, int width, int height) {
    }

    /**
     * Takes the new parameters and ignores them.
     */
    @UnstableApi
    public static void forwardTrackSelectionParametersChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, TrackSelectionParameters trackSelectionParameters) {
    }

    /**
     * Takes the new tracks and ignores them.
     */
    @UnstableApi
    public static void forwardTracksChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, Tracks tracks) {
    }

    /**
     * Deprecated twin of forwardPlayWhenReadyChanged.
     */
    @Deprecated
    @UnstableApi
    public static void forwardPlayWhenReadyChangedLegacy(AnalyticsListener listener, AnalyticsListener.EventTime time, boolean playWhenReady, int reason) {
    }

    /**
     * Deprecated form with one timestamp.
     */
    @Deprecated
    @UnstableApi
    public static void forwardAudioDecoderCreated(AnalyticsListener listener, AnalyticsListener.EventTime time, String decoderName, long initTimestamp) {
    }

    /**
     * Takes both the timestamp and the duration, and ignores both.
     */
    @UnstableApi
    public static void forwardAudioDecoderInitialized(AnalyticsListener listener, AnalyticsListener.EventTime time, String decoderName, long initTimestamp, long initDuration) {
    }

    /**
     * Takes the released decoder's name and ignores it.
     */
    @UnstableApi
    public static void forwardVideoDecoderReleased(AnalyticsListener listener, AnalyticsListener.EventTime time, String decoderName) {
    }

    /**
     * The counters are not read.
     */
    @UnstableApi
    public static void forwardVideoEnabled(AnalyticsListener listener, AnalyticsListener.EventTime time, DecoderCounters decoderCounters) {
    }

    /**
     * Same parameters as forwardVideoInputFormatChanged, and also inert.
     */
    @UnstableApi
    public static void forwardVideoInputFormatChangedEvaluated(AnalyticsListener listener, AnalyticsListener.EventTime time, @Nullable Format format, DecoderReuseEvaluation evaluation) {
    }

    /**
     * Deprecated format-only video form.
     */
    @Deprecated
    @UnstableApi
    public static void forwardVideoInputFormatLegacy(AnalyticsListener listener, AnalyticsListener.EventTime time, Format format) {
    }

    /**
     * Audio counterpart of forwardVideoEnabled.
     */
    @UnstableApi
    public static void forwardAudioEnabled(AnalyticsListener listener, AnalyticsListener.EventTime time, DecoderCounters decoderCounters) {
    }

    /**
     * Takes the load data and ignores it.
     */
    @UnstableApi
    public static void forwardDownstreamFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, MediaLoadData mediaLoadData) {
    }

    /**
     * Deprecated form with four separate size values instead of a VideoSize.
     */
    @Deprecated
    @UnstableApi
    public static void forwardVideoSizeChangedLegacy(AnalyticsListener listener, AnalyticsListener.EventTime time, int width, int height, int rotationDegrees, float rotationDegrees2) {
    }

    /**
     * Takes the VideoSize and ignores it.
     */
    @UnstableApi
    public static void forwardVideoSizeChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, VideoSize videoSize) {
    }

    /**
     * The float volume is not clamped, since it is not read.
     */
    @UnstableApi
    public static void forwardVolumeChanged(AnalyticsListener listener, AnalyticsListener.EventTime time, float volume) {
    }

    /**
     * Takes an offset and a frame count, and ignores both.
     */
    @UnstableApi
    public static void forwardVideoFrameProcessingOffset(AnalyticsListener listener, AnalyticsListener.EventTime time, long offsetMs, int frameCount) {
    }

    /**
     * The audio codec error is swallowed.
     */
    @UnstableApi
    public static void forwardAudioCodecError(AnalyticsListener listener, AnalyticsListener.EventTime time, Exception ex) {
    }
}
