/*
 * Robolectric tests drive the drive-list screen, opened from the home screen's drive tab, through
 * its Alist and WebDAV forms, delete mode, browsing a local folder, and the playback history
 * store. Before each test openDrives opens a fresh screen. The checks read results from the
 * screen's RecyclerView grid and from the configs in VodStorage, whose JSON the config helper
 * parses.
 */
package com.lorretec;

import static com.lorretec.Screens.click;
import static com.lorretec.Screens.idle;
import static com.lorretec.Screens.row;
import static com.lorretec.Screens.text;
import static com.lorretec.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.ui.activity.DriveActivity;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/** The drive screen, opened from the home screen's "网盘" tab. */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {
    /**
     * Set again before each test by openDrives, with list pointing at this screen's grid.
     */
    private DriveActivity drives;
    private RecyclerView list;

    @Before
    public void openDrives() {
        HomeActivity home = Screens.home();
        Screens.openTab(home, "drive");
        drives = Screens.started(home, DriveActivity.class);
        list = drives.findViewById(R.id.mGridView);
    }

    /**
     * Parses the stored JSON of the drive config at the given index of VodStorage's list.
     */
    private JsonObject config(int index) {
        return JsonParser.parseString(VodStorage.getConfigList().get(index).configJson).getAsJsonObject();
    }

    /**
     * Gives the resource id that the row's icon drawable was created from, read through
     * Robolectric's shadow.
     */
    private int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imgItem)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void alistAndWebdavDrivesAreSavedListedAndDeleted() {
        click(drives.getWindow().getDecorView(), R.id.btnAddAlist);
        // The Alist form is a dialog fragment kept under the tag "alist", so it can be looked up
        // after the click.
        AlistDriveDialog alist = (AlistDriveDialog) drives.getSupportFragmentManager().findFragmentByTag("alist");
        View form = alist.getDialog().getWindow().getDecorView();
        // Confirming with no name shows the name toast and saves nothing.
        click(form, R.id.btnConfirm);
        assertEquals("请赋予一个空间名称", Screens.toast());
        type(form, R.id.etName, "nas");
        type(form, R.id.etUrl, "http://nas.example:5244");
        type(form, R.id.etInitPath, "/movies/");
        click(form, R.id.btnConfirm);
        // The saved URL gains a trailing slash and the start path loses its slashes, so "/movies/"
        // is stored as "movies".
        assertEquals("http://nas.example:5244/", config(0).get("url").getAsString());
        assertEquals("movies", config(0).get("initPath").getAsString());

        click(drives.getWindow().getDecorView(), R.id.btnAddWebdav);
        // The WebDAV form is a plain dialog, not a tagged fragment, so it is reached through
        // Screens.dialog.
        View dav = Screens.dialog().getWindow().getDecorView();
        type(dav, R.id.etName, "dav");
        click(dav, R.id.btnConfirm);
        assertEquals("请务必填入WebDav地址", Screens.toast());
        type(dav, R.id.etUrl, "http://dav.example/");
        type(dav, R.id.etUsername, "me");
        click(dav, R.id.btnConfirm);
        // The second config stores the WEBDAV ordinal as its type.
        assertEquals(ServerType.ConfigType.WEBDAV.ordinal(), VodStorage.getConfigList().get(1).type);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(R.drawable.icon_alist, icon(row(list, 0)));
        assertEquals(R.drawable.icon_circle_node, icon(row(list, 1)));
        // Outside delete mode each row shows its config button. The delete button swaps it for the
        // delete mark, and clicking a row then removes that drive, so "dav" moves to index 0.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.imgConfig).getVisibility());
        click(drives.getWindow().getDecorView(), R.id.btnDelete);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.imgConfig).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.delDrive).getVisibility());
        row(list, 0).performClick();
        assertEquals("dav", VodStorage.getConfigList().get(0).name);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void alistFormIsMadeAgainWhenTheScreenIs() {
        // A second activity is built from the same intent, the Alist form is opened, and the
        // activity is recreated; the fragment manager must bring the form back under its tag.
        ActivityController<DriveActivity> screen = Robolectric.buildActivity(DriveActivity.class, drives.getIntent()).setup();
        click(screen.get().getWindow().getDecorView(), R.id.btnAddAlist);
        idle();
        screen.recreate();
        idle();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("alist") instanceof AlistDriveDialog);
    }

    @Test
    public void localFolderIsAddedOnceAndBrowsed() throws Exception {
        // A folder, a video file and a text file under external storage give one row of each kind
        // when the folder is browsed.
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Movies").mkdirs();
        assertTrue(new File(root, "film.mp4").createNewFile());
        assertTrue(new File(root, "notes.txt").createNewFile());
        // The same root is added twice. The second confirm is refused with the already-added
        // toast, so one config remains, named by the folder's absolute path.
        for (int i = 0; i < 2; i++) {
            click(drives.getWindow().getDecorView(), R.id.btnAddLocal);
            AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals("此文件夹之前已被添加到空间列表！", Screens.toast());
        assertEquals(1, VodStorage.getConfigList().size());
        assertEquals(root.getAbsolutePath(), VodStorage.getConfigList().get(0).name);

        assertEquals(R.drawable.icon_sdcard, icon(row(list, 0)));
        // Opening the local drive lists a " . . " parent row first, then the folder, then the film
        // with its extension shown, then the other file with the plain file icon.
        row(list, 0).performClick();
        assertEquals(" . . ", text(row(list, 0), R.id.txtItemName));
        assertEquals("Movies", text(row(list, 1), R.id.txtItemName));
        assertEquals(R.drawable.icon_folder, icon(row(list, 1)));
        assertEquals(R.drawable.icon_film, icon(row(list, 2)));
        assertEquals("mp4", text(row(list, 2), R.id.txtMediaName));
        assertEquals(R.drawable.icon_file, icon(row(list, 3)));
        // Clicking the parent row at the root goes back to the drive list, which holds the one
        // drive.
        row(list, 0).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void historyIsKeptNewestFirstAndTrimmed() throws InterruptedException {
        // Three videos are saved under the same key, with a 2 ms sleep so that each gets a later
        // time.
        for (String id : new String[]{"1", "2", "3"}) {
            com.github.tvbox.osc.bean.VodInfo vod = new com.github.tvbox.osc.bean.VodInfo();
            vod.id = id;
            vod.name = "video " + id;
            VodStorage.saveVodInfo("TVBOX_DRIVE_local", vod);
            Thread.sleep(2);
        }
        List<com.github.tvbox.osc.bean.VodInfo> history = VodStorage.getHistory(10);
        // Newest first: id 3, saved last, comes first.
        assertEquals("3", history.get(0).id);
        assertEquals(3, history.size());
        // Lowering history_num to 2 trims both the returned list and the stored rows to 2, even
        // though 10 was asked for.
        PrefsUtils.putInt("history_num", 2);
        assertEquals(2, VodStorage.getHistory(10).size());
        assertEquals(2, AppDatabase.getInstance().historyDao().getCount());
    }
}
