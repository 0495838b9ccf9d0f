/*
 * Checks that event objects, dispatcher runnables and forwarding helpers deliver media player
 * callbacks to one listener with the right arguments. A single Recorder implements every listener
 * interface involved and turns each call into a short string in the shared list seen, so each test
 * only compares that list with the expected strings. The analytics events are all built from one
 * EventTime whose window index is 3 and whose period is period. A string ending in w3 with no
 * other-period suffix therefore proves that both values were passed through unchanged. JUnit makes
 * a new instance for each test method, so each test starts with an empty list.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.os.Looper;
import android.util.Pair;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.trackselection.TrackSelector;
import androidx.media3.ui.PlayerNotificationManager;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ExoPlayer analytics, source and DRM events reach a listener with their window and period. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

    final List<String> seen = new ArrayList<>();
    final MediaPeriodId period = new MediaPeriodId("period");
    /**
     * Arguments in order: realtime, timeline, window index, period and event position, then the
     * current timeline, window, period and position, and the total buffered duration; both window
     * indexes are 3 and both periods are period.
     */
    final AnalyticsListener.EventTime time =
            new AnalyticsListener.EventTime(0, Timeline.EMPTY, 3, period, 0, Timeline.EMPTY, 3, period, 0, 0);
    /**
     * Its message boom shows up in the expected strings for the sink and DRM errors, proving that
     * this same exception reached the listener.
     */
    final Exception failure = new IllegalStateException("boom");

    /** Records each call with the window index and whether the period is the one sent. */
    final class Recorder implements AnalyticsListener, Player.Listener, DrmSessionEventListener,
            MediaSourceEventListener, PlayerNotificationManager.NotificationListener, TrackSelector.InvalidationListener {
        /**
         * Builds what plus the window index, so sinkError boom with window 3 gives sinkError boom
         * w3; a different period adds the suffix other period, which no expected string contains.
         */
        void add(String what, EventTime t) {
            seen.add(what + " w" + t.windowIndex + (period.equals(t.mediaPeriodId) ? "" : " other period"));
        }

        /**
         * Same format for dispatcher callbacks, which pass the window index and period as separate
         * arguments instead of an EventTime.
         */
        void add(String what, int windowIndex, MediaPeriodId id) {
            seen.add(what + " w" + windowIndex + (period.equals(id) ? "" : " other period"));
        }

        @Override
        public void onAudioSinkError(EventTime t, Exception e) {
            add("sinkError " + e.getMessage(), t);
        }

        @Override
        public void onDrmSessionReleased(EventTime t) {
            add("drmReleased", t);
        }

        @Override
        public void onLoadStarted(EventTime t, LoadEventInfo info, MediaLoadData data) {
            // Both loadTaskId and dataType are appended, so the expected loadStarted 7 1 checks
            // both values; 1 is C.DATA_TYPE_MEDIA.
            add("loadStarted " + info.loadTaskId + " " + data.dataType, t);
        }

        @Override
        public void onPlayerReleased(EventTime t) {
            add("released", t);
        }

        @Override
        public void onSkipSilenceEnabledChanged(EventTime t, boolean enabled) {
            add("skipSilence " + enabled, t);
        }

        @Override
        public void onDrmSessionManagerError(EventTime t, Exception e) {
            // The collector keeps the period only when its timeline holds it: here the window tells.
            seen.add("drmError " + e.getMessage() + " w" + t.windowIndex);
        }

        @Override
        public void onMediaItemTransition(MediaItem item, int reason) {
            seen.add("transition " + item.mediaId + " " + reason);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // errorCode is an int, so ERROR_CODE_IO_UNSPECIFIED appears as 2000.
            seen.add("error " + error.errorCode);
        }

        @Override
        public void onPlaylistMetadataChanged(MediaMetadata metadata) {
            seen.add("playlist " + metadata.title);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean enabled) {
            seen.add("shuffle " + enabled);
        }

        @Override
        public void onDrmSessionAcquired(int windowIndex, MediaPeriodId id) {
            add("acquired", windowIndex, id);
        }

        /**
         * The dispatcher test expects this overload right after the two-argument one, giving
         * acquired state 2 after acquired.
         */
        @Override
        public void onDrmSessionAcquired(int windowIndex, MediaPeriodId id, int state) {
            add("acquired state " + state, windowIndex, id);
        }

        @Override
        public void onDrmKeysRemoved(int windowIndex, MediaPeriodId id) {
            add("keysRemoved", windowIndex, id);
        }

        @Override
        public void onDownstreamFormatChanged(int windowIndex, MediaPeriodId id, MediaLoadData data) {
            add("downstream " + data.trackType, windowIndex, id);
        }

        @Override
        public void onNotificationPosted(int id, Notification notification, boolean ongoing) {
            seen.add("posted");
        }

        @Override
        public void onTrackSelectionsInvalidated() {
            seen.add("invalidated");
        }
    }

    final Recorder recorder = new Recorder();

    @Test
    public void listenerSetEventsCarryTheirArguments() {
        // The iteration-finished callback is empty because only the queued events matter here.
        ListenerSet<Object> listeners = new ListenerSet<>(Looper.getMainLooper(), Clock.DEFAULT, (listener, flags) -> { });
        listeners.add(recorder);
        // Task id 7 is the value the loadStarted entry must echo; the URI fills the DataSpec that
        // LoadEventInfo requires.
        LoadEventInfo info = new LoadEventInfo(7, new DataSpec.Builder().setUri("file:///a").build(), 0);
        ListenerSet.Event[] events = {
            new AudioSinkErrorEvent(time, failure), new DrmSessionReleasedEvent(time),
            new LoadStartedEvent(time, info, new MediaLoadData(C.DATA_TYPE_MEDIA)), new PlayerReleasedEvent(time),
            new SkipSilenceChangedEvent(time, true),
            new MediaItemTransitionEvent(new MediaItem.Builder().setMediaId("m").build(), 2),
            new PlayerErrorEvent(new PlaybackException("x", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED)),
            new PlaylistMetadataEvent(new MediaMetadata.Builder().setTitle("list").build()), new ShuffleModeEvent(true)
        };
        // Every event is queued with C.INDEX_UNSET as its flag, and nothing reaches the recorder
        // until flushEvents runs the queue in order, so seen follows the array order.
        for (ListenerSet.Event event : events) {
            listeners.queueEvent(C.INDEX_UNSET, event);
        }
        listeners.flushEvents();
        // Player.Listener callbacks carry no EventTime, so their entries have no window suffix.
        assertEquals(ImmutableList.of("sinkError boom w3", "drmReleased w3", "loadStarted 7 1 w3", "released w3",
                "skipSilence true w3", "transition m 2", "error 2000", "playlist list", "shuffle true"), seen);
    }

    @Test
    public void dispatcherRunnablesUseTheDispatchersWindowAndPeriod() {
        // Window 3 and period are fixed on the dispatcher, so every runnable built from it must
        // report w3 with that same period.
        DrmSessionEventListener.EventDispatcher drm = new DrmSessionEventListener.EventDispatcher().withParameters(3, period);
        // A single run is expected to produce two entries: the plain acquire, then the acquire
        // with state 2.
        new DrmAcquiredRunnable(drm, recorder, 2).run();
        new DrmKeysRemovedTask(drm, recorder).run();
        new DownstreamFormatRunnable(new MediaSourceEventListener.EventDispatcher().withParameters(3, period), recorder,
                new MediaLoadData(C.DATA_TYPE_MEDIA, C.TRACK_TYPE_AUDIO, null, 0, null, 0, 0)).run();

        // A real player supplies the analytics collector; the error runnable hands it window 3 and
        // period as a Pair, and the drmError entry records only the window index.
        ExoPlayer player = new ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build();
        player.addAnalyticsListener(recorder);
        new DrmErrorRunnable(player.getAnalyticsCollector(), Pair.create(3, period), failure).run();
        player.release();
        // Releasing the player may record further events after these, so only the first five
        // entries are compared.
        assertEquals(ImmutableList.of("acquired w3", "acquired state 2 w3", "keysRemoved w3", "downstream 1 w3",
                "drmError boom w3"), seen.subList(0, 5));
    }

    @Test
    public void emptyForwardersLeaveTheListenerUntouched() {
        // Each forwarder is given the recorder and valid arguments; any callback they passed on
        // would add an entry, so an empty list shows that none did.
        AnalyticsForwardersKt.forwardAudioSinkError(recorder, time, failure);
        AnalyticsForwardersKt.forwardDrmSessionReleased(recorder, time);
        AnalyticsForwardersKt.forwardPlayerReleased(recorder, time);
        AnalyticsForwardersKt.forwardSkipSilenceChanged(recorder, time, true);
        NotificationHelper.onNotificationPosted(recorder, 1, new Notification(), true);
        // The cast makes null select the Renderer overload.
        RendererListenerUtil.notifyRendererInvalidated(recorder, (Renderer) null);
        // This listener instance is separate from the recorder, so the recorder's
        // onTrackSelectionsInvalidated must stay uncalled.
        TrackSelectionInvalidationListener.INSTANCE.onTrackSelectionsInvalidated();
        NoOpConsumer.INSTANCE.accept(recorder);
        assertTrue(seen.isEmpty());
    }
}
