/*
 * Drives the settings screen through the Screens helpers and checks what its choices change
 * elsewhere: store-house replies kept in the store_entry table with their ETag, how long they are
 * kept, the players' buffer, which search results are kept and the API history dialog. A local
 * Server answers the config, the site API and the store house. It records the If-None-Match header
 * of each store-house request, so null means nothing was kept and "v1" means a kept reply was
 * revalidated. Each test builds its own server and home screen, and stop() shuts the server after
 * each test.
 */
package com.lorretec;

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

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.MoreSourceBean;
import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.PlayActivity;
import com.github.tvbox.osc.ui.activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

/** The settings screen's reply cache, cache days, buffer time, search match and API history. */
@RunWith(RobolectricTestRunner.class)
public class SettingsEffectsTest {
    /**
     * Milliseconds in an hour, used to age kept replies to just short of or just past the cache
     * time.
     */
    private static final long HOUR = 3_600_000L;

    /** /house: a store house with ETag "v1" (304 once sent); /api: a site whose search finds three videos. */
    private static final class Server extends Loopback {
        /**
         * If-None-Match value of each store-house request in order, null when none was sent; a
         * copy-on-write list, as requests may be served off the test thread while the test reads
         * it.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        Server() throws IOException {
        }

        @Override
        public Response serve(IHTTPSession session) {
            // The config names one site, key "s", whose api points back at /api on this server.
            if (session.getUri().equals("/config.json")) {
                return newFixedLengthResponse("{\"sites\":[{\"key\":\"s\",\"name\":\"S\",\"type\":1,\"api\":\"" + url("/api") + "\"}]}");
            }
            if (session.getUri().equals("/api")) {
                // Only a request carrying wd gets the three search results: Sun Moon matches "Sun"
                // by name, Rain only through its actor Sun Li, and Snow, with no actor, not at
                // all.
                return newFixedLengthResponse(session.getParms().containsKey("wd")
                        ? "{\"list\":[" + vod("1", "Sun Moon", "Ann") + "," + vod("2", "Rain", "Sun Li") + "," + vod("3", "Snow", null) + "]}"
                        : "{\"class\":[],\"list\":[]}");
            }
            // Every other path counts as the store house; NanoHTTPD keys headers in lower case, so
            // the lookup uses if-none-match.
            String eTag = session.getHeaders().get("if-none-match");
            seen.add(eTag);
            // A request revalidating the reply sent below gets an empty 304, so the client must
            // fall back on its kept copy of the two sources.
            if ("\"v1\"".equals(eTag)) {
                return newFixedLengthResponse(Response.Status.NOT_MODIFIED, "application/json", "");
            }
            Response list = newFixedLengthResponse(Response.Status.OK, "application/json",
                    "[{\"sourceName\":\"A\",\"sourceUrl\":\"" + url("/a.json") + "\"},{\"sourceName\":\"B\",\"sourceUrl\":\"" + url("/b.json") + "\"}]");
            // The quotes are part of the ETag value, and the same quoted string is what the check
            // above expects back.
            list.addHeader("ETag", "\"v1\"");
            return list;
        }

        /**
         * Builds one vod JSON object, leaving vod_actor out entirely when actor is null.
         */
        static String vod(String id, String name, String actor) {
            return "{\"vod_id\":\"" + id + "\",\"vod_name\":\"" + name + "\"" + (actor == null ? "" : ",\"vod_actor\":\"" + actor + "\"") + "}";
        }
    }

    private final Server server;
    private HomeActivity home;
    private View settings;

    public SettingsEffectsTest() throws IOException {
        server = new Server();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void openSettings() {
        home = Screens.home();
        Screens.openTab(home, "setting");
        settings = home.findViewById(R.id.contentFrame);
    }

    private void openSettingsWithAStoreHouse() {
        openSettings();
        // The store house is put into prefs after the home screen is built but before
        // openStoreHouse clicks 多仓, which reads it.
        PrefsUtils.put("custom_store_house", Arrays.asList(GsonUtils.fromJson(
                "{\"sourceName\":\"H\",\"sourceUrl\":\"" + server.url("/house") + "\"}", MoreSourceBean.class)));
    }

    /** Opens the store house dialog (settings' 多仓) and waits for its two sources; the ETag it sent. */
    private String openStoreHouse() {
        // Counting before the click lets the check below prove that exactly one store-house
        // request was made per opening.
        int asked = server.seen.size();
        click(settings, R.id.llRestart);
        StoreHouseDialog house = (StoreHouseDialog) dialog();
        // The sources arrive through background work, so the list is polled until both rows are
        // shown; a 304 must still yield the two rows from the kept reply.
        waitFor(() -> house.sourceList.getChildCount() == 2);
        house.dismiss();
        assertEquals(asked + 1, server.seen.size());
        // Returns that one request's header: null when no reply was kept, "v1" when one was.
        return server.seen.get(asked);
    }

    /**
     * Clicks a settings row and then one button of the AlertDialog it opens, idling so the
     * button's work lands before the next check.
     */
    private void confirm(int row, int button) {
        click(settings, row);
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    private void ageKeptReplies(long ms) {
        // Moves every kept reply's time back by ms, so expiry is tested without waiting; e.g. 71 *
        // HOUR makes a fresh reply 71 hours old.
        KeyedRepository.Holder.INSTANCE.table.database().execSQL("UPDATE store_entry SET time = time - ?", new Object[]{ms});
    }

    @Test
    public void clearCacheAndResetDropTheKeptReplies() {
        openSettingsWithAStoreHouse();
        // The first opening sends no ETag; the negative button keeps the reply, so the next
        // opening sends v1; the positive button drops it, so the third sends none. That third
        // opening keeps a new reply, which reset then removes.
        assertEquals(null, openStoreHouse());
        confirm(R.id.llClearCache, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("\"v1\"", openStoreHouse());
        confirm(R.id.llClearCache, DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, openStoreHouse());
        assertTrue(KeyedRepository.Holder.INSTANCE.hasAny());
        confirm(R.id.llReset, DialogInterface.BUTTON_POSITIVE);
        assertFalse(KeyedRepository.Holder.INSTANCE.hasAny());
    }

    @Test
    public void keptRepliesLiveInTheAppsFilesForTheCacheDays() {
        openSettingsWithAStoreHouse();
        assertEquals(null, openStoreHouse());
        assertEquals(App.getInstance().getDatabasePath("store_entry").getPath(),
                KeyedRepository.Holder.INSTANCE.table.database().getPath());
        // With the default three days, 72 hours, a reply aged 71 hours is still revalidated with
        // v1; another 2 hours makes 73 and it is gone.
        ageKeptReplies(71 * HOUR);
        assertEquals("\"v1\"", openStoreHouse());
        ageKeptReplies(2 * HOUR);
        assertEquals(null, openStoreHouse());

        // 31 is refused and leaves the value alone, then 1 is accepted, so the label ends at 1天.
        for (String days : new String[]{"31", "1"}) {
            click(settings, R.id.llCacheTime);
            android.app.AlertDialog ask = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
            ((EditText) shadowOf(ask).getView()).setText(days);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals("1天", text(settings, R.id.tvCacheTime));
        // With one day, 24 hours, a 23-hour-old reply is still kept and a 25-hour-old one is not.
        ageKeptReplies(23 * HOUR);
        assertEquals("\"v1\"", openStoreHouse());
        ageKeptReplies(2 * HOUR);
        assertEquals(null, openStoreHouse());
    }

    /**
     * Reads a field declared on owner's own class only, not on a superclass, failing with
     * NoSuchFieldException otherwise.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The time the player's load control buffers up to, in ms. */
    private static long maxBufferMs(ExoPlayer player) throws ReflectiveOperationException {
        // Walks from the player to its internal player and its load control, then reads
        // maxBufferUs in microseconds; dividing by 1000 gives ms, e.g. 240,000,000 µs is 240,000
        // ms.
        return (long) field(field(field(player, "internalPlayer"), "loadControl"), "maxBufferUs") / 1000;
    }

    @Test
    public void bufferTimeIsLabelledAsPickedAndBothPlayersBufferUpToIt() throws Exception {
        SiteServer site = new SiteServer();
        try {
            // Releasing sources and putting api_url before openSettings means the home screen
            // built there starts with the SiteServer's config in prefs.
            SourceManager.release();
            PrefsUtils.putString("api_url", site.url("/config.json"));
            openSettings();
            // Before any pick the label reads 1分30秒, that is 90,000 ms.
            assertEquals("1分30秒", text(settings, R.id.tvBufferTime));
            click(settings, R.id.llBufferTime);
            SelectionDialog<?> pick = (SelectionDialog<?>) dialog();
            // Row 6 is the four-minute choice, 240,000 ms, which both players must then use.
            click(row(pick.recyclerView, 6), R.id.tvName);
            pick.dismiss();
            assertEquals("4分", text(settings, R.id.tvBufferTime));

            Screens.openTab(home, "live");
            assertEquals(240_000, maxBufferMs(Screens.started(home, LivePlayActivity.class).player));

            // Video path: wait for both home pages, take the first page's twenty items, open row
            // 1's detail, wait for its info, press play, and wait for the media player to exist
            // before reading its buffer.
            waitFor(() -> home.fragments.size() == 2);
            home.pager.setCurrentItem(0);
            FilterHost movies = (FilterHost) home.fragments.get(0);
            waitFor(() -> movies.items.size() == 20);
            row(movies.grid, 1).performClick();
            DetailActivity detail = Screens.started(home, DetailActivity.class);
            waitFor(() -> detail.vodInfo != null);
            click(detail.getWindow().getDecorView(), R.id.btnPlay);
            PlayActivity play = Screens.started(detail, PlayActivity.class);
            waitFor(() -> play.videoView.getMediaPlayer() != null);
            assertEquals(240_000, maxBufferMs(((ExoMediaPlayer) play.videoView.getMediaPlayer()).player));
        } finally {
            site.stop();
        }
    }

    /**
     * Searches "Sun" from a newly started SearchActivity and returns the result names in adapter
     * order.
     */
    private List<String> searchSun() {
        Screens.openTab(home, "search");
        SearchActivity search = Screens.started(home, SearchActivity.class);
        click(search.getWindow().getDecorView(), R.id.btnSearch);
        SearchDialog box = (SearchDialog) dialog();
        type(box.getWindow().getDecorView(), R.id.etSearch, "Sun");
        click(box.getWindow().getDecorView(), R.id.btnSearch);
        // Results load in the background; the loading view turning GONE marks the end of the
        // search.
        waitFor(() -> box.loadingView.getVisibility() == View.GONE);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < box.resultAdapter.getItemCount(); i++) {
            names.add(((FavoriteRecord) box.resultAdapter.getItem(i)).name);
        }
        box.dismiss();
        return names;
    }

    @Test
    public void searchKeepsNameOrActorMatchesAsTheLabToggleSays() {
        SourceManager.release();
        PrefsUtils.putString("api_url", server.url("/config.json"));
        openSettings();
        // Waits until the one site from /config.json is loaded, so the search has a site to ask.
        waitFor(() -> SourceManager.get().getSourceBeanList().size() == 1);
        // By default only names match, so Sun Moon is kept and Rain, matched only by its actor, is
        // not.
        assertEquals(Arrays.asList("Sun Moon"), searchSun());
        Screens.openTab(home, "setting");
        click(settings, R.id.llLab);
        SelectionDialog<?> lab = (SelectionDialog<?>) dialog();
        click(row(lab.recyclerView, 1), R.id.tvName);
        assertEquals("搜索结果以影视+演员名匹配", text(row(lab.recyclerView, 1), R.id.tvName));
        lab.dismiss();
        // After the lab toggle Rain comes back through its actor; Snow still does not.
        assertEquals(Arrays.asList("Sun Moon", "Rain"), searchSun());
    }

    @Test
    public void apiHistoryIsAsWideAsTheOtherDialogsAndDeletesAnAddress() {
        openSettings();
        for (String url : new String[]{"http://a.example/1.json", "ftp://x", "http://b.example/2.json", "http://c.example/3.json"}) {
            click(settings, R.id.llApi);
            View api = dialog().getWindow().getDecorView();
            type(api, R.id.input, url);
            click(api, R.id.inputSubmit);
        }
        click(settings, R.id.llApi);
        click(dialog().getWindow().getDecorView(), R.id.apiHistory);
        ApiHistoryDialog history = (ApiHistoryDialog) dialog();
        // The history dialog must be 600 mm wide in AutoSize units, converted to px for this home
        // screen.
        assertEquals(AutoSizeUtils.mm2px(home, 600), history.getWindow().getAttributes().width);
        RecyclerView list = history.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getItemCount());
        // Deleting row 1, the b address, leaves c then a in the stored history and in the list,
        // where a moves up to row 1.
        click(row(list, 1), R.id.tvDel);
        assertEquals(Arrays.asList("http://c.example/3.json", "http://a.example/1.json"),
                AppUtils.getCachedObjectList("api_history", String.class));
        assertEquals("http://a.example/1.json", text(row(list, 1), R.id.tvName));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
