/*
 * Each test gets a fresh loopback server whose handler records every request path with its
 * If-None-Match value. This lets a test see whether a second dialog open sent the stored ETag.
 * Store-house tests put house beans into PrefsUtils, open the dialog from the settings tab through
 * llRestart, and poll with await until the list fills or a toast appears. Download tests pass a
 * DownloadParseCallback to HttpRequest and check the written file or the refusal toast. The
 * site-switch test calls SiteSwitcher directly on a video map prepared in AppState.
 */
package com.lorretec;

import static com.lorretec.Screens.click;
import static com.lorretec.Screens.dialog;
import static com.lorretec.Screens.idle;
import static com.lorretec.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.Movie;
import com.github.tvbox.osc.bean.MoreSourceBean;
import com.github.tvbox.osc.bean.SourceBean;
import com.github.tvbox.osc.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/** The store-house dialog (from the settings screen), download resolve, site switch and JS runtime. */
@RunWith(RobolectricTestRunner.class)
public class SourcesNetTest {
    /**
     * A new server is created before and stopped after each test.
     */
    private Server server;

    /** Loopback server: /house is a store house replying with ETag "v1" and 304 once it is sent. */
    private static final class Server extends Loopback {
        /**
         * serve runs on the server's request threads while the test thread reads this list.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        Server() throws IOException {
        }

        @Override
        public Response serve(IHTTPSession session) {
            // Null when the request sent no If-None-Match, and recorded as the text "null".
            String eTag = session.getHeaders().get("if-none-match");
            seen.add(session.getUri() + " " + eTag);
            String json = "application/json";
            switch (session.getUri()) {
                case "/house":
                    // Only the exact quoted value "v1" gets 304; any other or missing tag gets the
                    // full list.
                    if ("\"v1\"".equals(eTag)) {
                        return newFixedLengthResponse(Response.Status.NOT_MODIFIED, json, "");
                    }
                    Response list = newFixedLengthResponse(Response.Status.OK, json,
                            "[" + bean("A", url("/a.json")) + "," + bean("B", url("/b.json")) + "]");
                    list.addHeader("ETag", "\"v1\"");
                    return list;
                case "/gone":
                    // Answers 304 even on the first request, so the client never has a reply
                    // cached for it.
                    return newFixedLengthResponse(Response.Status.NOT_MODIFIED, json, "");
                case "/parse":
                    return newFixedLengthResponse(Response.Status.OK, json, "{\"url\":\"" + url("/video") + "\"}");
                case "/parse-none":
                    return newFixedLengthResponse(Response.Status.OK, json, "{\"flag\":\"x\"}");
                default:
                    // Every other path, including /video returned by /parse, gets the same body.
                    return newFixedLengthResponse(Response.Status.OK, "video/mp4", "VIDEO-BYTES");
            }
        }
    }

    private static String bean(String name, String url) {
        return "{\"sourceName\":\"" + name + "\",\"sourceUrl\":\"" + url + "\"}";
    }

    private static MoreSourceBean house(String name, String url) {
        return GsonUtils.fromJson(bean(name, url), MoreSourceBean.class);
    }

    /**
     * Polls up to 500 times 10 ms apart, about five seconds, idling the main looper each round so
     * posted UI work runs. The final assert fails if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void startServer() throws IOException {
        server = new Server();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Built by the first openStoreHouse in a test and reused by later calls.
     */
    private HomeActivity home;

    private StoreHouseDialog openStoreHouse() {
        if (home == null) {
            home = Screens.home();
            Screens.openTab(home, "setting");
        }
        // Clicking llRestart in the settings content opens the store-house dialog.
        click(home.findViewById(R.id.contentFrame), R.id.llRestart);
        return (StoreHouseDialog) dialog();
    }

    @Test
    public void sourcesAreFetchedThenServedFromTheCacheOn304AndAPickedOneRestarts() throws Exception {
        // Removes any stored reply for this house, so the first fetch carries no ETag ("/house
        // null").
        KeyedRepository.Holder.INSTANCE.removeByKey("STORE_KEY" + server.url("/house"));
        PrefsUtils.put("custom_store_house", Arrays.asList(house("H", server.url("/house"))));
        StoreHouseDialog first = openStoreHouse();
        await(() -> first.sourceList.getChildCount() == 2);
        first.dismiss();

        StoreHouseDialog again = openStoreHouse();
        await(() -> again.sourceList.getChildCount() == 2);
        // The second open sent "v1" and got 304, yet the list still shows both lines from the
        // stored reply.
        assertEquals(Arrays.asList("/house null", "/house \"v1\""), server.seen);
        assertEquals(View.GONE, again.loadingLayout.getVisibility());
        again.sourceList.getChildAt(1).performClick();
        idle();
        // Picking row 1 (line B) stores its URL as api_url, closes the dialog and restarts home
        // with CLEAR_TOP.
        assertEquals(server.url("/b.json"), PrefsUtils.getString("api_url", ""));
        assertFalse(again.isShowing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aFailedFetchShowsNoSourcesAndToastsWhy() throws Exception {
        PrefsUtils.put("custom_store_house_selected", house("G", server.url("/gone")));
        StoreHouseDialog gone = openStoreHouse();
        await(() -> toast() != null);
        // /gone answers 304 with nothing stored, so the toast must report exactly that.
        assertTrue(toast(), toast().startsWith("接口拉取失败304 Not Modified, but nothing is cached"));
        assertEquals(0, gone.sourceList.getChildCount());
        gone.dismiss();

        ShadowToast.reset();
        int closed;
        // Binding port 0 and closing the socket gives a port with no listener, so this fetch fails
        // without any HTTP status.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        PrefsUtils.put("custom_store_house_selected", house("X", "http://127.0.0.1:" + closed + "/x"));
        openStoreHouse();
        await(() -> toast() != null);
        // This failure has no 304 in it, so the toast must not mention one.
        assertTrue(toast(), toast().startsWith("接口拉取失败") && !toast().contains("304"));
    }

    @Test
    public void resetDropsTheShownStoreHouseItsSelectionAndStoredReplies() throws Exception {
        String url = server.url("/house");
        PrefsUtils.put("custom_store_house", Arrays.asList(house("H", url), house("O", server.url("/o"))));
        PrefsUtils.put("custom_store_house_selected", house("H", url));
        // A bean with the same house URL, which reset is expected to clear too.
        PrefsUtils.putString("api_url_bean", "{\"sourceUrl\":\"" + url + "\",\"isServer\":true}");
        // An unrelated repository entry shows that reset removes only the house's stored reply.
        KeyedRepository.Holder.INSTANCE.replace(new StoreEntry<>("other", "kept"));
        StoreHouseDialog dialog = openStoreHouse();
        await(() -> dialog.sourceList.getChildCount() == 2);
        // The fetch stored its reply under "STORE_KEY" + the house URL.
        assertTrue(KeyedRepository.Holder.INSTANCE.existsByKey("STORE_KEY" + url));

        click(dialog.getWindow().getDecorView(), R.id.btnReset);
        await(() -> !KeyedRepository.Holder.INSTANCE.existsByKey("STORE_KEY" + url));
        assertTrue(KeyedRepository.Holder.INSTANCE.existsByKey("other"));
        // Only house O remains in the stored list.
        List<MoreSourceBean> left = AppUtils.getCachedObjectList("custom_store_house", MoreSourceBean.class);
        assertEquals(1, left.size());
        assertEquals(server.url("/o"), left.get(0).getSourceUrl());
        assertEquals("", PrefsUtils.getString("custom_store_house_selected", ""));
        assertEquals("", PrefsUtils.getString("api_url_bean", ""));
    }

    @Test
    public void aResolvedUrlIsDownloadedAndAReplyWithoutOneIsRefused() throws Exception {
        Context context = App.getInstance();
        DownloadListener listener = new DownloadListener();
        File file = new File(context.getCacheDir(), "v.mp4");
        // /parse returns a url pointing at /video, whose body VIDEO-BYTES the callback writes to
        // the file.
        new HttpRequest<String>(server.url("/parse"))
                .execute(new DownloadParseCallback("k", "f", listener, context, file.getPath()));
        await(file::exists);
        assertEquals("VIDEO-BYTES", new String(Files.readAllBytes(file.toPath())));

        // This reply has no url, so the download is refused with a toast.
        new HttpRequest<String>(server.url("/parse-none"))
                .execute(new DownloadParseCallback("k", "f", listener, context, file.getPath()));
        await(() -> toast() != null);
        assertEquals("解析失败，无法下载", toast());

        ShadowToast.reset();
        // A ParseUrlTask built on an empty SourceBean gives the same refusal toast.
        new ParseUrlTask(new SourceBean(), "f", "id", listener, context, "t").run();
        idle();
        assertEquals("解析失败，无法下载", toast());
    }

    @Test
    public void siteSwitchOffersTheNextQueuedVideoThenAnswersEmpty() {
        // Only s1 is registered, so the first message names Site1.
        SourceManager.get().sourceBeanList.put("s1",
                GsonUtils.fromJson("{\"key\":\"s1\",\"name\":\"Site1\"}", SourceBean.class));
        Movie.Video one = new Movie.Video();
        one.sourceKey = "s1";
        Movie.Video two = new Movie.Video();
        two.sourceKey = "s2";
        AppState.getInstance().getVideoMap().clear();
        AppState.getInstance().getVideoMap().put("s1", one);
        AppState.getInstance().getVideoMap().put("s2", two);
        List<SwitchResult> results = new ArrayList<>();
        SiteSwitcher switcher = new SiteSwitcher();
        // Three switches against a queue of two videos.
        for (int i = 0; i < 3; i++) {
            switcher.switchSite(result -> {
                results.add(result);
                return Unit.INSTANCE;
            });
        }
        assertEquals("站点切换至Site1", results.get(0).msg);
        // The data is a SiteVideoRef holding the very video object from the map.
        assertSame(one, ((SiteVideoRef) results.get(0).data).video);
        assertSame(two, ((SiteVideoRef) results.get(1).data).video);
        // The count (3) now passes the queue (2) and no next step is set.
        assertEquals(1, results.get(2).code);
        assertNull(results.get(2).msg);

        // With the map empty, a switch answers code 1, an empty message and "emptyData".
        AppState.getInstance().getVideoMap().clear();
        switcher.switchSite(result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        assertEquals(Arrays.asList(1, "", "emptyData"),
                Arrays.asList(results.get(3).code, results.get(3).msg, results.get(3).data));
    }
}
