/*
 * Opens the settings tab on a new home screen before each test and works each of its buttons
 * through the Screens helpers, checking the prefs, cache, toasts and screens each one changes.
 * Dialogs are reached as the latest one shown, list rows by laying their lists out, and background
 * results by idling the main looper.
 */
package com.lorretec;

import static com.lorretec.Screens.click;
import static com.lorretec.Screens.dialog;
import static com.lorretec.Screens.idle;
import static com.lorretec.Screens.row;
import static com.lorretec.Screens.text;
import static com.lorretec.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The settings screen, opened from the home screen's "设置" tab, and the dialogs of its buttons. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private HomeActivity home;
    private View settings;

    @Before
    public void openSettings() {
        home = Screens.home();
        Screens.openTab(home, "setting");
        settings = home.findViewById(R.id.contentFrame);
    }

    /**
     * Opens the API dialog, types url and submits; the dialog is returned so a test can tell from
     * isShowing whether the address was refused.
     */
    private Dialog submitApi(String url) {
        click(settings, R.id.llApi);
        Dialog api = dialog();
        type(api.getWindow().getDecorView(), R.id.input, url);
        click(api.getWindow().getDecorView(), R.id.inputSubmit);
        return api;
    }

    @Test
    public void apiUrlIsSavedShownAndKeptInHistory() {
        // A non-http address and a blank one both leave the dialog open and save nothing to
        // api_url.
        assertTrue(submitApi("ftp://x").isShowing());
        assertTrue(submitApi("  ").isShowing());
        assertEquals("", PrefsUtils.getString("api_url", ""));
        assertFalse(submitApi("http://a.example/1.json").isShowing());
        assertFalse(submitApi("http://b.example/2.json").isShowing());
        // The label shows the last saved address, and the history lists the newest address first.
        assertEquals("http://b.example/2.json", text(settings, R.id.tvApi));
        assertEquals(Arrays.asList("http://b.example/2.json", "http://a.example/1.json"),
                AppUtils.getCachedObjectList("api_history", String.class));

        click(settings, R.id.llApi);
        View api = dialog().getWindow().getDecorView();
        // The dialog also shows a QR code and an address containing the proxy server's port.
        assertNotNull(((ImageView) api.findViewById(R.id.ivQRCode)).getDrawable());
        assertTrue(text(api, R.id.tvAddress).contains(":" + ProxyServer.port + "/"));
        click(api, R.id.apiHistory);
        Dialog history = dialog();
        RecyclerView list = history.findViewById(R.id.list);
        // The address in use is marked with "√ "; picking another row closes the history and puts
        // that address in the input.
        assertEquals("√ http://b.example/2.json", text(row(list, 0), R.id.tvName));
        click(row(list, 1), R.id.tvName);
        assertFalse(history.isShowing());
        assertEquals("http://a.example/1.json", text(api, R.id.input));
    }

    @Test
    public void localServerPushesUrlIntoTheOpenApiDialog() throws Exception {
        click(settings, R.id.llApi);
        View api = dialog().getWindow().getDecorView();
        // getProxyUrl(true) gives a loopback address; posting a form-encoded url to its action
        // path must reach the open dialog's input, decoded.
        String local = ProxyController.getInstance().getProxyUrl(true);
        assertTrue(local.startsWith("http://127.0.0.1:"));
        HttpURLConnection post = (HttpURLConnection) new URL(local + "action").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("url=http%3A%2F%2Fpushed.example%2Fapi.json".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        // Idling lets any work posted to the main looper reach the dialog before its input is
        // read.
        idle();
        assertEquals("http://pushed.example/api.json", text(api, R.id.input));
    }

    @Test
    public void storagePermissionIsAskedThenConfirmed() {
        click(settings, R.id.llApi);
        View api = dialog().getWindow().getDecorView();
        click(api, R.id.storagePermission);
        PermissionRequester.RequestFragment request = (PermissionRequester.RequestFragment)
                home.getSupportFragmentManager().findFragmentByTag("permission");
        // Both storage permissions are answered as denied, which must show a failure toast and
        // open this app's details page in the system settings.
        request.onRequestPermissionsResult(1, Permissions.Group.STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("获取存储权限失败,请在系统设置中开启", Screens.toast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(api, R.id.storagePermission);
        assertEquals("已获得存储权限", Screens.toast());
    }

    @Test
    public void cacheDaysAboveThirtyAreRefused() {
        // 7 is accepted first, so the refused 31 can be seen to leave it in place, both in
        // CACHE_TIME and in the label.
        for (String days : new String[]{"7", "31"}) {
            click(settings, R.id.llCacheTime);
            android.app.AlertDialog ask = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
            ((EditText) shadowOf(ask).getView()).setText(days);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals("缓存天数最多30天", Screens.toast());
        assertEquals(7, PrefsUtils.getInt("CACHE_TIME", 3));
        assertEquals("7天", text(settings, R.id.tvCacheTime));
    }

    @Test
    public void bufferTimeIsPickedFromTheList() {
        click(settings, R.id.llBufferTime);
        SelectionDialog<?> pick = (SelectionDialog<?>) dialog();
        // The list opens on index 2, the current choice; row 3 picks two minutes, 120,000 ms, and
        // relabels the row to 2分.
        assertEquals(2, pick.selected);
        click(row(pick.recyclerView, 3), R.id.tvName);
        assertEquals(120_000, (int) PrefsUtils.get("EXO_MAX_BUFFER_TIME", 0));
        assertEquals("2分", text(settings, R.id.tvBufferTime));
    }

    @Test
    public void clearCacheAsksFirst() {
        // A cached object shows what each button did: cancel leaves it, confirm removes it.
        AppUtils.putCacheObject("sites", "cached");
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            click(settings, R.id.llClearCache);
            androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) dialog();
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                ask.getButton(button).performClick();
                idle();
                assertEquals("cached", AppUtils.readCachedObject("sites"));
            } else {
                ask.getButton(button).performClick();
                idle();
            }
        }
        assertNull(AppUtils.readCachedObject("sites"));
    }

    @Test
    public void labItemFlipsItsSetting() {
        click(settings, R.id.llLab);
        SelectionDialog<?> lab = (SelectionDialog<?>) dialog();
        assertEquals("已开启去广告", text(row(lab.recyclerView, 0), R.id.tvName));
        // Each row flips its own pref and relabels itself: row 0 turns exo_ads_forbid off, row 3
        // turns forbid_2min_video off.
        click(row(lab.recyclerView, 0), R.id.tvName);
        assertFalse(PrefsUtils.getBoolean("exo_ads_forbid", true));
        assertEquals("已关闭去广告", text(row(lab.recyclerView, 0), R.id.tvName));
        click(row(lab.recyclerView, 3), R.id.tvName);
        assertFalse(PrefsUtils.getBoolean("forbid_2min_video", true));
        assertEquals("小于2分钟的解析视频正常播放", text(row(lab.recyclerView, 3), R.id.tvName));
    }

    @Test
    public void homeTabsAreReorderedAndHidden() {
        ViewGroup bar = home.findViewById(R.id.tabBar);
        assertEquals(9, bar.getChildCount());
        click(settings, R.id.llHomeTabs);
        HomeTabReorderDialog reorder = (HomeTabReorderDialog) home.getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame).getChildFragmentManager().findFragmentByTag("home_tabs");
        // Clicking row 8's name, long-clicking row 0's and confirming must leave eight buttons,
        // with setting and push in the last two places.
        row(reorder.recyclerView, 8).findViewById(R.id.tvName).performClick();
        row(reorder.recyclerView, 0).findViewById(R.id.tvName).performLongClick();
        click(reorder.getDialog().getWindow().getDecorView(), R.id.confirm);
        assertEquals(8, bar.getChildCount());
        assertEquals("setting", bar.getChildAt(6).getTag());
        assertEquals("push", bar.getChildAt(7).getTag());
    }

    @Test
    public void homePreferenceTogglesBetweenLiveAndVideos() {
        // Each click flips home_activity between 1 and 0 and the label with it.
        click(settings, R.id.llHomeType);
        assertEquals("首选直播", text(settings, R.id.tvHomeType));
        assertEquals(1, PrefsUtils.getInt("home_activity", 0));
        click(settings, R.id.llHomeType);
        assertEquals("首选点播", text(settings, R.id.tvHomeType));
        assertEquals(0, PrefsUtils.getInt("home_activity", 1));
    }

    @Test
    public void aliTokenIsTrimmedAndBlankRefused() {
        click(settings, R.id.llAliToken);
        Dialog token = dialog();
        View root = token.getWindow().getDecorView();
        // Spaces alone count as blank: a toast is shown and the dialog stays open; " tok123 " is
        // then saved trimmed and the dialog closes.
        type(root, R.id.tokenInput, "   ");
        click(root, R.id.inputSubmit);
        assertEquals("aliToken为空", Screens.toast());
        assertTrue(token.isShowing());
        type(root, R.id.tokenInput, " tok123 ");
        click(root, R.id.inputSubmit);
        assertEquals("tok123", PrefsUtils.getString("ali_token", ""));
        assertFalse(token.isShowing());
    }

    @Test
    public void resetStartsTheHomeScreenAgain() {
        PrefsUtils.putString("api_url", "http://a.example/1.json");
        // Confirming reset clears api_url and starts HomeActivity again.
        click(settings, R.id.llReset);
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", PrefsUtils.getString("api_url", ""));
        assertEquals(HomeActivity.class.getName(), shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }
}
