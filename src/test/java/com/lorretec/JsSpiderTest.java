/*
 * Serves a config, three scripts and a live list from a NanoHTTPD on loopback, and points api_url
 * at it before the home is built. The JS spider's six videos split into two categories by index
 * parity, and its playerContent builds addresses from MEDIA, which is the directory of the episode
 * file PlayerTest.mkv made. A second script defines only searchContent, so search gets one result
 * from each site while its detail lookup fails. The third script answers the live list's mitv
 * channel with the address of the channel file. Played addresses are read back from ExoPlayer and
 * compared with the file paths made in setup.
 */
package com.lorretec;

import static com.lorretec.Screens.click;
import static com.lorretec.Screens.row;
import static com.lorretec.Screens.text;
import static com.lorretec.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.PlayActivity;
import com.github.tvbox.osc.ui.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Spider sites whose api is a script, served on loopback: the home site's JS spider (two
 * categories of three videos, two episodes each), a site whose script only searches, and the live
 * list's ext-live site. Their addresses play Matroska files made here.
 */
@RunWith(RobolectricTestRunner.class)
public class JsSpiderTest {
    /**
     * Maps a request path to a body. serve reads it at request time, so entries put after the
     * server starts are still served; an unknown path gets 404 with a null body.
     */
    private final Map<String, String> files = new HashMap<>();
    private NanoHTTPD server;
    private HomeActivity home;
    private String episode;
    private String channel;
    /**
     * Set only by the test that opens the player, so stop can pause, stop and destroy that
     * activity; it stays null elsewhere.
     */
    private ActivityController<PlayActivity> play;
    private SearchActivity searchScreen;

    @Before
    public void serveConfigAndScripts() throws Exception {
        episode = PlayerTest.mkv("ep1", 2, true);
        channel = PlayerTest.mkv("ch1", 2, true);
        // Cutting after the last '/' keeps the trailing slash, so MEDIA + "ep1" + ".mkv" rebuilds
        // the episode address. The channel check also relies on mkv placing "ch1" in the same
        // directory.
        String media = "var MEDIA = '" + episode.substring(0, episode.lastIndexOf('/') + 1) + "';\n";
        // Port 0 lets the system choose a free port; the real port is read with getListeningPort
        // only after start.
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                String body = files.get(session.getUri());
                return newFixedLengthResponse(body == null ? Response.Status.NOT_FOUND : Response.Status.OK, "text/plain", body);
            }
        };
        server.start();
        String url = "http://127.0.0.1:" + server.getListeningPort();
        files.put("/config.json", "{\"sites\":[{\"key\":\"js\",\"name\":\"JS\",\"type\":3,\"api\":\"" + url + "/spider.js\"},"
                + "{\"key\":\"lost\",\"name\":\"Lost\",\"type\":3,\"api\":\"" + url + "/lost.js\"},"
                + "{\"key\":\"ext_live_protocol\",\"name\":\"Ext\",\"type\":3,\"api\":\"" + url + "/ext.js\"}],"
                + "\"lives\":[{\"name\":\"TV\",\"url\":\"" + url + "/live.txt\"}]}");
        // categoryContent keeps videos whose index mod 2 equals tid, so "0" (Films) gives v0, v2,
        // v4 and "1" gives v1, v3, v5. detailContent turns "v2" into index 2, and searchContent
        // matches the exact name only.
        files.put("/spider.js", media
                + "var videos = [];\n"
                + "for (var i = 0; i < 6; i++) videos.push({vod_id: 'v' + i, vod_name: 'Film ' + i, vod_remarks: 'HD'});\n"
                + "function homeContent(filter) {\n"
                + "  return JSON.stringify({'class': [{type_id: '0', type_name: 'Films'}, {type_id: '1', type_name: 'Shows'}]});\n}\n"
                + "function categoryContent(tid, pg, filter, extend) {\n"
                + "  return JSON.stringify({page: 1, pagecount: 1, list: videos.filter(function (v, i) { return i % 2 == tid; })});\n}\n"
                + "function detailContent(ids) {\n"
                + "  var v = videos[JSON.parse(ids)[0].substring(1)];\n"
                + "  return JSON.stringify({list: [{vod_id: v.vod_id, vod_name: v.vod_name, vod_play_from: 'js', vod_play_url: 'Ep1$ep1#Ep2$ep2'}]});\n}\n"
                + "function searchContent(key, quick) {\n"
                + "  return JSON.stringify({list: videos.filter(function (v) { return v.vod_name == key; })});\n}\n"
                + "function playerContent(flag, id, vipFlags) { return JSON.stringify({parse: 0, url: MEDIA + id + '.mkv'}); }\n");
        // Has no detailContent, so its one search result ("<key> elsewhere") cannot be opened.
        files.put("/lost.js", "function searchContent(key, quick) { return JSON.stringify({list: [{vod_id: 'x', vod_name: key + ' elsewhere'}]}); }");
        files.put("/ext.js", media + "function extResult(ext, extra) { return ext == 'mitv:' ? MEDIA + extra + '.mkv' : ''; }");
        files.put("/live.txt", "Ext,#genre#\nM,mitv://ch1\n");
        SourceManager.release();
        PrefsUtils.putString("api_url", url + "/config.json");
        home = Screens.home();
        waitFor(() -> home.fragments.size() == 2);
    }

    @After
    public void stop() {
        if (play != null) {
            play.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Opens the search tab, types the keyword and waits for two results, one from each script with
     * searchContent. It keeps the SearchActivity in searchScreen so a test can find the activity
     * it starts.
     */
    private SearchDialog search(String keyword) {
        Screens.openTab(home, "search");
        searchScreen = Screens.started(home, SearchActivity.class);
        click(searchScreen.getWindow().getDecorView(), R.id.btnSearch);
        SearchDialog box = (SearchDialog) Screens.dialog();
        Screens.type(box.getWindow().getDecorView(), R.id.etSearch, keyword);
        click(box.getWindow().getDecorView(), R.id.btnSearch);
        waitFor(() -> box.resultAdapter.getItemCount() == 2);
        return box;
    }

    /**
     * Null until the player has a media item; otherwise the item's URI as a string, for comparison
     * with the made file paths.
     */
    private static String playing(ExoPlayer player) {
        MediaItem item = player.getCurrentMediaItem();
        return item == null ? null : item.localConfiguration.uri.toString();
    }

    @Test
    public void scriptSiteShowsCategoriesDetailSearchAndPlaysItsPlayerContent() throws Exception {
        assertEquals("Shows", text(row(home.categoryBar, 1), R.id.filterValue));
        home.pager.setCurrentItem(0);
        Screens.idle();
        FilterHost films = (FilterHost) home.fragments.get(0);
        // Films holds v0, v2 and v4, so row 1 is "Film 2".
        waitFor(() -> films.items.size() == 3);
        assertEquals("Film 2", text(row(films.grid, 1), R.id.tvName));

        row(films.grid, 1).performClick();
        DetailActivity detail = Screens.started(home, DetailActivity.class);
        waitFor(() -> detail.vodInfo != null);
        assertEquals("Film 2", text(detail.getWindow().getDecorView(), R.id.tvName));
        assertEquals(2, detail.seriesAdapter.getItemCount());
        click(detail.getWindow().getDecorView(), R.id.btnPlay);
        // Built from the intent the detail page started, then set up and made visible so the
        // player is created; it is stored in play for teardown.
        play = Robolectric.buildActivity(PlayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible();
        waitFor(() -> play.get().videoView.getMediaPlayer() != null);
        ExoPlayer player = ((ExoMediaPlayer) play.get().videoView.getMediaPlayer()).player;
        waitFor(() -> episode.equals(playing(player)));
        PlayerTest.until(() -> play.get().fragment.duration == 2000);

        assertEquals("Film 3", ((FavoriteRecord) search("Film 3").resultAdapter.getItem(0)).name);
    }

    @Test
    public void aScriptWithoutTheAskedFunctionShowsNoData() {
        // Result 1 comes from the script without detailContent, so opening it ends in the toast
        // and vodInfo stays null.
        SearchDialog box = search("Film 3");
        assertEquals("Film 3 elsewhere", ((FavoriteRecord) box.resultAdapter.getItem(1)).name);
        row((RecyclerView) box.contentView, 1).performClick();
        DetailActivity detail = Screens.started(searchScreen, DetailActivity.class);
        waitFor(() -> "没找到数据".equals(Screens.toast()));
        assertNull(detail.vodInfo);
    }

    @Test
    public void extChannelPlaysTheAddressTheExtLiveSiteGives() throws Exception {
        // Waits for the loading view to go, then for the live player to hold the channel file and
        // reach STATE_READY.
        Screens.openTab(home, "live");
        LivePlayActivity live = Screens.started(home, LivePlayActivity.class);
        waitFor(() -> live.findViewById(R.id.loading).getVisibility() == View.GONE);
        waitFor(() -> channel.equals(playing(live.player)));
        PlayerTest.until(() -> live.player.getPlaybackState() == Player.STATE_READY);
    }
}
