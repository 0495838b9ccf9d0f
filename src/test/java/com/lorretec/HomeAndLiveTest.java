/*
 * Tests the home screen, search, play-error site switching and live TV against a local NanoHTTPD
 * server started for each test. The server answers requests for the config, a live list and JSON
 * sites. The config reply blocks on configGate, so a test can hold the config back and release it
 * later. SourceManager is released before each test. After each test the gate is opened, the
 * server is stopped and the app's queue is replaced, so no server thread is left waiting and no
 * state carries over.
 */
package com.lorretec;

import static com.lorretec.Screens.click;
import static com.lorretec.Screens.row;
import static com.lorretec.Screens.type;
import static com.lorretec.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.github.tvbox.osc.ui.activity.FastSearchActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import fi.iki.elonen.NanoHTTPD;

/**
 * The category bar's DOWN border key, typed searches in the history, the site switch
 * queue on a play error, the live list after a late config, live favourites and the focused channel.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndLiveTest {
    /**
     * Closed until counted down; both homeWithConfig and stop count it down, and a second
     * countDown has no effect.
     */
    private final CountDownLatch configGate = new CountDownLatch(1);
    private NanoHTTPD server;
    private HomeActivity home;

    @Before
    public void serve() throws Exception {
        SourceManager.release();
        // Port 0 lets the server pick a free port, which url reads back.
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // getParms gives the query parameters, which reply uses to choose the answer.
                return newFixedLengthResponse(reply(session.getUri(), session.getParms()));
            }
        };
        server.start();
    }

    @After
    public void stop() {
        // The gate opens before the server stops, so a config request still waiting in reply can
        // return.
        configGate.countDown();
        server.stop();
        AppState.getInstance().newQueue();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getListeningPort() + path;
    }

    /** Three JSON sites (each finds the searched name and one other) and a live list; the config waits for the gate. */
    private String reply(String path, Map<String, String> p) {
        // A config request waits here until the gate opens; an interrupted wait returns an empty
        // body.
        if (path.equals("/config.json")) {
            try {
                configGate.await();
            } catch (InterruptedException e) {
                return "";
            }
            List<String> sites = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                sites.add("{\"key\":\"s" + i + "\",\"name\":\"Site " + i + "\",\"type\":1,\"api\":\"" + url("/s" + i) + "\"}");
            }
            // Three type 1 sites, s1 to s3, whose APIs point back at this server, plus one live
            // source named TV.
            return "{\"sites\":[" + String.join(",", sites) + "],\"lives\":[{\"name\":\"TV\",\"url\":\"" + url("/live.txt") + "\"}]}";
        } else if (path.equals("/live.txt")) {
            // One genre line, News, followed by channels A and B.
            return "News,#genre#\nA,http://h/a\nB,http://h/b\n";
        } else if ("list".equals(p.get("ac"))) {
            return "{\"class\":[{\"type_id\":\"1\",\"type_name\":\"Movies\"},{\"type_id\":\"2\",\"type_name\":\"Empty\"}]}";
        } else if (p.containsKey("ids")) {
            return "{\"list\":[{\"vod_id\":\"1\",\"vod_name\":\"Film\",\"vod_play_from\":\"A\","
                    + "\"vod_play_url\":\"Ep1$file:///no/1.mkv#Ep2$file:///no/2.mkv#Ep3$file:///no/3.mkv\"}]}";
        } else if (p.containsKey("wd")) {
            // The first hit has exactly the searched word as its name, and the second adds " 2".
            return "{\"list\":[" + SiteServer.video("1", p.get("wd"), 1) + "," + SiteServer.video("2", p.get("wd") + " 2", 1) + "]}";
        } else if ("1".equals(p.get("t"))) {
            return "{\"page\":1,\"pagecount\":1,\"list\":[" + SiteServer.video("1", "Film", 1) + "]}";
        }
        return "{\"page\":1,\"pagecount\":1,\"list\":[]}";
    }

    /**
     * Opens the gate before pointing api_url at the server, so the config arrives at once, then
     * waits for the home screen to hold both category fragments.
     */
    private HomeActivity homeWithConfig() {
        configGate.countDown();
        PrefsUtils.putString("api_url", url("/config.json"));
        HomeActivity home = Screens.home();
        waitFor(() -> home.fragments.size() == 2);
        return home;
    }

    /** The texts of the toasts shown (Toast or utilcodex's ToastUtils). */
    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // A toast with its own message view gives that text; otherwise the text is read from
            // the shadow's "text" field by reflection.
            TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
            texts.add(message == null ? ReflectionHelpers.getField(shadowOf(toast), "text") : message.getText().toString());
        }
        return texts;
    }

    @Test
    public void downFromTheCategoryBarReachesTheHomeKeyListenerAndEmptyPageConsumesIt() {
        home = homeWithConfig();
        FilterHost movies = (FilterHost) home.fragments.get(0);
        waitFor(() -> movies.items.size() == 1);
        Screens.layout(movies.grid);
        // Focus starts on the first category of the bar.
        assertTrue(row(home.categoryBar, 0).requestFocus());
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // The grid below has a row, but the bar has none below its own: the bar is at its border.
        assertFalse(home.dispatchKeyEvent(down));
        // keyHandled shows that the home key listener saw the event, even though dispatch returned
        // false.
        assertTrue(home.keyHandled);

        home.pager.setCurrentItem(1);
        FilterHost empty = (FilterHost) home.fragments.get(1);
        // In the Empty category, once its first page has loaded empty, the same DOWN key is
        // consumed.
        waitFor(() -> empty.page == 1 && !empty.loading);
        assertTrue(home.dispatchKeyEvent(down));
    }

    @Test
    public void typedSearchesEnterTheHistoryAndAHistoryClickSearchesAgain() {
        home = homeWithConfig();
        Screens.openTab(home, "search");
        SearchActivity search = Screens.started(home, SearchActivity.class);
        click(search.getWindow().getDecorView(), R.id.btnSearch);
        View box = Screens.dialog().getWindow().getDecorView();
        // A blank word starts no search and adds nothing to the history.
        type(box, R.id.etSearch, " ");
        click(box, R.id.btnSearch);
        assertEquals(0, search.historyAdapter.getItemCount());
        // The searches are "Star", " Moon " and "Star" again; the history ends with one trimmed
        // entry per word.
        for (String word : new String[]{"Star", " Moon ", "Star"}) {
            type(box, R.id.etSearch, word);
            click(box, R.id.btnSearch);
        }
        assertEquals(List.of("Star", "Moon"), search.historyAdapter.mData);

        // The second history entry, Moon, opens fast search for that word.
        row(search.findViewById(R.id.mGridViewHistory), 1).performClick();
        FastSearchActivity results = Screens.started(search, FastSearchActivity.class);
        assertEquals("Moon", Screens.text(results.getWindow().getDecorView(), R.id.tvName));
    }

    @Test
    public void playErrorsSwitchToEachOtherSiteFoundByQuickSearchOnce() throws Exception {
        home = homeWithConfig();
        FilterHost movies = (FilterHost) home.fragments.get(0);
        waitFor(() -> movies.items.size() == 1);
        row(movies.grid, 0).performClick();
        DetailActivity detail = Screens.started(home, DetailActivity.class);
        waitFor(() -> detail.vodInfo != null);
        click(detail.getWindow().getDecorView(), R.id.btnQuickSearch);
        DetailMenuDialog menu = (DetailMenuDialog) Screens.dialog();
        waitFor(() -> menu.adapter.getItemCount() == 6);
        // Other sites' finds named as the video, in the order found (the sites answer in any order).
        List<String> queued = new ArrayList<>(AppState.getInstance().getVideoMap().keySet());
        // s1 is the site the video came from, so only s2 and s3 are queued.
        assertEquals(List.of("s2", "s3"), queued.stream().sorted().toList());
        menu.dismiss();

        click(detail.getWindow().getDecorView(), R.id.btnPlay);
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().visible();
        PlayActivity play = screen.get();
        // Every episode points at a missing file, so each one fails after PLAY_TIMEOUT.
        List<String> switches = List.of();
        for (int episode = 0; episode < 3; episode++) {
            if (episode > 0) {
                click(play.vodController, R.id.play_next);
            }
            // Advancing the main looper by PLAY_TIMEOUT lets the timeout fire without waiting in
            // real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlayFragment.PLAY_TIMEOUT));
            assertTrue(toasts().contains("播放错误"));
            switches = toasts().stream().filter(text -> text.startsWith("站点切换至")).toList();
            // Each queued site is offered once; the third error switches nowhere.
            assertEquals(Math.min(episode + 1, 2), switches.size());
        }
        // The switch toasts name the sites in queue order; charAt(1) takes the digit from the key
        // "s2" or "s3" to build the site's name.
        assertEquals(List.of("站点切换至Site " + queued.get(0).charAt(1), "站点切换至Site " + queued.get(1).charAt(1)), switches);
        // The player is taken through pause, stop and destroy so that nothing of it outlives the
        // test.
        screen.pause().stop().destroy();
    }

    /**
     * Waits until the loading view is gone, then returns the same screen.
     */
    private LivePlayActivity loaded(LivePlayActivity screen) {
        waitFor(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
        return screen;
    }

    private LivePlayActivity openLive() {
        Screens.openTab(home, "live");
        return loaded(Screens.started(home, LivePlayActivity.class));
    }

    /**
     * Channel names of a group, in list order.
     */
    private static List<String> names(LiveChannelGroup group) {
        List<String> names = new ArrayList<>();
        for (LiveChannelItem channel : group.getLiveChannels()) {
            names.add(channel.getChannelName());
        }
        return names;
    }

    @Test
    public void liveFirstWaitsForALateConfigAndAFailedConfigGivesAnEmptyList() throws Exception {
        // With home_activity set to 1, the home screen starts live TV itself, which the next line
        // picks up.
        PrefsUtils.put("home_activity", 1);
        PrefsUtils.putString("api_url", url("/config.json"));
        home = Screens.home();
        LivePlayActivity screen = Screens.started(home, LivePlayActivity.class);
        // The gate is still closed, so after 300 ms the config is pending; live TV stays open and
        // shows loading instead of finishing.
        Thread.sleep(300);
        Screens.idle();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading).getVisibility());
        configGate.countDown();
        loaded(screen);
        // Index 1 is the News group, since the favourites group sits at index 0.
        assertEquals(List.of("A", "B"), names(screen.liveChannelGroupList.get(1)));

        // The live list's address given as the config's: the config fails and the list is empty.
        SourceManager.release();
        // The live list is not a valid config, so loading fails and live TV finishes with the
        // empty-list toast.
        PrefsUtils.putString("api_url", url("/live.txt"));
        home = Screens.home();
        LivePlayActivity failed = Screens.started(home, LivePlayActivity.class);
        waitFor(failed::isFinishing);
        // The home screen's failure toast comes from another thread, before or after this one.
        assertTrue(toasts().contains("频道列表为空"));
    }

    @Test
    public void longPressFollowsTheSavedFavouritesGroup() {
        home = homeWithConfig();
        LivePlayActivity screen = openLive();
        click(screen.getWindow().getDecorView(), R.id.videoView);
        // A long press on the second channel, B, adds it to favourites, which outlive the screen.
        row(screen.findViewById(R.id.channelList), 1).performLongClick();
        screen.finish();

        // After a restart the saved favourite B is removed, not added twice.
        screen = openLive();
        RecyclerView channels = screen.findViewById(R.id.channelList);
        RecyclerView groups = screen.findViewById(R.id.groupList);
        click(screen.getWindow().getDecorView(), R.id.videoView);
        // Row 1 of the groups is News and row 1 of its channels is B; long-pressing B removes it
        // from favourites, leaving that group empty.
        row(groups, 1).performClick();
        row(channels, 1).performLongClick();
        assertEquals("收藏移除", Screens.toast());
        assertTrue(screen.liveChannelGroupList.get(0).getLiveChannels().isEmpty());

        // A added, then removed inside the favourites group, is added again from its own group.
        row(channels, 0).performLongClick();
        // The favourites group is opened and A is long-pressed there, which removes it. Back in
        // News, another long press on A adds it again, with the success toast.
        row(groups, 0).performClick();
        row(channels, 0).performLongClick();
        row(groups, 1).performClick();
        row(channels, 0).performLongClick();
        assertEquals("收藏成功", Screens.toast());
        assertEquals(List.of("A"), names(screen.liveChannelGroupList.get(0)));
        // The favourites saved in the cache under this key match the group on screen.
        assertEquals(List.of("A"), names(AppUtils.getCachedObject("live_chanele_collectd", LiveChannelGroup.class)));
    }

    @Test
    public void focusedPlayingChannelLosesItsColourUntilFocusMovesOn() {
        home = homeWithConfig();
        LivePlayActivity screen = openLive();
        // Waits until channel 0 is the one playing.
        waitFor(() -> screen.channelAdapter.playingIndex == 0);
        click(screen.getWindow().getDecorView(), R.id.videoView);
        RecyclerView channels = screen.findViewById(R.id.channelList);
        int blue = screen.getColor(R.color.color_1890FF);
        // The playing channel's name is blue while unfocused and white while focused. When focus
        // moves to row 1, row 0 turns blue again and row 1 turns white.
        assertEquals(blue, nameColor(channels, 0));
        assertTrue(row(channels, 0).requestFocus());
        Screens.idle();
        assertEquals(Color.WHITE, nameColor(channels, 0));
        assertTrue(row(channels, 1).requestFocus());
        Screens.idle();
        assertEquals(blue, nameColor(channels, 0));
        assertEquals(Color.WHITE, nameColor(channels, 1));
    }

    /**
     * The current text colour of the channel name in the given row.
     */
    private static int nameColor(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvChannelName)).getCurrentTextColor();
    }
}
