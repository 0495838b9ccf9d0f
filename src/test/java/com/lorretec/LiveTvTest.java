/*
 * Drives the live TV screen under Robolectric against a channel list that a loopback NanoHTTPD
 * server returns from the mutable list field. Before each home screen is built, SourceManager's
 * live URL is pointed at that server. Each test sets the list text and opens the live tab through
 * open, which waits until the loading view is gone. It then checks the parsed groups, the channel
 * adapter's data, the player's current URI, row colours and panel visibility. await pumps the main
 * looper in 10 ms steps for up to 500 rounds, so a condition that never holds fails after about
 * five seconds.
 */
package com.lorretec;

import static com.lorretec.Screens.click;
import static com.lorretec.Screens.idle;
import static com.lorretec.Screens.row;
import static com.lorretec.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.LiveEpgDate;
import com.github.tvbox.osc.bean.SourceBean;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import fi.iki.elonen.NanoHTTPD;

/** The live TV screen, opened from the home screen's live tab, on channel lists served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    /**
     * Started in serveList and stopped in stopServer, so each test has its own server on its own
     * port.
     */
    private NanoHTTPD server;
    /**
     * Read when each request arrives, so assigning it before opening a screen changes what that
     * screen's fetch receives.
     */
    private String list = "";
    private HomeActivity home;

    @Before
    public void serveList() throws Exception {
        SourceManager.release();
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // Every path gets the same body, so the /live.txt path in the URL is never
                // checked.
                return newFixedLengthResponse(list);
            }
        };
        server.start();
        SourceManager.get().liveUrl = "http://127.0.0.1:" + server.getListeningPort() + "/live.txt";
        home = Screens.home();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Stops as soon as done holds. The final assert evaluates done once more, so a condition that
     * became true on the last round passes and one still false fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the live tab on the list text and waits for it to load. */
    private LivePlayActivity open(String text) throws InterruptedException {
        // Set before the tab opens, so the screen's first fetch gets this text.
        list = text;
        Screens.openTab(home, "live");
        return loaded(Screens.started(home, LivePlayActivity.class));
    }

    private static LivePlayActivity loaded(LivePlayActivity live) throws InterruptedException {
        // A GONE loading view is the sign the list was parsed and a channel chosen.
        await(() -> live.findViewById(R.id.loading).getVisibility() == View.GONE);
        return live;
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Any item that is neither a group nor a channel fails the cast with a
            // ClassCastException.
            names.add(item instanceof LiveChannelGroup ? ((LiveChannelGroup) item).getGroupName()
                    : ((LiveChannelItem) item).getChannelName());
        }
        return names;
    }

    private static String playing(LivePlayActivity live) {
        MediaItem item = live.player.getCurrentMediaItem();
        // Null when the player has no current item; the ext-protocol test asserts exactly that.
        return item == null ? null : item.localConfiguration.uri.toString();
    }

    private static void awaitPlaying(LivePlayActivity live, String url) throws InterruptedException {
        // Calling equals on url keeps a null from playing as "not yet" instead of throwing.
        await(() -> url.equals(playing(live)));
    }

    private static RecyclerView list(LivePlayActivity live, int id) {
        return live.findViewById(id);
    }

    private static int color(RecyclerView list, int position, int textId) {
        return ((TextView) row(list, position).findViewById(textId)).getCurrentTextColor();
    }

    @Test
    public void m3uAndTextListsShowGroupsAfterFavouritesAndPlayTheFirstChannel() throws Exception {
        // In this M3U text, a bare URL line after a channel's URL adds a second source to that
        // channel (1a, then 1b). CCTV-2 rejoins News even though Film comes between.
        LivePlayActivity live = open("#EXTM3U\r\n#EXTINF:-1 group-title=\"News\",CCTV-1\r\nhttp://h/1a\r\n"
                + "http://h/1b\r\n#EXTINF:-1 group-title=\"Film\",Movie\r\nhttp://h/2\r\n"
                + "#EXTINF:-1 group-title=\"News\",CCTV-2\r\nhttp://h/3\r\n");
        // The fixed first group comes before the list's groups, which keep the order they first
        // appear in: News before Film.
        assertEquals(List.of("收藏频道", "News", "Film"), names(live.liveChannelGroupList));
        List<LiveChannelItem> news = live.liveChannelGroupList.get(1).getLiveChannels();
        assertEquals(List.of("CCTV-1", "CCTV-2"), names(news));
        // The number counts within the group: CCTV-2 is the third entry in the file but the second
        // in News, so it is 2.
        assertEquals(2, news.get(1).getChannelNum());
        assertEquals(List.of("http://h/1a", "http://h/1b"), news.get(0).getChannelUrls());
        // The first channel of the first listed group plays its first source.
        awaitPlaying(live, "http://h/1a");
        assertEquals(List.of("CCTV-1", "CCTV-2"), names(live.channelAdapter.mData));

        // The "live first" preference opens the live screen at start.
        PrefsUtils.put("home_activity", 1);
        // In this text format, "Name,#genre#" starts a group and '#' separates a channel's
        // sources. The line without a comma and the ftp channel B are left out of News. Ch0, which
        // comes before any genre line, lands in a trailing group.
        list = "Ch0,http://h/0\nNews,#genre#\nA,http://h/a#rtmp://h/a2\nno comma\nB,ftp://h/b\n"
                + "Sport,#genre#\nC,http://h/c\n";
        home = Screens.home();
        live = loaded(Screens.started(home, LivePlayActivity.class));
        // The group for channels listed before any genre line comes last, even though Ch0 is the
        // first line of the list.
        assertEquals(List.of("收藏频道", "News", "Sport", "未分组"), names(live.liveChannelGroupList));
        assertEquals(List.of("A"), names(live.liveChannelGroupList.get(1).getLiveChannels()));
        assertEquals(List.of("http://h/a", "rtmp://h/a2"), live.liveChannelGroupList.get(1).getLiveChannels().get(0).getChannelUrls());
        assertEquals(List.of("Ch0"), names(live.liveChannelGroupList.get(3).getLiveChannels()));
        awaitPlaying(live, "http://h/a");

        // No line yields a channel, so a toast appears and the screen finishes itself.
        live = open("no channels here\n");
        assertEquals("频道列表为空", Screens.toast());
        assertTrue(live.isFinishing());
    }

    @Test
    public void extProtocolChannelsWithoutAnExtScriptPlayNothing() throws Exception {
        LivePlayActivity live = open("Ext,#genre#\nM,mitv://abc\n");
        // Nothing will ever play here, so the wait is for the view model's result instead of a
        // playing URL.
        await(live.viewModel.result::isInitialized);
        // No ext_live_protocol site in the config: nothing to play.
        assertNull(playing(live));

        // A site with only a key, registered under the key the ext protocol looks up.
        SourceBean site = GsonUtils.fromJson("{\"key\":\"ext_live_protocol\"}", SourceBean.class);
        SourceManager.get().sourceBeanList.put("ext_live_protocol", site);
        LivePlayActivity again = open("Ext,#genre#\nM,mitv://abc\n");
        await(again.viewModel.result::isInitialized);
        // A site without a script has the stand-in spider, which has no content.
        assertNull(playing(again));
    }

    /** Runs the screen's own frames, which lay its lists out. */
    private static void frames() {
        // Advances the main looper's clock by 100 ms, so layout passes posted by the lists run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The channel names a list shows, top down. */
    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // getChildCount counts only rows that have been laid out, so the list must be laid out
        // first (see frames).
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvChannelName)).getText().toString());
        }
        return names;
    }

    @Test
    public void longPressAddsAndRemovesFavouritesThatSurviveARestart() throws Exception {
        String text = "News,#genre#\nA,http://h/a\nB,http://h/b\nC,http://h/c\n";
        LivePlayActivity live = open(text);
        // A tap on the video view opens the channel panel, so its rows exist to press.
        click(live.getWindow().getDecorView(), R.id.videoView);
        // Long-pressing rows 0 and 2 of News adds A and C.
        row(list(live, R.id.channelList), 0).performLongClick();
        row(list(live, R.id.channelList), 2).performLongClick();
        assertEquals("收藏成功", Screens.toast());
        // Finishing makes the next open build a new activity, which has to load the favourites
        // from storage.
        live.finish();

        live = open(text);
        // Group 0 holds the favourites in the order they were added.
        assertEquals(List.of("A", "C"), names(live.liveChannelGroupList.get(0).getLiveChannels()));
        click(live.getWindow().getDecorView(), R.id.videoView);
        // Row 0 of the group list is the favourites group.
        row(list(live, R.id.groupList), 0).performClick();
        frames();
        RecyclerView channels = list(live, R.id.channelList);
        assertEquals(List.of("A", "C"), shown(channels));
        // Removed inside the favourites group: the other favourite stays on screen and stored.
        channels.getChildAt(0).performLongClick();
        assertEquals("收藏移除", Screens.toast());
        frames();
        assertEquals(List.of("C"), shown(channels));
        // Reading the cached group back shows the removal was stored, not only drawn.
        assertEquals(List.of("C"), names(AppUtils.getCachedObject("live_chanele_collectd", LiveChannelGroup.class).getLiveChannels()));
        channels.getChildAt(0).performLongClick();
        frames();
        assertEquals(List.of(), shown(channels));

        live = open(text);
        // After both removals and a restart, the favourites group is empty.
        assertTrue(live.liveChannelGroupList.get(0).getLiveChannels().isEmpty());
    }

    @Test
    public void sidePanelsColourTheSelectionAndHideAfterFiveIdleSeconds() throws Exception {
        LivePlayActivity live = open("News,#genre#\nA,http://h/a\nSport,#genre#\nC,http://h/c#http://h/c2\n");
        View panel = live.findViewById(R.id.channelLayout);
        click(live.getWindow().getDecorView(), R.id.videoView);
        assertEquals(View.VISIBLE, panel.getVisibility());

        RecyclerView groups = list(live, R.id.groupList);
        // Row 2 is Sport: row 0 is favourites and row 1 is News.
        row(groups, 2).performClick();
        assertEquals(List.of("C"), names(live.channelAdapter.mData));
        // The selected row takes this colour; the other group rows stay white.
        int blue = live.getColor(R.color.color_1890FF);
        assertEquals(blue, color(groups, 2, R.id.tvChannelGroupName));
        assertEquals(Color.WHITE, color(groups, 1, R.id.tvChannelGroupName));

        RecyclerView dates = list(live, R.id.dateList);
        row(dates, 3).performClick();
        // The EPG date label shows the picked date's parameter value.
        String date = ((LiveEpgDate) live.dateAdapter.mData.get(3)).getDateParamVal();
        assertEquals(date, Screens.text(live.getWindow().getDecorView(), R.id.tvEpgDate));
        assertEquals(blue, color(dates, 3, R.id.tvChannelGroupName));
        // Unselected date rows use a different colour from unselected group rows.
        assertEquals(live.getColor(R.color.color_CCFFFFFF), color(dates, 6, R.id.tvChannelGroupName));

        // Each input restarts the 5 s countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        row(dates, 4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, panel.getVisibility());

        // The settings panel lists the playing channel's sources; picking one plays it.
        click(live.getWindow().getDecorView(), R.id.videoView);
        // Sport is still the selected group, so row 0 is C, whose first source plays.
        row(list(live, R.id.channelList), 0).performClick();
        awaitPlaying(live, "http://h/c");
        // A long press on the video shows the settings list with one row for each source of the
        // playing channel.
        live.findViewById(R.id.videoView).performLongClick();
        RecyclerView sources = list(live, R.id.settingList);
        assertEquals(View.VISIBLE, sources.getVisibility());
        row(sources, 1).performClick();
        awaitPlaying(live, "http://h/c2");
        assertEquals(blue, color(sources, 1, R.id.tvSettingGroupName));
    }

    @Test
    public void lockedGroupOpensOnlyWithItsPassword() throws Exception {
        // VIP_1234 shows as "VIP"; 1234 is the password the test enters later.
        LivePlayActivity live = open("News,#genre#\nA,http://h/a\nVIP_1234,#genre#\nV,http://h/v\n");
        awaitPlaying(live, "http://h/a");
        click(live.getWindow().getDecorView(), R.id.videoView);
        RecyclerView groups = list(live, R.id.groupList);
        assertEquals("VIP", live.liveChannelGroupList.get(2).getGroupName());

        // Tapping the locked group asks for a password in a dialog before switching to it.
        row(groups, 2).performClick();
        Dialog dialog = Screens.dialog();
        View form = dialog.getWindow().getDecorView();
        // Whitespace-only input neither closes the dialog nor gives a toast.
        type(form, R.id.input, "  ");
        click(form, R.id.inputSubmit);
        assertTrue(dialog.isShowing());
        // A wrong password closes the dialog with a toast and leaves the channel list on News.
        type(form, R.id.input, "0000");
        click(form, R.id.inputSubmit);
        assertEquals("密码错误", Screens.toast());
        assertFalse(dialog.isShowing());
        assertEquals(List.of("A"), names(live.channelAdapter.mData));

        // Each tap on the locked group opens a new dialog, so its view is fetched again.
        row(groups, 2).performClick();
        form = Screens.dialog().getWindow().getDecorView();
        type(form, R.id.input, "1234");
        click(form, R.id.inputSubmit);
        awaitPlaying(live, "http://h/v");
        assertEquals(List.of("V"), names(live.channelAdapter.mData));
        // The correct password selects the group and plays its first channel.
        assertEquals(2, live.groupAdapter.selectedIndex);
    }
}
