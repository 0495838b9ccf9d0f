/*
 * Tests the home tabs against a server whose /house lists two lines, each a config with one site.
 * Each test starts the server and releases SourceManager, so home loads only what the test sets
 * up. category() reads the first category name to tell which line is loaded: line a's category is
 * "Movies a". The config test submits addresses through the dialog, the line test picks from
 * StoreHouseDialog and follows the restarted HomeActivity, and the push test posts a form to the
 * local proxy.
 */
package com.lorretec;

import static com.lorretec.Screens.click;
import static com.lorretec.Screens.dialog;
import static com.lorretec.Screens.row;
import static com.lorretec.Screens.text;
import static com.lorretec.Screens.type;
import static com.lorretec.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.MoreSourceBean;
import com.github.tvbox.osc.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;


/** The home tabs 配置, 线路 and 推送: a store house of two lines, each an API config with its own site. */
@RunWith(RobolectricTestRunner.class)
public class StoreHouseTest {
    private Server server;

    /** /house lists lines /a.json and /b.json; each has one site whose category is named after it. */
    private static final class Server extends Loopback {
        Server() throws IOException {
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            String body;
            if (uri.equals("/house")) {
                body = "[{\"sourceName\":\"Line A\",\"sourceUrl\":\"" + url("/a.json") + "\"},"
                        + "{\"sourceName\":\"Line B\",\"sourceUrl\":\"" + url("/b.json") + "\"}]";
            } else if (uri.endsWith(".json")) {
                // /a.json gives substring(1, 2) = "a", so the site key is "a" and its api is
                // /sitea.
                String line = uri.substring(1, 2);
                body = "{\"sites\":[{\"key\":\"" + line + "\",\"name\":\"Site " + line + "\",\"type\":1,\"api\":\"" + url("/site" + line) + "\"}]}";
            } else if ("list".equals(session.getParms().get("ac"))) {
                // /sitea gives substring(5) = "a", so the category is "Movies a".
                body = "{\"class\":[{\"type_id\":\"1\",\"type_name\":\"Movies " + uri.substring(5) + "\"}]}";
            } else {
                body = "{\"page\":1,\"pagecount\":1,\"list\":[]}";
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body);
        }
    }

    @Before
    public void startServer() throws IOException {
        server = new Server();
        // Releases SourceManager so no sites from an earlier test remain loaded.
        SourceManager.release();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String category(HomeActivity home) {
        // The category bar is read only after the single home fragment exists.
        waitFor(() -> home.fragments.size() == 1);
        return text(row(home.categoryBar, 0), R.id.filterValue);
    }

    /**
     * Opens the config tab's dialog, types the address and submits. The dialog is returned so
     * callers can check whether it stayed open.
     */
    private static Dialog submit(HomeActivity home, String address) {
        Screens.openTab(home, "config");
        Dialog api = dialog();
        type(api.getWindow().getDecorView(), R.id.input, address);
        click(api.getWindow().getDecorView(), R.id.inputSubmit);
        return api;
    }

    @Test
    public void configTabLoadsTheStoreHouseFirstLineAndKeepsTheHouseOnce() {
        HomeActivity home = Screens.home();
        // A blank address leaves the dialog open, and it is dismissed before the next submit.
        assertTrue(submit(home, "  ").isShowing());
        dialog().dismiss();
        // The house address is accepted and the dialog closes. tvApi then shows the house, while
        // api_url becomes the first line's /a.json.
        assertFalse(submit(home, server.url("/house")).isShowing());
        assertEquals(server.url("/house"), text(home.findViewById(R.id.contentFrame), R.id.tvApi));
        assertEquals("Movies a", category(home));
        assertEquals(server.url("/a.json"), PrefsUtils.getString("api_url", ""));

        // Submitting the same house again replaces the pager adapter, yet still loads line a and
        // keeps only one stored house.
        Object shown = home.pager.getAdapter();
        submit(home, server.url("/house"));
        waitFor(() -> home.pager.getAdapter() != shown);
        assertEquals("Movies a", category(home));
        List<MoreSourceBean> houses = AppUtils.getCachedObjectList("custom_store_house", MoreSourceBean.class);
        assertEquals(1, houses.size());
        assertEquals(server.url("/house"), houses.get(0).getSourceUrl());
    }

    @Test
    public void lineTabListsTheLinesAndAPickReloadsHomeWithIt() {
        // With the house as api_url, home loads its first line, a.
        PrefsUtils.putString("api_url", server.url("/house"));
        HomeActivity home = Screens.home();
        assertEquals("Movies a", category(home));
        Screens.openTab(home, "line");
        StoreHouseDialog lines = (StoreHouseDialog) dialog();
        waitFor(() -> lines.sourceList.getChildCount() == 2);
        // The dialog names the house it listed.
        assertEquals(server.url("/house"), text(lines.getWindow().getDecorView(), R.id.tvInfo));
        // Picking line B closes the dialog, shows the switch toast, and the restarted home shows
        // "Movies b".
        lines.sourceList.getChildAt(1).performClick();
        Screens.idle();
        assertFalse(lines.isShowing());
        assertTrue(Screens.toast(), Screens.toast().startsWith("线路已切换"));
        assertEquals("Movies b", category(Screens.started(home, HomeActivity.class)));
    }

    @Test
    public void pushTabShowsTheLocalPageAndAPushedAddressFillsTheDialog() throws Exception {
        HomeActivity home = Screens.home();
        Screens.openTab(home, "push");
        View api = dialog().getWindow().getDecorView();
        assertNotNull(((ImageView) api.findViewById(R.id.ivQRCode)).getDrawable());
        // The shown address includes the proxy's port.
        assertTrue(text(api, R.id.tvAddress).contains(":" + ProxyServer.port + "/"));
        // The push goes to the proxy's "action" path as a url= form body. After the looper idles,
        // the dialog's input holds the pushed address.
        HttpURLConnection post = (HttpURLConnection) new URL(ProxyController.getInstance().getProxyUrl(true) + "action").openConnection();
        post.setDoOutput(true);
        // Closing the stream in try-with-resources finishes the body before getResponseCode is
        // read.
        try (OutputStream out = post.getOutputStream()) {
            out.write(("url=" + server.url("/house")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        Screens.idle();
        assertEquals(server.url("/house"), text(api, R.id.input));
    }
}
