/*
 * Shows the stored drives as a list and lets the user browse and play their contents. loadDrives
 * builds one row per stored server config. openFolder lists a folder from the device's file system
 * on the main thread, or for a remote drive by a WebDAV PROPFIND or an Alist file-list request on
 * an IO thread. showFolder then puts the rows on screen and records the folder in current. Folder
 * and file rows point back through parentFolder to their drive row, which driveOf follows to find
 * the config used for listing and playback, and goBack walks the same chain upward.
 */
package com.github.tvbox.osc.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.YNZJ5013.osd0.R;
import com.blankj.utilcode.util.ThreadUtils;
import com.github.tvbox.osc.bean.DriveFolderFile;
import com.github.tvbox.osc.bean.VodInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorretec.AlistDriveDialog;
import com.lorretec.AlistServer;
import com.lorretec.AllowAllNavigation;
import com.lorretec.AppUtils;
import com.lorretec.DriveClickListener;
import com.lorretec.DriveFolderChooserListener;
import com.lorretec.DriveItemAdapter;
import com.lorretec.Event;
import com.lorretec.IconAdapterSetter;
import com.lorretec.PermissionRefreshCallback;
import com.lorretec.PermissionRequester;
import com.lorretec.Permissions;
import com.lorretec.ReadableFileFilter;
import com.lorretec.ServerType;
import com.lorretec.SiteApi;
import com.lorretec.VodStorage;
import com.lorretec.WebDavConfigDialog;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The drive screen: the stored drives (local folders, WebDAV and Alist servers), buttons to add
 * each kind, a delete mode, and the folders and files of an opened drive; a media file plays.
 */
public class DriveActivity extends AppCompatActivity {
    public Context mContext;
    /**
     * Mirror of the drive rows last built by loadDrives; cleared and refilled on every call.
     */
    public final List<DriveFolderFile> drives = new ArrayList<>();
    public DriveItemAdapter adapter;
    public TextView emptyView;
    /**
     * Copied into each drive row's isDelMode only when loadDrives runs, so changing it shows
     * nothing until the list is rebuilt.
     */
    public boolean delMode;
    /** The opened folder, or null while the drive list shows. */
    public DriveFolderFile current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive);
        mContext = this;
        emptyView = findViewById(R.id.emptyView);
        adapter = new DriveItemAdapter();
        TvRecyclerView list = findViewById(R.id.mGridView);
        list.setAdapter(adapter);
        // Adding a local folder: the chooser opens at the root of external storage and hands the
        // chosen folder to a listener that holds this activity.
        findViewById(R.id.btnAddLocal).setOnClickListener(v -> {
            ChooserDialog chooser = new ChooserDialog(this);
            chooser.withStartFile(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .withNavigateTo(AllowAllNavigation.INSTANCE)
                    .withNavigateUpTo(ReadableFileFilter.INSTANCE)
                    .withAdapterSetter(new IconAdapterSetter(chooser, R.drawable.icon_file, R.drawable.icon_folder, false))
                    .withChosenListener(new DriveFolderChooserListener(this))
                    .show();
        });
        findViewById(R.id.btnAddWebdav).setOnClickListener(v -> new WebDavConfigDialog(this, null).show());
        findViewById(R.id.btnAddAlist).setOnClickListener(v ->
                new AlistDriveDialog(null).show(getSupportFragmentManager(), "alist"));
        findViewById(R.id.btnDelete).setOnClickListener(new DriveClickListener(this));
        // Without storage permission the empty view is shown and a request is made; the drive list
        // below still loads either way.
        if (!PermissionRequester.isGranted(this, Permissions.Group.STORAGE)) {
            AppUtils.showView(emptyView);
            new PermissionRequester(this).permission(Permissions.Group.STORAGE).request(new PermissionRefreshCallback(this));
        }
        // Registered before the first load and unregistered in onDestroy, so drive events reach
        // refresh only while this screen exists.
        EventBus.getDefault().register(this);
        loadDrives();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Event 16: the stored drives changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event event) {
        if (event.type == 16) {
            loadDrives();
        }
    }

    public void loadDrives() {
        drives.clear();
        for (AlistServer server : VodStorage.getConfigList()) {
            DriveFolderFile drive = new DriveFolderFile(server);
            drive.isDelMode = delMode;
            drives.add(drive);
        }
        // The adapter gets its own copy, so a later clear of drives does not empty what is on
        // screen.
        adapter.setNewData(new ArrayList<>(drives));
    }

    /**
     * Lists a folder of a drive: a ".." row back to where it was opened from, then its folders and
     * files. A WebDAV or Alist folder is read in the background; a listing that fails leaves the
     * screen as it was.
     */
    public void openFolder(DriveFolderFile folder) {
        AlistServer drive = driveOf(folder);
        if (drive.type != ServerType.ConfigType.LOCAL.ordinal()) {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<DriveFolderFile>>() {
                @Override
                public List<DriveFolderFile> doInBackground() throws Exception {
                    // Runs on an IO thread and parses the drive's configJson on each listing.
                    JsonObject config = JsonParser.parseString(drive.configJson).getAsJsonObject();
                    // Opening the drive row itself starts at the config's initPath; any deeper
                    // folder uses its own stored path.
                    String dir = folder.isDrive() ? config.get("initPath").getAsString() : folder.path;
                    // WebDAV goes to PROPFIND; every other non-local type uses the Alist list
                    // call.
                    return drive.type == ServerType.ConfigType.WEBDAV.ordinal()
                            ? listWebdav(config, folder, dir) : listAlist(config, folder, dir);
                }

                @Override
                public void onSuccess(List<DriveFolderFile> rows) {
                    // Called on the main thread, so the adapter can be updated directly.
                    showFolder(folder, rows);
                }
            });
            return;
        }
        List<DriveFolderFile> rows = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory; that case shows only
        // the back row.
        File[] files = new File(folder.path).listFiles();
        if (files != null) {
            for (File file : files) {
                rows.add(new DriveFolderFile(folder, file.getName(), file.getAbsolutePath(), file.isFile(), file.lastModified()));
            }
        }
        showFolder(folder, rows);
    }

    private void showFolder(DriveFolderFile folder, List<DriveFolderFile> rows) {
        // String.compareTo is case-sensitive and mixes folders with files, e.g. "B.mkv" sorts
        // before "a.mkv".
        Collections.sort(rows, (a, b) -> a.name.compareTo(b.name));
        // Inserted after sorting so it stays at position 0; it carries the opened folder's path
        // but no parent and no name.
        rows.add(0, new DriveFolderFile(null, null, folder.path, false, 0));
        // current changes only once a listing has arrived, so a failed remote listing leaves the
        // previous folder current.
        current = folder;
        adapter.setNewData(rows);
    }

    /** The stored drive of a row: the drive row that its folders were opened from. */
    private static AlistServer driveOf(DriveFolderFile row) {
        // Each listed row is created with its folder as parent, so the chain from a folder or file
        // ends at the drive it came from.
        while (!row.isDrive()) {
            row = row.parentFolder;
        }
        return row.getDriveData();
    }

    /** The address of a path under the server's url; a WebDAV address carries its user and password. */
    private static HttpUrl address(AlistServer drive, String path) {
        JsonObject config = JsonParser.parseString(drive.configJson).getAsJsonObject();
        HttpUrl.Builder url = HttpUrl.get(config.get("url").getAsString()).newBuilder();
        if (drive.type == ServerType.ConfigType.ALISTWEB.ordinal()) {
            // This type serves files under a /d/ prefix with no credentials, e.g. path "tv/a.mp4"
            // becomes the url plus /d/tv/a.mp4.
            return url.addPathSegment("d").addPathSegments(path).build();
        }
        String user = config.get("username").getAsString();
        // An empty username adds no user info; otherwise user and password go into the URL itself.
        if (!user.isEmpty()) {
            url.username(user).password(config.get("password").getAsString());
        }
        // An empty path keeps the server url unchanged instead of appending an empty segment.
        return (path.isEmpty() ? url : url.addPathSegments(path)).build();
    }

    private static String fetch(Request request) throws IOException {
        try (Response response = SiteApi.client.newCall(request).execute()) {
            // A non-2xx status or a missing body becomes an IOException naming the code and URL,
            // which fails the background task.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return response.body().string();
        }
    }

    private static long time(String text, String pattern) {
        try {
            // Locale.US keeps English day and month names such as "Mon" and "Jan" parseable
            // whatever the device language.
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (Exception e) {
            // A null text, meaning no date in the reply, or any text not matching the pattern
            // gives 0 instead of failing the listing.
            return 0;
        }
    }

    private static String child(String dir, String name) {
        // Builds the relative path stored in a row: child("", "a.mkv") is "a.mkv", child("tv",
        // "a.mkv") is "tv/a.mkv".
        return dir.isEmpty() ? name : dir + "/" + name;
    }

    /** A WebDAV folder: PROPFIND with Depth 1 lists the folder itself and what it holds. */
    private static List<DriveFolderFile> listWebdav(JsonObject config, DriveFolderFile folder, String dir) throws Exception {
        HttpUrl url = HttpUrl.get(config.get("url").getAsString());
        if (!dir.isEmpty()) {
            // The trailing slash leaves an empty last segment, so the request URL ends in '/';
            // that empty segment is dropped again before comparing below.
            url = url.newBuilder().addPathSegments(dir + "/").build();
        }
        // Depth 1 limits the reply to the folder and its direct children; the request has no body.
        Request.Builder request = new Request.Builder().url(url).method("PROPFIND", null).header("Depth", "1");
        String user = config.get("username").getAsString();
        if (!user.isEmpty()) {
            // Credentials go in a Basic Authorization header here, unlike address(), which puts
            // them in the URL.
            request.header("Authorization", Credentials.basic(user, config.get("password").getAsString()));
        }
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces processed, getName returns local names such as "href" whatever prefix
        // the server uses.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(fetch(request.build())));
        List<DriveFolderFile> rows = new ArrayList<>();
        String href = null;
        String modified = null;
        boolean collection = false;
        // Each response element is gathered as a whole, then used and reset at its end tag, so one
        // entry's values never carry into the next.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String tag = parser.getName();
            if (event == XmlPullParser.START_TAG && "href".equals(tag)) {
                href = parser.nextText().trim();
            } else if (event == XmlPullParser.START_TAG && "getlastmodified".equals(tag)) {
                modified = parser.nextText();
            } else if (event == XmlPullParser.START_TAG && "collection".equals(tag)) {
                collection = true;
            } else if (event == XmlPullParser.END_TAG && "response".equals(tag) && href != null) {
                // Resolving against the request URL accepts both absolute paths and full URLs, and
                // pathSegments decodes escapes such as %20.
                List<String> names = new ArrayList<>(url.resolve(href).pathSegments());
                names.removeAll(Collections.singleton(""));
                List<String> own = new ArrayList<>(url.pathSegments());
                own.removeAll(Collections.singleton(""));
                // Empty segments are removed on both sides so the folder's own entry is skipped.
                // With dir "tv", request [tv, ""] and href [tv] compare equal, while [tv, a.mkv]
                // gives a row "a.mkv" at "tv/a.mkv".
                if (!names.equals(own) && !names.isEmpty()) {
                    String name = names.get(names.size() - 1);
                    // An entry without a collection element counts as a file; its date uses the
                    // HTTP date format.
                    rows.add(new DriveFolderFile(folder, name, child(dir, name), !collection,
                            time(modified, "EEE, dd MMM yyyy HH:mm:ss zzz")));
                }
                href = null;
                modified = null;
                collection = false;
            }
        }
        return rows;
    }

    /** An Alist folder: the file-list call with the folder's path and the drive's password. */
    private static List<DriveFolderFile> listAlist(JsonObject config, DriveFolderFile folder, String dir) throws Exception {
        JsonObject body = new JsonObject();
        // The API takes an absolute path, so dir gets a leading slash; an empty dir becomes "/".
        body.addProperty("path", "/" + dir);
        body.addProperty("password", config.get("password").getAsString());
        // The endpoint is joined to the stored url by plain concatenation, so that url is expected
        // to end in '/'.
        Request request = new Request.Builder().url(config.get("url").getAsString() + "api/fs/list")
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString())).build();
        JsonObject reply = JsonParser.parseString(fetch(request)).getAsJsonObject();
        // The HTTP call can succeed while the reply's own code reports an error; anything but 200
        // fails the task with the reply's message.
        if (reply.get("code").getAsInt() != 200) {
            throw new IOException(reply.get("message").getAsString());
        }
        List<DriveFolderFile> rows = new ArrayList<>();
        JsonElement content = reply.getAsJsonObject("data").get("content");
        // A content that is not an array, such as JSON null, is listed as an empty folder.
        for (JsonElement element : content.isJsonArray() ? content.getAsJsonArray() : new JsonArray()) {
            JsonObject file = element.getAsJsonObject();
            String name = file.get("name").getAsString();
            // Fractional seconds like ".123" are stripped so the text fits the pattern, whose XXX
            // takes "Z" or an offset like "+08:00". A missing field gives null and so time 0.
            String modified = file.has("modified") ? file.get("modified").getAsString().replaceAll("\\.\\d+", "") : null;
            rows.add(new DriveFolderFile(folder, name, child(dir, name), !file.get("is_dir").getAsBoolean(),
                    time(modified, "yyyy-MM-dd'T'HH:mm:ssXXX")));
        }
        return rows;
    }

    /** Plays a media file of a drive on the play screen, by its address. */
    public void playFile(DriveFolderFile file) {
        AlistServer drive = driveOf(file);
        String url = drive.type == ServerType.ConfigType.LOCAL.ordinal()
                ? Uri.fromFile(new File(file.path)).toString() : address(drive, file.path).toString();
        VodInfo vod = new VodInfo();
        vod.sourceKey = "TVBOX_DRIVE";
        // The id is the playable URL itself.
        vod.id = url;
        vod.name = file.name;
        // playFlag, the single series flag and the series map key all use the drive name, so the
        // three agree on one key.
        vod.playFlag = drive.name;
        vod.seriesFlags.add(drive.name);
        // One episode: the file name paired with its URL, in a mutable list.
        vod.seriesMap.put(drive.name, new ArrayList<>(Collections.singletonList(new VodInfo.VodSeries(file.name, url))));
        PlayActivity.start(this, vod);
    }

    /** Leaves the opened folder: to its parent folder, or back to the drive list. */
    public void goBack() {
        // With no open folder there is no parent; that case and a row whose parent is itself both
        // count as the top level.
        DriveFolderFile parent = current == null ? null : current.parentFolder;
        if (parent == null || parent == current) {
            current = null;
            loadDrives();
        } else {
            // Reopening the parent lists it again, so a remote parent means a new request.
            openFolder(parent);
        }
    }

    /** The delete button: turns delete mode on or off for every drive row. */
    public static void handleViewClick(DriveActivity activity) {
        // The flag alone changes nothing on screen; loadDrives copies it into freshly built rows.
        activity.delMode = !activity.delMode;
        activity.loadDrives();
    }
}
