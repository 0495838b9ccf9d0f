/*
 * Covers three play-screen paths under Robolectric against one loopback Server, which serves a
 * config, a live list, a site's JSON replies and an MKV file from the app cache. The first test
 * focuses live channel rows and presses OK or ENTER, checking the playing channel, focus and row
 * colours. The second puts subtitle files in Downloads and picks each through the subtitle
 * settings and search dialogs: a readable one replaces the cues, and unreadable ones leave them as
 * they were. The third enters a config URL from the settings tab, then checks two Back presses.
 * The constructor builds and starts the server, and stop tears down any play screen before
 * stopping it.
 */
package com.lorretec;

import static com.lorretec.PlayerTest.until;
import static com.lorretec.Screens.click;
import static com.lorretec.Screens.dialog;
import static com.lorretec.Screens.idle;
import static com.lorretec.Screens.row;
import static com.lorretec.Screens.text;
import static com.lorretec.Screens.type;
import static com.lorretec.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.PlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/** OK on a live channel row, a subtitle file that can't be read, Back from the settings list. */
@RunWith(RobolectricTestRunner.class)
public class OkSubtitleBackTest {

    /** A config with one site (a category of two videos, each playing subs.mkv) and a live list of two groups. */
    private static final class Server extends Loopback {
        /**
         * Loopback's constructor already binds and starts the server, so nothing else is needed
         * here.
         */
        Server() throws IOException {
        }

        @Override
        public Response serve(IHTTPSession session) {
            // The reply depends on query parameters as well as the path.
            Map<String, String> p = session.getParms();
            String uri = session.getUri();
            // The MKV file comes from the cache directory. A missing file throws
            // FileNotFoundException, an IOException, and gets a 404.
            if (uri.equals("/subs.mkv")) {
                try {
                    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "subs.mkv");
                    // Passing the length lets the response send a Content-Length instead of
                    // chunking.
                    return newFixedLengthResponse(Response.Status.OK, "video/x-matroska", new FileInputStream(file), file.length());
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
                }
            }
            String body;
            if (uri.equals("/config.json")) {
                // One type-1 site whose API is this server's /api, plus one live source pointing
                // at /live.txt.
                body = "{\"sites\":[{\"key\":\"s\",\"name\":\"S\",\"type\":1,\"api\":\"" + url("/api") + "\"}],"
                        + "\"lives\":[{\"name\":\"TV\",\"url\":\"" + url("/live.txt") + "\"}]}";
            } else if (uri.equals("/live.txt")) {
                // Two groups of two channels. With the favourites group first, Sport is group row
                // 2.
                body = "News,#genre#\nA," + url("/a") + "\nB," + url("/b") + "\nSport,#genre#\nC," + url("/c") + "\nD," + url("/d") + "\n";
            } else if ("list".equals(p.get("ac"))) {
                body = "{\"class\":[{\"type_id\":\"1\",\"type_name\":\"Movies\"}]}";
            } else if (p.containsKey("ids")) {
                // Whatever the requested id, the detail has one episode playing /subs.mkv.
                body = "{\"list\":[{\"vod_id\":\"1\",\"vod_name\":\"Movie subs\",\"vod_play_from\":\"A\",\"vod_play_url\":\"1$" + url("/subs.mkv") + "\"}]}";
            } else {
                // "Movie subs" is listed first, so grid row 0 opens it.
                body = "{\"page\":1,\"pagecount\":1,\"list\":[" + SiteServer.video("1", "Movie subs", 2024) + ","
                        + SiteServer.video("2", "Other", 2023) + "]}";
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body);
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final Server server;
    /**
     * Set only by the subtitle test, hence the null check in stop.
     */
    private ActivityController<PlayActivity> playScreen;

    public OkSubtitleBackTest() throws IOException {
        server = new Server();
        SourceManager.release();
    }

    @After
    public void stop() {
        if (playScreen != null) {
            // Walks the controller's activity down through its lifecycle before the server goes
            // away.
            playScreen.pause().stop().destroy();
        }
        server.stop();
    }

    private HomeActivity homeWithConfig() {
        // Stored before the home screen is built, so it loads this server's config.
        PrefsUtils.putString("api_url", server.url("/config.json"));
        HomeActivity home = Screens.home();
        // One fragment means the site's category has been set up.
        waitFor(() -> home.fragments.size() == 1);
        return home;
    }

    /** Focuses a channel row and presses key (OK) on it, the way a remote does. */
    private static void pressOn(LivePlayActivity live, RecyclerView channels, int position, int key) {
        // A key event goes to the focused view, so the request must succeed for the press to reach
        // this row.
        assertTrue(row(channels, position).requestFocus());
        idle();
        // A down and an up event, as a remote sends.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        idle();
        // A layout pass applies the new focus and colours before anything is asserted.
        Screens.layout(channels);
        idle();
    }

    /** The name colour of the channel row at position. */
    private static int nameColor(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvChannelName)).getCurrentTextColor();
    }

    /** The channel played, its row still focused and white, the other row white. */
    private static void assertPlays(LivePlayActivity live, RecyclerView channels, String name, int position) {
        assertEquals(name, live.playingChannel.getChannelName());
        assertEquals(row(channels, position), channels.getFocusedChild());
        assertEquals(position, live.channelAdapter.selectedIndex);
        assertEquals(Color.WHITE, nameColor(channels, position));
        // In a two-row group, 1 - position is the other row (0 and 1 swap).
        assertEquals(Color.WHITE, nameColor(channels, 1 - position));
    }

    @Test
    public void okOnAChannelRowPlaysItInThePlayingGroupAndInAnother() {
        HomeActivity home = homeWithConfig();
        Screens.openTab(home, "live");
        LivePlayActivity live = Screens.started(home, LivePlayActivity.class);
        waitFor(() -> live.findViewById(R.id.loading).getVisibility() == View.GONE);
        click(live.getWindow().getDecorView(), R.id.videoView);
        RecyclerView channels = live.findViewById(R.id.channelList);
        // The first channel plays as soon as the list loads.
        assertEquals("A", live.playingChannel.getChannelName());

        // Row 1 of News is B, which is in the group already playing.
        pressOn(live, channels, 1, KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlays(live, channels, "B", 1);
        // Row 2 of the group list is Sport, a group other than the playing one.
        row(live.findViewById(R.id.groupList), 2).performClick();
        idle();
        // ENTER on row 0 of Sport plays C and makes Sport the playing group.
        pressOn(live, channels, 0, KeyEvent.KEYCODE_ENTER);
        assertPlays(live, channels, "C", 0);
        assertEquals(2, live.playingGroup);
    }

    @Test
    public void aSubtitleFileThatCantBeReadOrHasNoLinesKeepsTheOneInUse() throws Exception {
        // Made before the play screen asks the server for /subs.mkv.
        PlayerTest.mkv("subs", 30, false);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // Two cues: "first line" from 0 to 40 s and "second line" from 40 to 60 s.
        Files.writeString(new File(downloads, "Movie subs.srt").toPath(),
                "1\n00:00:00,000 --> 00:00:40,000\nfirst line\n\n2\n00:00:40,000 --> 00:01:00,000\nsecond line\n");
        // A VTT body with no header line; this test expects it to fail loading.
        Files.writeString(new File(downloads, "Movie subs.vtt").toPath(), "00:00.000 --> 01:00.000\nno header\n");
        // Text with no timed cues at all.
        Files.writeString(new File(downloads, "Movie subs none.srt").toPath(), "no lines here\n");
        HomeActivity home = homeWithConfig();
        FilterHost movies = (FilterHost) home.fragments.get(0);
        waitFor(() -> movies.items.size() == 2);
        row(movies.grid, 0).performClick();
        DetailActivity detail = Screens.started(home, DetailActivity.class);
        waitFor(() -> detail.vodInfo != null);
        click(detail.getWindow().getDecorView(), R.id.btnPlay);
        // Built from the intent the detail page started, through a controller that stop can tear
        // down.
        playScreen = Robolectric.buildActivity(PlayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible();
        PlayActivity play = playScreen.get();

        click(play.vodController, R.id.play_subtitle);
        SubtitleSettings settings = (SubtitleSettings) dialog();
        SubtitleSearchDialog search = pick(settings, "Movie subs.srt");
        // A readable pick closes the search dialog.
        assertFalse(search.isShowing());
        until(() -> "first line".equals(text(play.vodController, R.id.subtitleView)));
        for (String bad : new String[]{"Movie subs.vtt", "Movie subs none.srt"}) {
            // Toasts are reset so that toast() reports this pick's message.
            ShadowToast.reset();
            search = pick(settings, bad);
            assertEquals("字幕加载出错", Screens.toast());
            assertTrue(search.isShowing());
            // Dismissed here so the next pick opens a fresh search dialog.
            search.dismiss();
        }
        // Still the two cues from the SRT, so neither failed load replaced them.
        assertEquals(2, play.vodController.subtitleView.subtitleEngine.cues.size());
        until(() -> "first line".equals(text(play.vodController, R.id.subtitleView)));
    }

    /** Searches the subtitles named as the video and clicks the result named name. */
    private static SubtitleSearchDialog pick(SubtitleSettings settings, String name) throws InterruptedException {
        click(settings.getWindow().getDecorView(), R.id.subtitleSearch);
        SubtitleSearchDialog search = (SubtitleSearchDialog) dialog();
        click(search.rootView, R.id.subtitleSearchSubmit);
        // Three results: the three Downloads files named after "Movie subs".
        until(() -> search.adapter.getItemCount() == 3);
        // Clicks every row whose name matches; there is no break, and the names here are distinct.
        for (int i = 0; i < 3; i++) {
            View result = row(search.resultView, i);
            if (text(result, R.id.subtitleName).equals(name)) {
                result.performClick();
            }
        }
        idle();
        return search;
    }

    @Test
    public void backFromTheSettingsListShowsTheGridLoadedMeanwhileAndBackOnTheGridCloses() {
        HomeActivity home = Screens.home();
        Screens.openTab(home, "setting");
        Screens.openTab(home, "config");
        // The settings tab's config item opens an input dialog.
        View api = dialog().getWindow().getDecorView();
        // An ftp URL is rejected, and the dialog stays open.
        type(api, R.id.input, "ftp://x");
        click(api, R.id.inputSubmit);
        assertTrue(dialog().isShowing());
        type(api, R.id.input, server.url("/config.json"));
        click(api, R.id.inputSubmit);
        waitFor(() -> home.fragments.size() == 1);
        FilterHost movies = (FilterHost) home.fragments.get(0);
        waitFor(() -> movies.items.size() == 2);

        // The first Back leaves the settings list and shows the pager; the screen does not close.
        home.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(home.isFinishing());
        ViewGroup content = home.findViewById(R.id.contentFrame);
        assertEquals(1, content.getChildCount());
        assertEquals(home.pager, content.getChildAt(0));
        // Grid row 1 shows the second video, loaded while settings were open.
        assertEquals("Other", text(row(movies.grid, 1), R.id.tvName));
        home.getOnBackPressedDispatcher().onBackPressed();
        // Back on the grid closes the home screen.
        assertTrue(home.isFinishing());
    }
}
