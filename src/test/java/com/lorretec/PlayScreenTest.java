/*
 * Tests the play screen's remembered settings, subtitles and danmaku against a loopback Server
 * that serves one JSON site and MKV files from the app cache. The setup makes the MKV files,
 * points api_url at the server and waits for the home screen's one category fragment. play(id)
 * walks from a grid card to the detail page to a PlayActivity built from the detail's started
 * intent. It keeps every controller in screens, so stop can destroy them before the server stops.
 * Track and selection helpers read the ExoMediaPlayer's current tracks.
 */
package com.lorretec;

import static com.lorretec.PlayerTest.mkv;
import static com.lorretec.PlayerTest.rowText;
import static com.lorretec.PlayerTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;

import androidx.media3.common.Tracks;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.github.tvbox.osc.ui.activity.PlayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


/** The play screen's saved settings, subtitles and danmaku, from the home screen through a video's detail page to its play screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {
    private Server server;
    private HomeActivity home;
    private DetailActivity detail;
    /**
     * Also holds screens a test closes itself; the speed test removes its first screen before
     * destroying it, so it is not torn down twice.
     */
    private final List<ActivityController<PlayActivity>> screens = new ArrayList<>();

    @Before
    public void startWithConfig() throws Exception {
        // The trailing strings are the lines the subtitle view later shows: tracks3 gives "third"
        // and subs gives "inner". tracks2 has none, matching the test's no-subtitles step.
        mkv("tracks1", 30, true, "你好", "hello");
        mkv("tracks2", 30, true);
        mkv("tracks3", 30, false, "third");
        mkv("keep", 30, false, "x");
        mkv("subs", 30, false, "inner");
        server = new Server();
        SourceManager.release();
        // Stored before the home screen is built, so it loads this server's config.
        PrefsUtils.putString("api_url", server.url("/config.json"));
        home = Screens.home();
        Screens.waitFor(() -> home.fragments.size() == 1);
    }

    @After
    public void stop() {
        for (ActivityController<PlayActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void savedAudioIsRestoredWithoutSubtitlesAndFewerSubtitleTracksShowTheirOwn() throws Exception {
        PlayActivity play = play("tracks");
        // Looped, each episode plays until the next is asked for (their sound plays at once here).
        Screens.click(play.vodController, R.id.loopText);
        // Waits until the tracks are cached, so the audio dialog has rows to list.
        until(() -> TrackSelectionHelper.cachedTracks != null);
        Screens.click(play.vodController, R.id.play_audio);
        // Row 1 of the audio dialog is the second audio track, which is then saved.
        Screens.row(((SelectionDialog<?>) Screens.dialog()).recyclerView, 1).performClick();
        Screens.click(play.vodController, R.id.play_subtitle);
        Screens.click(Screens.dialog().getWindow().getDecorView(), R.id.subtitleTrack);
        Screens.row(((SelectionDialog<?>) Screens.dialog()).recyclerView, 1).performClick();

        // No subtitles: the saved French audio plays.
        Screens.click(play.vodController, R.id.play_next);
        // The second episode has no subtitles, so it has two groups; group 1, the saved audio, is
        // selected and group 0 is not.
        until(() -> groups(play) == 2 && selected(play, 1) && !selected(play, 0));
        // One subtitle track where the saved one is the second: its own cues show.
        Screens.click(play.vodController, R.id.play_next);
        // The third episode has fewer subtitle tracks than the saved choice needs, so its own
        // track's "third" shows.
        until(() -> "third".equals(Screens.text(play.vodController, R.id.subtitleView)));
    }

    @Test
    public void speedAndCappedSkipMarksAreKeptForTheNextPlay() throws Exception {
        PlayActivity play = play("keep");
        // 30000 ms, the 30 passed to mkv for this file.
        until(() -> play.fragment.duration == 30000);
        Screens.click(play.vodController, R.id.play_speed);
        // Row 4 of the speed dialog is 1.5x, as the saved sp value below shows.
        Screens.row(((SelectionDialog<?>) Screens.dialog()).recyclerView, 4).performClick();
        Screens.click(play.vodController, R.id.play_skip);
        View editor = Screens.dialog().getWindow().getDecorView();
        // One press on the ending plus button shows 00:25, 5 s before the 30 s end. The 5 s is
        // what is saved as et.
        Screens.click(editor, R.id.ending_time_plus);
        assertEquals("片尾00:25", Screens.text(editor, R.id.endingTime));
        // Step of 20 s: two presses ask for 40 s, which is capped at 30, and the minus below
        // brings it to 10 s, saved as st.
        Screens.type(editor, R.id.opening_time_unit, "20");
        Screens.click(editor, R.id.opening_time_plus);
        Screens.click(editor, R.id.opening_time_plus);
        // 40 s asked of a 30 s video: the opening stops at its end.
        assertEquals("片头00:30", Screens.text(editor, R.id.openingTime));
        Screens.click(editor, R.id.opening_time_minus);
        // Destroying the screen writes its settings into the detail's playerCfg.
        screens.remove(0).pause().stop().destroy();
        JSONObject kept = new JSONObject(detail.vodInfo.playerCfg);
        assertEquals(1.5, kept.getDouble("sp"), 0);
        assertEquals(10, kept.getInt("st"));
        assertEquals(5, kept.getInt("et"));

        // Opened again from the home screen, the video plays with its record's settings.
        PlayActivity again = play("keep");
        // Playback reaches at least 10 s, the saved opening.
        until(() -> again.videoView.getCurrentPosition() >= 10000);
        assertEquals(1.5f, again.videoView.getSpeed(), 0f);
        assertEquals("1.5", Screens.text(again.vodController, R.id.play_speed));
        assertEquals("片头00:10 片尾00:05", Screens.text(again.vodController, R.id.skipInfo));
        // This video has no danmaku URL, so the danmaku view never starts.
        assertFalse(again.videoView.getDanMakuView().started);
    }

    @Test
    public void storedSubtitleSizeAndPickedSearchResultsShowInThePlayScreen() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        write(new File(downloads, "Movie subs.srt"), "1\n00:00:00,000 --> 00:01:00,000\nfrom the file\n");
        // Every entry gets the same SRT text. Only the zip with a .srt entry loads; the one
        // holding only notes.txt fails.
        zip(new File(downloads, "Movie subs.zip"), "notes.txt", "sub/inside.srt");
        zip(new File(downloads, "Movie subs bad.zip"), "notes.txt");
        PlayActivity play = play("subs");
        until(() -> "inner".equals(Screens.text(play.vodController, R.id.subtitleView)));
        Screens.click(play.vodController, R.id.play_subtitle);
        SubtitleSettings settings = (SubtitleSettings) Screens.dialog();
        Screens.type(settings.getWindow().getDecorView(), R.id.subtitleSizeText, "28");
        Screens.click(settings.getWindow().getDecorView(), R.id.subtitleSizePlus);

        pick(play, settings, "Movie subs.srt", "from the file");
        // A file subtitle turns off the embedded track group 0.
        assertFalse(selected(play, 0));
        pick(play, settings, "Movie subs.zip", "from the zip");
        SubtitleSearchDialog search = search(settings);
        pickRow(search, "Movie subs bad.zip");
        assertEquals("字幕加载出错", Screens.toast());
        assertTrue(search.isShowing());

        PlayActivity next = play("subs");
        float scaled = next.getResources().getDisplayMetrics().scaledDensity;
        // Dividing the pixel size by scaledDensity turns it back into sp.
        assertEquals(30f, next.vodController.subtitleView.getTextSize() / scaled, 0.01f);
    }

    @Test
    public void danmakuOfTheDetailReplyShowsInStepWithThePlayer() throws Exception {
        PlayActivity play = play("danmaku");
        DanmakuView view = play.videoView.getDanMakuView();
        until(() -> view.started);
        // One item for each of the two d elements in the danmaku XML.
        assertEquals(2, view.stream.items.size.get());
        assertEquals(View.VISIBLE, view.getVisibility());
        // The danmaku view starts at or before the player's position.
        assertTrue(view.startPosition <= play.videoView.getCurrentPosition());
    }

    /** Picks the search result named name, whose line the playing video then shows. */
    private void pick(PlayActivity play, SubtitleSettings settings, String name, String line) throws InterruptedException {
        SubtitleSearchDialog search = search(settings);
        pickRow(search, name);
        assertFalse(search.isShowing());
        until(() -> line.equals(Screens.text(play.vodController, R.id.subtitleView)));
    }

    private static SubtitleSearchDialog search(SubtitleSettings settings) throws InterruptedException {
        Screens.click(settings.getWindow().getDecorView(), R.id.subtitleSearch);
        SubtitleSearchDialog search = (SubtitleSearchDialog) Screens.dialog();
        Screens.click(search.rootView, R.id.subtitleSearchSubmit);
        // Three results, all named after "Movie subs".
        until(() -> search.adapter.getItemCount() == 3);
        return search;
    }

    private static void pickRow(SubtitleSearchDialog search, String name) {
        // Clicks every row whose name matches; there is no break.
        for (int i = 0; i < 3; i++) {
            View row = Screens.row(search.resultView, i);
            if (Screens.text(row, R.id.subtitleName).equals(name)) {
                row.performClick();
            }
        }
        Screens.idle();
    }

    /** Home screen -> the video's grid card -> its detail page -> play. */
    private PlayActivity play(String id) {
        FilterHost movies = (FilterHost) home.fragments.get(0);
        // The grid lists the videos in the order of VIDEOS, so an index into VIDEOS is a grid row.
        Screens.waitFor(() -> movies.items.size() == Server.VIDEOS.length);
        int position = java.util.Arrays.asList(Server.VIDEOS).indexOf(id);
        Screens.row(movies.grid, position).performClick();
        detail = Screens.started(home, DetailActivity.class);
        Screens.waitFor(() -> detail.vodInfo != null);
        Screens.click(detail.getWindow().getDecorView(), R.id.btnPlay);
        // Built from the detail page's started intent, through a controller so it can be paused,
        // stopped and destroyed later.
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().visible();
        screens.add(screen);
        return screen.get();
    }

    private static Tracks tracks(PlayActivity play) {
        // The cast assumes the video view's player is an ExoMediaPlayer.
        return ((ExoMediaPlayer) play.videoView.getMediaPlayer()).getCurrentTracks();
    }

    private static int groups(PlayActivity play) {
        return tracks(play).getGroups().size();
    }

    private static boolean selected(PlayActivity play, int group) {
        // Returns false until the player reports enough groups, so polling before tracks load does
        // not throw IndexOutOfBoundsException.
        return groups(play) > group && tracks(play).getGroups().get(group).isSelected();
    }

    private static void write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void zip(File file, String... names) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Every entry gets the same SRT text, whatever its name.
                out.write("1\n00:00:00,000 --> 00:01:00,000\nfrom the zip\n".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** One JSON video site: a category of the videos, their details, their media and a danmaku XML. */
    static final class Server extends Loopback {
        /**
         * These ids also set the order of the category page and of the grid.
         */
        static final String[] VIDEOS = {"tracks", "keep", "subs", "danmaku"};

        Server() throws IOException {
        }

        @Override
        public Response serve(IHTTPSession session) {
            Map<String, String> p = session.getParms();
            String uri = session.getUri();
            // Takes the file name after the 7-character "/media/" prefix from the cache directory;
            // a missing file gets a 404.
            if (uri.startsWith("/media/")) {
                try {
                    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.substring(7));
                    return newFixedLengthResponse(Response.Status.OK, "video/x-matroska", new FileInputStream(file), file.length());
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
                }
            }
            String body;
            if (uri.equals("/config.json")) {
                body = "{\"sites\":[{\"key\":\"s1\",\"name\":\"Site\",\"type\":1,\"api\":\"" + url("/api") + "\"}]}";
            } else if (uri.equals("/danmaku.xml")) {
                body = "<i><d p=\"0.5,1,25\">第一条</d><d p=\"1.2,1,25\">second</d></i>";
            } else if ("list".equals(p.get("ac"))) {
                body = "{\"class\":[{\"type_id\":\"1\",\"type_name\":\"Movies\"}]}";
            } else if (p.containsKey("ids")) {
                String id = p.get("ids");
                // "tracks" gets three episodes separated by '#', each "n$url". "subs" plays
                // subs.mkv, and every other id, "danmaku" included, plays keep.mkv.
                String episodes = id.equals("tracks") ? "1$" + url("/media/tracks1.mkv") + "#2$" + url("/media/tracks2.mkv")
                        + "#3$" + url("/media/tracks3.mkv") : "1$" + url("/media/" + (id.equals("subs") ? "subs" : "keep") + ".mkv");
                // Only "danmaku" gets a vod_danmaku link to /danmaku.xml.
                body = "{\"list\":[{\"vod_id\":\"" + id + "\",\"vod_name\":\"Movie " + id + "\",\"vod_play_from\":\"A\",\"vod_play_url\":\""
                        + episodes + "\"" + (id.equals("danmaku") ? ",\"vod_danmaku\":\"" + url("/danmaku.xml") + "\"" : "") + "}]}";
            } else {
                List<String> videos = new ArrayList<>();
                for (String id : VIDEOS) {
                    videos.add(SiteServer.video(id, "Movie " + id, 2024));
                }
                // One page holds all the videos, so the grid needs no paging.
                body = "{\"page\":1,\"pagecount\":1,\"list\":[" + String.join(",", videos) + "]}";
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body);
        }
    }
}
