/*
 * Drives the app through Robolectric against a four-site loopback server. The test opens Film's
 * detail page from home and runs quick search, which stores one find per site in AppState's video
 * map. It then plays an episode on a page and advances the looper by PlayFragment.PLAY_TIMEOUT to
 * see which detail page the play error starts. Only the second find's site gets a media file from
 * mkv, and that find's page is the one whose playback reaches STATE_PLAYING.
 */
package com.lorretec;

import static com.lorretec.PlayerTest.mkv;
import static com.lorretec.PlayerTest.until;
import static com.lorretec.Screens.click;
import static com.lorretec.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.Movie;
import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.github.tvbox.osc.ui.activity.PlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.VideoView;

/** A play error opens the detail page of the next video that quick search found on another site. */
@RunWith(RobolectricTestRunner.class)
public class SiteSwitchTest {
    /**
     * Started when the test instance is built and stopped in stop().
     */
    private final Server server = new Server();
    /**
     * Every PlayActivity this test builds, kept so stop() can take each one down.
     */
    private final List<ActivityController<PlayActivity>> screens = new ArrayList<>();

    public SiteSwitchTest() throws IOException {
    }

    @After
    public void stop() {
        // Each controller goes through pause, stop and destroy in lifecycle order.
        for (ActivityController<PlayActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
        // Clears the AppState singleton field so the finds stored in this test do not carry over
        // to the next.
        AppState.instance = null;
    }

    @Test
    public void playErrorsOpenEachFindOnceAndOtherVideosOfferNone() throws Exception {
        // SourceManager is released before api_url points at this server, so home loads this
        // server's four sites.
        SourceManager.release();
        PrefsUtils.putString("api_url", server.url("/config.json"));
        HomeActivity home = Screens.home();
        waitFor(() -> home.fragments.size() == 1);
        FilterHost movies = (FilterHost) home.fragments.get(0);
        waitFor(() -> movies.items.size() == 2);
        Screens.row(movies.grid, 0).performClick();
        DetailActivity film = page(shadowOf(home).getNextStartedActivity());
        click(film.getWindow().getDecorView(), R.id.btnQuickSearch);
        DetailMenuDialog menu = (DetailMenuDialog) Screens.dialog();
        // Four entries, since every site answers a search with a single "<site>-film" hit.
        waitFor(() -> menu.adapter.getItemCount() == 4);
        menu.dismiss();
        // Finds are indexed in the map's iteration order, and the assertions below use these same
        // indices.
        List<Movie.Video> finds = new ArrayList<>(AppState.getInstance().getVideoMap().values());
        // Only this find's site gets a file under the cache directory, which the server's media/
        // path serves.
        mkv(finds.get(1).sourceKey, 30, true);

        // Another video's page offers none of the finds, and does not drop them.
        Screens.row(movies.grid, 1).performClick();
        // Other was not the video quick search ran for, so its play error starts no activity.
        assertNull(playError(page(shadowOf(home).getNextStartedActivity())));

        // The chain runs Film, then find 0, then find 1, each opened from the previous page's play
        // error.
        DetailActivity first = page(playError(film));
        opened(finds.get(0), first);
        DetailActivity second = page(playError(first));
        opened(finds.get(1), second);
        // Find 1's site has the media file written by mkv, so this page plays instead of failing.
        PlayActivity plays = play(second);
        until(() -> plays.videoView.getCurrentPlayState() == VideoView.STATE_PLAYING);

        // Back on the page whose quick search ran: the last find, then nothing.
        DetailActivity third = page(playError(film));
        opened(finds.get(2), third);
        // Only three of the four finds are ever opened; after that neither page offers another.
        assertNull(playError(third));
        assertNull(playError(film));
    }

    /** The page shows the find on its site. */
    private static void opened(Movie.Video find, DetailActivity page) {
        // Site key and id are compared together in one list so a failure shows both values.
        assertEquals(List.of(find.sourceKey, find.sourceKey + "-film"), List.of(page.sourceKey, page.vodInfo.id));
    }

    /** The detail page that intent opens, once its video is shown. */
    private static DetailActivity page(Intent intent) {
        // setup() runs create, start and resume; vodInfo is filled only later, so the test waits
        // for it.
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitFor(() -> page.vodInfo != null);
        return page;
    }

    private PlayActivity play(DetailActivity page) {
        // The play button starts PlayActivity; its intent is taken from the shadow and built with
        // visible() so the window is attached.
        click(page.getWindow().getDecorView(), R.id.btnPlay);
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().visible();
        screens.add(screen);
        return screen.get();
    }

    /** Plays the page's episode, which fails: the screen that the error opens, if any. */
    private Intent playError(DetailActivity page) {
        PlayActivity play = play(page);
        // Advances the main looper's clock by PLAY_TIMEOUT so work posted with that delay runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlayFragment.PLAY_TIMEOUT));
        // This is null when the error started no activity.
        return shadowOf(play).getNextStartedActivity();
    }

    /** Four JSON sites, each with the video Film (id "<site>-film"); site s1 lists it and Other. */
    static final class Server extends Loopback {
        Server() throws IOException {
        }

        @Override
        public Response serve(IHTTPSession session) {
            Map<String, String> p = session.getParms();
            String site = session.getUri().substring(1);
            // The media path is stripped of "media/" (6 characters): /media/s2.mkv reads s2.mkv
            // from the cache directory. A missing file throws FileNotFoundException, which gives
            // 404.
            if (site.startsWith("media/")) {
                try {
                    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), site.substring(6));
                    return newFixedLengthResponse(Response.Status.OK, "video/x-matroska", new FileInputStream(file), file.length());
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
                }
            }
            String body;
            if (site.equals("config.json")) {
                List<String> sites = new ArrayList<>();
                for (int i = 1; i <= 4; i++) {
                    // Site i has api /s<i>, so in serve the path without its slash equals the site
                    // key, e.g. "s3".
                    sites.add("{\"key\":\"s" + i + "\",\"name\":\"Site " + i + "\",\"type\":1,\"api\":\"" + url("/s" + i) + "\"}");
                }
                body = "{\"sites\":[" + String.join(",", sites) + "]}";
            } else if ("list".equals(p.get("ac"))) {
                body = "{\"class\":[{\"type_id\":\"1\",\"type_name\":\"Movies\"}]}";
            } else if (p.containsKey("ids")) {
                String id = p.get("ids");
                // Every detail has one episode, /media/<site>.mkv; the id "other" is named Other
                // and every other id is named Film.
                body = "{\"list\":[{\"vod_id\":\"" + id + "\",\"vod_name\":\"" + (id.equals("other") ? "Other" : "Film")
                        + "\",\"vod_play_from\":\"A\",\"vod_play_url\":\"Ep1$" + url("/media/" + site + ".mkv") + "\"}]}";
            } else if (p.containsKey("wd")) {
                // The hit id is "<site>-film" and its name echoes the query.
                body = "{\"list\":[" + SiteServer.video(site + "-film", p.get("wd"), 1) + "]}";
            } else {
                // Any other request, category listing included, returns s1-film and other
                // whichever site is asked.
                body = "{\"page\":1,\"pagecount\":1,\"list\":[" + SiteServer.video("s1-film", "Film", 1) + ","
                        + SiteServer.video("other", "Other", 1) + "]}";
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body);
        }
    }
}
