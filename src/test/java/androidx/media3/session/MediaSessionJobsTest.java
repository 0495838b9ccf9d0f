/*
 * Each test drives one real ExoPlayer, a MediaSession answering through DefaultsCallback and a
 * MediaController listened to by Recorder, all built in connect and released in release.
 * Controller-to-session tasks are run by send straight against the session's IMediaSession, then
 * flushed and the main looper idled, after which the test reads the player's state.
 * Session-to-controller tasks, events and consumers are run directly against controller impls or
 * the recorder. Each callback Recorder and DefaultsCallback log is appended as a short string to
 * seen, so most assertions compare that log in order.
 */
package androidx.media3.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaLibraryInfo;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.Rating;
import androidx.media3.common.StarRating;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.BitmapLoader;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.SilenceMediaSource;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.lorretec.MediaControllerListenerConsumer;
import com.lorretec.MediaSessionCallbackDefaultsKt;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remote tasks and session-side consumers through one real ExoPlayer, MediaSession and MediaController. */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionJobsTest {

    /** The run(IMediaSession, int) that every controller-to-session task has. */
    interface RemoteTask {
        /**
         * Matches the run method of each task, so a test passes new SomeTask(...)::run to send.
         */
        void run(IMediaSession session, int seq) throws RemoteException;
    }

    /** A session callback that answers through MediaSessionCallbackDefaultsKt. */
    final class DefaultsCallback implements MediaSession.Callback {
        @Override
        public MediaSession.ConnectionResult onConnect(MediaSession s, MediaSession.ControllerInfo c) {
            // connect calls get on the controller future, so it depends on this accepting the
            // connection.
            return MediaSessionCallbackDefaultsKt.acceptConnection(this, s, c);
        }

        @Override
        public ListenableFuture<List<MediaItem>> onAddMediaItems(MediaSession s, MediaSession.ControllerInfo c, List<MediaItem> items) {
            return MediaSessionCallbackDefaultsKt.validateMediaItems(this, s, c, items);
        }

        @Override
        public ListenableFuture<MediaSession.MediaItemsWithStartPosition> onSetMediaItems(MediaSession s, MediaSession.ControllerInfo c, List<MediaItem> items, int index, long positionMs) {
            // Requests to set items arrive here;
            // itemTasksChangeThePlaylistAndItemsWithoutUriAreRefused checks that one holding an
            // item without a URI changes nothing.
            return MediaSessionCallbackDefaultsKt.addMediaItemsAsync(this, s, c, items, index, positionMs);
        }

        @Override
        public ListenableFuture<SessionResult> onSetRating(MediaSession s, MediaSession.ControllerInfo c, String mediaId, Rating rating) {
            // Logged as, for example, "rating a 3.0" for StarRating(5, 3); the cast expects star
            // ratings only.
            seen.add("rating " + mediaId + " " + ((StarRating) rating).getStarRating());
            return MediaSessionCallbackDefaultsKt.setRatingForMediaId(this, s, c, mediaId, rating);
        }

        @Override
        public void onDisconnected(MediaSession s, MediaSession.ControllerInfo c) {
            // sessionSideConsumersAndDisconnectTask counts this entry to show that a second
            // disconnect after release adds nothing.
            seen.add("disconnected");
        }
    }

    /** Records what a controller, browser or player listener is told, and by which controller. */
    final class Recorder implements MediaBrowser.Listener, Player.Listener {
        String who(MediaController c) {
            // Suffix naming the receiver: empty for controller, " browser" for browser, " other"
            // for any further one such as the legacy controller.
            return c == controller ? "" : c == browser ? " browser" : " other";
        }

        @Override
        public ListenableFuture<SessionResult> onCustomCommand(MediaController c, SessionCommand command, Bundle args) {
            seen.add("custom " + command.customAction + " " + args.getString("k") + who(c));
            return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_SUCCESS));
        }

        @Override
        public void onExtrasChanged(MediaController c, Bundle extras) {
            seen.add("extras " + extras.getString("k") + who(c));
        }

        @Override
        public void onSessionActivityChanged(MediaController c, PendingIntent activity) {
            seen.add("activity " + (activity != null) + who(c));
        }

        @Override
        public void onAvailableSessionCommandsChanged(MediaController c, SessionCommands commands) {
            seen.add("commands " + commands.contains(SessionCommand.COMMAND_CODE_SESSION_SET_RATING) + who(c));
        }

        @Override
        public void onDisconnected(MediaController c) {
            seen.add("controller disconnected" + who(c));
        }

        @Override
        public void onChildrenChanged(MediaBrowser b, String parentId, int count, MediaLibraryService.LibraryParams params) {
            seen.add("children " + parentId + " " + count + " " + params.isOffline + who(b));
        }

        @Override
        public void onSearchResultChanged(MediaBrowser b, String query, int count, MediaLibraryService.LibraryParams params) {
            seen.add("search " + query + " " + count + " " + (params == null ? "-" : params.isRecent) + who(b));
        }

        @Override
        public void onCues(List<Cue> cues) {
            // Only the first cue is logged, so the list must not be empty; the test's CueGroup
            // holds one cue, "hi".
            seen.add("cues " + cues.get(0).text);
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            seen.add("tracks " + tracks.getGroups().size());
        }

        @Override
        public void onSeekForwardIncrementChanged(long ms) {
            seen.add("forward " + ms);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            seen.add("playWhenReady " + playWhenReady + " " + reason);
        }

        @Override
        public void onEvents(Player p, Player.Events events) {
            // events.size() counts the distinct event flags in the batch, so four queued events
            // log "events 4".
            seen.add("events " + events.size() + (p == controller ? "" : " other"));
        }
    }

    /**
     * Shared log of every recorded callback in arrival order; tests compare it whole or by prefix,
     * so extra entries break them.
     */
    final List<String> seen = new ArrayList<>();
    final Recorder recorder = new Recorder();
    final Context context = RuntimeEnvironment.getApplication();
    ExoPlayer player;
    MediaSession session;
    MediaController controller;
    MediaBrowser browser;
    /**
     * The controller's impl, read by reflection, which the controller-side tasks are built on.
     */
    MediaControllerImplBase base;
    /**
     * The session binder the tasks call; send hands it over with sequence number 1.
     */
    IMediaSession iSession;

    static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField looks only in type itself, so type must be the class declaring the
        // field, not a subclass.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void idle() {
        // Runs everything queued on the main looper, where session and controller messages are
        // handled; asserts made before this would miss them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MediaItem item(String id) {
        return new MediaItem.Builder().setMediaId(id).setUri("file:///" + id + ".mp4").build();
    }

    /** The cause a future failed with. */
    static Throwable failure(Object future) throws InterruptedException {
        try {
            ((Future<?>) future).get();
        } catch (ExecutionException e) {
            // get wraps the failure in ExecutionException, and its cause is what the tests check;
            // a future still running would block here.
            return e.getCause();
        }
        // A future that completes normally fails the test.
        throw new AssertionError("the future did not fail");
    }

    @Before
    public void connect() throws Exception {
        // Device volume control must be on for the volume tasks to change getDeviceVolume.
        player = new ExoPlayer.Builder(context).setDeviceVolumeControlEnabled(true).build();
        session = new MediaSession.Builder(context, player).setCallback(new DefaultsCallback()).build();
        ListenableFuture<MediaController> future = new MediaController.Builder(context, session.getToken())
                .setListener(recorder).buildAsync();
        // Lets the connection handshake run so the future is complete before get.
        idle();
        controller = future.get();
        base = (MediaControllerImplBase) field(controller, MediaController.class, "impl");
        iSession = base.getSessionInterfaceWithSessionCommandIfAble(SessionCommand.COMMAND_CODE_SESSION_SET_RATING);
    }

    @After
    public void release() {
        // Only two tests build a browser.
        if (browser != null) {
            browser.release();
        }
        // Released in reverse order of creation.
        controller.release();
        session.release();
        player.release();
    }

    private void send(RemoteTask task) throws RemoteException {
        // Every task gets sequence number 1; the flush then delivers what the task queued, and
        // idle runs it.
        task.run(iSession, 1);
        iSession.flushCommandQueue(base.controllerStub);
        idle();
    }

    private String ids() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < player.getMediaItemCount(); i++) {
            ids.append(player.getMediaItemAt(i).mediaId);
        }
        // For example, items a, b, c with item 1 current at 500 ms give "abc@1:500".
        return ids + "@" + player.getCurrentMediaItemIndex() + ":" + player.getCurrentPosition();
    }

    @Test
    public void itemTasksChangeThePlaylistAndItemsWithoutUriAreRefused() throws Exception {
        // Start index 1 at 500 ms makes b current.
        send(new SetMediaItemsWithStartIndexTask(base, ImmutableList.of(item("a"), item("b"), item("c")), 1, 500)::run);
        assertEquals("abc@1:500", ids());
        // Moving a from 0 to 2 gives bca; b stays current, now at index 0, and keeps its 500 ms.
        send(new MoveMediaItemTask(base, 0, 2)::run);
        assertEquals("bca@0:500", ids());
        // y has no URI, so the whole set is refused and the playlist stays bca.
        send(new SetMediaItemsWithStartIndexTask(base, ImmutableList.of(item("x"), new MediaItem.Builder().setMediaId("y").build()), 0, 0)::run);
        assertEquals("bca@0:500", ids());
        // Resetting the position starts at item 0, 0 ms.
        send(new SetMediaItemsWithResetPositionTask(base, ImmutableList.of(item("c"), item("a")), true)::run);
        assertEquals("ca@0:0", ids());
        send(new SetMediaItemsTask(base, ImmutableList.of(item("b"), item("d")))::run);
        // Only the ids are checked after a set without a start position.
        assertEquals("bd", ids().substring(0, 2));
        send(new SetMediaItemTask(base, item("e"))::run);
        assertEquals("e@0:0", ids());
        send(new SetMediaItemWithStartPositionTask(base, item("f"), 700)::run);
        assertEquals("f@0:700", ids());

        MediaSession.ControllerInfo info = session.getConnectedControllers().get(0);
        List<MediaItem> good = ImmutableList.of(item("g"), item("h"));
        // Run on the session side directly: valid items come back unchanged, while a list holding
        // one item without a URI makes the future fail with UnsupportedOperationException.
        assertEquals(good, ((Future<?>) new AddMediaItemsTask(good).run(session.getImpl(), info, 0)).get());
        assertTrue(failure(new AddMediaItemsTask(ImmutableList.of(item("g"), new MediaItem.Builder().build()))
                .run(session.getImpl(), info, 0)) instanceof UnsupportedOperationException);
    }

    @Test
    public void playbackAndVolumeTasksReachThePlayer() throws Exception {
        // Two 5-second silent items (the length is given in microseconds), starting at item 1.
        player.setMediaSources(ImmutableList.of(new SilenceMediaSource(5_000_000), new SilenceMediaSource(5_000_000)), 1, 0);
        player.prepare();
        // The playback thread makes the timeline seekable; SeekSessionTask needs that.
        for (int i = 0; i < 500 && !player.isCurrentMediaItemSeekable(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Seeks within item 1 to 1200 ms.
        send(new SeekSessionTask(base, 1200)::run);
        assertEquals(1200, player.getCurrentPosition());
        // At 1200 ms, under the player's restart threshold, seeking previous goes to item 0
        // instead of restarting item 1.
        send(new SeekPreviousTask(base)::run);
        assertEquals(0, player.getCurrentMediaItemIndex());
        send(new SetPlayWhenReadyTask(base, true)::run);
        assertTrue(player.getPlayWhenReady());
        // Clearing playWhenReady first makes the next assert show that PlayRemoteTask set it.
        send(new SetPlayWhenReadyTask(base, false)::run);
        send(new PlayRemoteTask(base)::run);
        assertTrue(player.getPlayWhenReady());
        send(new StopSessionTask(base)::run);
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());

        send(new VolumeSessionTask(base, 0.25f)::run);
        assertEquals(0.25f, player.getVolume(), 0f);
        // Volume 5, then one step down, leaves 4.
        send(new SetDeviceVolumeTask(base, 5, 0)::run);
        send(new DecreaseVolumeTask(base)::run);
        assertEquals(4, player.getDeviceVolume());
        send(new SetMutedTask(base, true, 0)::run);
        assertTrue(player.isDeviceMuted());
    }

    @Test
    public void metadataTrackSurfaceAndRatingTasksReachTheSession() throws Exception {
        send(new SetPlaylistMetadataTask(base, new MediaMetadata.Builder().setTitle("list").build())::run);
        assertEquals("list", player.getPlaylistMetadata().title.toString());
        send(new SetTrackSelectionParametersTask(base, player.getTrackSelectionParameters().buildUpon()
                .setPreferredAudioLanguage("de").build())::run);
        assertEquals(ImmutableList.of("de"), player.getTrackSelectionParameters().preferredAudioLanguages);
        // With no surface the reported size is 0 by 0.
        send(new ClearVideoSurfaceTask(base)::run);
        assertEquals(0, player.getSurfaceSize().getWidth());
        // A surface whose size the player does not know reports the unknown size, -1.
        send(new VideoSurfaceTask(base, new Surface(new SurfaceTexture(0)))::run);
        assertEquals(-1, player.getSurfaceSize().getWidth());
        send(new RatingSessionTask(base, "a", new StarRating(5, 3))::run);
        // seen holds only this entry, so no other recorded callback ran during these tasks.
        assertEquals(ImmutableList.of("rating a 3.0"), seen);
    }

    @Test
    public void sessionSideConsumersAndDisconnectTask() throws Exception {
        player.setMediaItems(ImmutableList.of(item("a"), item("b"), item("c")));
        PlayerWrapper wrapper = session.getImpl().getPlayerWrapper();
        // Consumers act on the session's PlayerWrapper directly, without a controller round trip;
        // moving a to the end gives bca.
        new MoveMediaItemConsumer(0, 2).accept(wrapper);
        assertEquals("bca", ids().substring(0, 3));
        new SetDeviceVolumeConsumer(7, 0).accept(wrapper);
        assertEquals(7, player.getDeviceVolume());

        MediaSession.ControllerInfo info = session.getConnectedControllers().get(0);
        new MediaSessionDisconnectTask(session.getImpl(), info).run();
        assertEquals(ImmutableList.of("disconnected"), seen);
        // After release the second disconnect task must not call onDisconnected again.
        session.release();
        new MediaSessionDisconnectTask(session.getImpl(), info).run();
        assertEquals(1, Collections.frequency(seen, "disconnected"));
    }

    @Test
    public void controllerReleaseRunnableReleasesOnlyForACancelledRequest() {
        MediaControllerHolder<MediaController> holder = new MediaControllerHolder<>(Looper.getMainLooper());
        // holder is not cancelled, so run leaves the controller connected; after cancel(false) the
        // same run releases it.
        new ControllerReleaseRunnable(holder, controller).run();
        assertTrue(controller.isConnected());
        holder.cancel(false);
        new ControllerReleaseRunnable(holder, controller).run();
        assertFalse(controller.isConnected());
    }

    @Test
    public void callbackDefaultsAnswerAsWritten() throws Exception {
        MediaSession.Callback callback = new DefaultsCallback();
        MediaSession.ControllerInfo info = session.getConnectedControllers().get(0);
        // customCommandUnsupported answers with a not-supported result instead of failing, while
        // unsupportedOperation gives a failed future.
        assertEquals(SessionResult.RESULT_ERROR_NOT_SUPPORTED, ((SessionResult) MediaSessionCallbackDefaultsKt
                .customCommandUnsupported(callback, session, info, new SessionCommand("x", Bundle.EMPTY), Bundle.EMPTY)
                .get()).resultCode);
        assertTrue(failure(MediaSessionCallbackDefaultsKt.unsupportedOperation(callback, session, info))
                instanceof UnsupportedOperationException);
    }

    @Test
    public void sessionToControllerTasksReachTheListeners() throws Exception {
        Bundle args = new Bundle();
        args.putString("k", "v");
        new CustomCommandTask(1, new SessionCommand("cmd", Bundle.EMPTY), args).run(base);
        // The listener is checked only after idle, so the call may be posted to the main looper.
        idle();
        assertEquals(ImmutableList.of("custom cmd v"), seen);

        ListenableFuture<MediaBrowser> browserFuture = new MediaBrowser.Builder(context, session.getToken())
                .setListener(recorder).buildAsync();
        idle();
        browser = browserFuture.get();
        MediaBrowserImplBase browserImpl = (MediaBrowserImplBase) field(browser, MediaBrowser.class, "impl");
        Bundle recent = new MediaLibraryService.LibraryParams.Builder().setRecent(true).build().toBundle();
        new NotifySearchResultTask("news", 2, recent).run(browserImpl);
        // With null params the recorder logs "-" in place of isRecent.
        new NotifySearchResultTask("old", 0, null).run(browserImpl);
        // Accepting the recorder calls its onChildrenChanged with the browser, so the entry
        // carries the " browser" suffix.
        new ChildrenChangedEvent(browserImpl, "root", 3,
                new MediaLibraryService.LibraryParams.Builder().setOffline(true).build()).accept(recorder);
        // Only the first four entries are compared, so any entries after them do not count.
        assertEquals(ImmutableList.of("custom cmd v", "search news 2 true browser", "search old 0 - browser",
                "children root 3 true browser"), seen.subList(0, 4));

        // A new controller whose connection reply has not arrived yet takes the state the task hands in.
        MediaControllerHolder<MediaController> pending = new MediaControllerHolder<>(Looper.getMainLooper());
        // pending is handed in as the holder that receives the controller once its connection
        // state is set.
        MediaController fresh = new MediaController(context, session.getToken(), Bundle.EMPTY, recorder,
                Looper.getMainLooper(), pending, null) {
            @Override
            MediaControllerImpl createImpl(Context c, SessionToken t, Bundle hints, Looper l, BitmapLoader b) {
                return new MediaControllerImplBase(c, this, t, hints, l) {
                    @Override
                    public void connect() {
                        // No request: the state comes from ConnectedStateTask.
                    }
                };
            }
        };
        pending.setController(fresh);
        Bundle sessionExtras = new Bundle();
        sessionExtras.putString("k", "state");
        new ConnectedStateTask(new ConnectionState(MediaLibraryInfo.VERSION_INT, MediaSessionStub.VERSION_INT, iSession,
                null, ImmutableList.of(), SessionCommands.EMPTY, Player.Commands.EMPTY, Player.Commands.EMPTY,
                Bundle.EMPTY, sessionExtras, PlayerInfo.DEFAULT))
                .run((MediaControllerImplBase) field(fresh, MediaController.class, "impl"));
        idle();
        // The holder's future now yields fresh, and its session extras came from the
        // ConnectionState.
        assertEquals(fresh, pending.get());
        assertEquals("state", fresh.getSessionExtras().getString("k"));
        // fresh is released here because release in @After does not know it.
        fresh.release();
    }

    @Test
    public void controllerListenerEventsAndConsumers() throws Exception {
        // One cue "hi", one track group, a 15000 ms forward increment and playWhenReady true: the
        // values the four queued events read.
        PlayerInfo info = new PlayerInfo.Builder(PlayerInfo.DEFAULT)
                .setCues(new CueGroup(ImmutableList.of(new Cue.Builder().setText("hi").build()), 0))
                .setCurrentTracks(new Tracks(ImmutableList.of(new Tracks.Group(new TrackGroup(new Format.Builder().build()),
                        false, new int[] {C.FORMAT_HANDLED}, new boolean[] {true}))))
                .setSeekForwardIncrement(15_000)
                .setPlayWhenReady(true)
                .build();
        // PlayerEventsInvoker(base) runs after each flush's iteration, giving the recorder's
        // onEvents with all four flags.
        ListenerSet<Player.Listener> listeners = new ListenerSet<>(Looper.getMainLooper(), Clock.DEFAULT, new PlayerEventsInvoker(base));
        listeners.add(recorder);
        listeners.queueEvent(Player.EVENT_CUES, new CuesEvent(info));
        listeners.queueEvent(Player.EVENT_TRACKS_CHANGED, new TracksChangedEvent(info));
        listeners.queueEvent(Player.EVENT_SEEK_FORWARD_INCREMENT_CHANGED, new PlayerInfoSeekEvent(info));
        listeners.queueEvent(Player.EVENT_PLAY_WHEN_READY_CHANGED, new PlayWhenReadyEvent(info));
        // Queued events reach the listener only on flushEvents, in queue order.
        listeners.flushEvents();
        idle();
        assertEquals(ImmutableList.of("cues hi", "tracks 1", "forward 15000", "playWhenReady true 4", "events 4"), seen);
        // Cleared so the second list below holds only the consumers' entries.
        seen.clear();

        Bundle extras = new Bundle();
        extras.putString("k", "x");
        new SessionActivityConsumer(base, PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE))
                .accept(recorder);
        // Empty commands log "commands false"; MediaControllerListenerConsumer then logs
        // "controller disconnected" for the main controller.
        new MediaControllerAvailableCommandsConsumer(base, SessionCommands.EMPTY).accept(recorder);
        new MediaControllerListenerConsumer(controller).accept(recorder);

        // Legacy controller and browser, as built for a session-compat token.
        SessionToken legacyToken = legacyToken();
        // The controller is read from the holder's field rather than by waiting on the future.
        MediaController legacy = (MediaController) field(new MediaController.Builder(context, legacyToken).buildAsync(),
                MediaControllerHolder.class, "controller");
        browser = (MediaBrowser) field(new MediaBrowser.Builder(context, legacyToken).buildAsync(),
                MediaControllerHolder.class, "controller");
        MediaControllerImplLegacy legacyImpl = (MediaControllerImplLegacy) field(legacy, MediaController.class, "impl");
        // Commands with set-rating log "commands true", with suffix " other" since legacy is
        // neither controller nor browser.
        new AvailableCommandsNotifier(legacyImpl, new SessionCommands.Builder()
                .add(SessionCommand.COMMAND_CODE_SESSION_SET_RATING).build()).accept(recorder);
        new CustomCommandConsumer(legacyImpl, "legacy", extras).accept(recorder);
        new LegacyExtrasConsumer(legacyImpl, extras).accept(recorder);
        new ChildrenChangedConsumer((MediaBrowserImplLegacy) field(browser, MediaBrowser.class, "impl"), "root", 1,
                new MediaLibraryService.LibraryParams.Builder().build()).accept(recorder);
        // legacy is not a field, so release in @After would not free it.
        legacy.release();
        // The log follows call order exactly, consumer by consumer.
        assertEquals(ImmutableList.of("activity true", "commands false", "controller disconnected",
                "commands true other", "custom legacy x other", "extras x other", "children root 1 false browser"), seen);
    }

    private SessionToken legacyToken() throws Exception {
        // SessionToken's constructor from a compat token is not public, so it is opened by
        // reflection and given the session's own compat token.
        Constructor<SessionToken> c = SessionToken.class.getDeclaredConstructor(
                androidx.media3.session.legacy.MediaSessionCompat.Token.class, String.class, int.class, Bundle.class);
        c.setAccessible(true);
        return c.newInstance(session.getImpl().getSessionCompat().getSessionToken(), context.getPackageName(), 0, Bundle.EMPTY);
    }
}
