/*
 * Plays a made .mp4 from each kind of drive the drive screen adds: a local folder, a WebDAV server
 * and an Alist server. Before each test openDrives() starts a DriveServer on loopback and opens
 * the drive screen from the home screen's drive tab. addDrive() fills a server drive's form, and
 * browseAndPlay() walks its rows and plays a file. play() builds PlayActivity from the intent the
 * drive screen sent and keeps it so stop() can destroy it along with the server. The same bytes
 * from mp4() are written to disk and served.
 */
package com.lorretec;

import static com.lorretec.PlayerTest.until;
import static com.lorretec.Screens.click;
import static com.lorretec.Screens.idle;
import static com.lorretec.Screens.row;
import static com.lorretec.Screens.text;
import static com.lorretec.Screens.type;
import static com.lorretec.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.ui.activity.DriveActivity;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.github.tvbox.osc.ui.activity.PlayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Credentials;

/** Drives opened from the home screen's "网盘" tab: a local folder, a WebDAV and an Alist server on loopback play a made .mp4. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDriveTest {
    /**
     * Built once and shared: written as the local file and sent by the server for any request that
     * is not a listing.
     */
    private static final byte[] MP4 = mp4();
    private final List<ActivityController<PlayActivity>> screens = new ArrayList<>();
    /**
     * Started fresh before each test and stopped after it.
     */
    private DriveServer server;
    private DriveActivity drives;
    private RecyclerView list;

    @Before
    public void openDrives() throws IOException {
        server = new DriveServer();
        HomeActivity home = Screens.home();
        Screens.openTab(home, "drive");
        // The drive screen is the activity the home screen started; its grid holds the drives at
        // the top level and a folder's entries once a drive is opened.
        drives = Screens.started(home, DriveActivity.class);
        list = drives.findViewById(R.id.mGridView);
    }

    @After
    public void stop() {
        for (ActivityController<PlayActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void localFolderMp4Plays() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        Files.write(new File(root, "clip.mp4").toPath(), MP4);
        // The add-local button opens an alert; after its positive button the new drive is opened
        // from row 0.
        click(drives.getWindow().getDecorView(), R.id.btnAddLocal);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        row(list, 0).performClick();
        // Inside the folder, row 0 holds another entry, so the file is row 1.
        assertEquals("clip.mp4", text(row(list, 1), R.id.txtItemName));
        row(list, 1).performClick();
        PlayActivity play = play();
        // A local file's vod id is its file: URL; the 1000 ms duration matches the one-second mp4.
        assertEquals("file://" + root.getAbsolutePath() + "/clip.mp4", play.fragment.vodInfo.id);
        until(() -> play.fragment.duration == 1000);
    }

    @Test
    public void webdavDriveListsOpensGoesBackAndPlays() throws Exception {
        // A good drive and one with the wrong password are added in that order, which leaves the
        // good one in row 0 and the bad one in row 1.
        addDrive(R.id.btnAddWebdav, "dav", "pw");
        addDrive(R.id.btnAddWebdav, "bad", "wrong");
        // WebDAV play URLs carry the user and password inside the URL.
        browseAndPlay(server.url("/dav/media/clip.mp4").replace("//", "//me:pw@"));
    }

    @Test
    public void alistDriveListsOpensGoesBackAndPlays() throws Exception {
        addDrive(R.id.btnAddAlist, "alist", "pw");
        addDrive(R.id.btnAddAlist, "bad", "wrong");
        // Alist files are fetched under /alist/d/ with no credentials in the URL.
        browseAndPlay(server.url("/alist/d/media/clip.mp4"));
    }

    private void addDrive(int button, String name, String password) {
        click(drives.getWindow().getDecorView(), button);
        boolean alist = button == R.id.btnAddAlist;
        // The Alist form is a dialog fragment found by its tag "alist"; the WebDAV form is the
        // latest dialog.
        View form = (alist ? ((AlistDriveDialog) drives.getSupportFragmentManager().findFragmentByTag("alist")).getDialog()
                : Screens.dialog()).getWindow().getDecorView();
        type(form, R.id.etName, name);
        type(form, R.id.etUrl, server.url(alist ? "/alist" : "/dav"));
        // Every drive starts at /media/, the top folder the server lists.
        type(form, R.id.etInitPath, "/media/");
        type(form, R.id.etPassword, password);
        if (!alist) {
            type(form, R.id.etUsername, "me");
        }
        click(form, R.id.btnConfirm);
    }

    /** A wrong password lists nothing; the good drive lists, opens Movies, goes back with ".." and plays clip.mp4. */
    private void browseAndPlay(String fileUrl) throws Exception {
        // Opening the bad drive gets exactly one refusal; the sleep and idle let any late reply
        // land before checking that the rows are unchanged and no drive is current.
        List<String> driveRows = names();
        row(list, 1).performClick();
        waitFor(() -> server.denied == 1);
        Thread.sleep(300);
        idle();
        assertEquals(driveRows, names());
        assertNull(drives.current);

        // The server lists Shows, clip.mp4 and Movies in that order; the screen shows an up row
        // first, then Movies before Shows, then the file.
        List<String> top = Arrays.asList(" . . ", "Movies", "Shows", "clip.mp4");
        row(list, 0).performClick();
        waitFor(() -> names().equals(top));
        // Only the start of the date is checked, since the time zone can shift the day of the
        // served time.
        assertTrue(text(row(list, 1), R.id.txtModifiedDate).startsWith("2024-01-0"));
        row(list, 1).performClick();
        // Movies holds one file whose name has a space; row 0 then goes back up.
        waitFor(() -> names().equals(Arrays.asList(" . . ", "a b.mp4")));
        row(list, 0).performClick();
        waitFor(() -> names().equals(top));
        // Row 3 is clip.mp4.
        row(list, 3).performClick();
        PlayActivity play = play();
        assertEquals(fileUrl, play.fragment.vodInfo.id);
        until(() -> play.fragment.duration == 1000);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads txtItemName from each row the adapter holds.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.txtItemName));
        }
        return names;
    }

    private PlayActivity play() {
        // The drive screen's last started intent is the one that opens playback.
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class,
                shadowOf(drives).getNextStartedActivity()).setup().visible();
        screens.add(screen);
        return screen.get();
    }

    /** A one-second .mp4: one track of 16-bit mono PCM ("sowt") at 8 kHz, silent. */
    static byte[] mp4() {
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0), "isom".getBytes(StandardCharsets.US_ASCII));
        // 8000 samples of 2 bytes in one chunk, each lasting one unit of the 8000 timescale, give
        // one second; the chunk offset ftyp.length + 8 skips mdat's own 8-byte header, since mdat
        // follows ftyp directly.
        byte[] stbl = box("stbl",
                box("stsd", ints(0, 1), box("sowt", ints(0, 1, 0, 0, 0x10010, 0, 8000 << 16))),
                box("stts", ints(0, 1, 8000, 1)), box("stsc", ints(0, 1, 1, 8000, 1)),
                box("stsz", ints(0, 2, 8000)), box("stco", ints(0, 1, ftyp.length + 8)));
        byte[] trak = box("trak", box("tkhd", ints(7, 0, 0, 1, 0, 1000, 0, 0, 0, 0x1000000), matrix, ints(0, 0)),
                box("mdia", box("mdhd", ints(0, 0, 0, 8000, 8000, 0x55c40000)),
                        box("hdlr", ints(0, 0), "soun".getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0), new byte[1]),
                        box("minf", box("smhd", ints(0, 0)), stbl)));
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, 1000, 0x10000, 0x1000000, 0, 0), matrix, ints(0, 0, 0, 0, 0, 0, 2));
        // mdat holds 16000 zero bytes, the 8000 two-byte samples the sample table describes.
        return join(ftyp, box("mdat", new byte[16000]), box("moov", mvhd, trak));
    }

    static byte[] box(String type, byte[]... parts) {
        byte[] body = join(parts);
        // The size counts the 8-byte header, 4 bytes of size and 4 of type, plus the body.
        return join(ints(body.length + 8), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    static byte[] ints(int... values) {
        // Four big-endian bytes per value.
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * One tree of folders served as a WebDAV server under /dav/ (user me, password pw) and as an
     * Alist server under /alist/ (password pw); denied counts the refused calls.
     */
    static final class DriveServer extends Loopback {
        /**
         * Folder paths without slashes map to their entries, where a trailing slash marks a
         * folder; only media and media/Movies have entries.
         */
        static final Map<String, List<String>> TREE = new HashMap<>();
        /**
         * Written on the server's thread and read by the test's waitFor, hence volatile.
         */
        volatile int denied;

        static {
            TREE.put("media", Arrays.asList("Shows/", "clip.mp4", "Movies/"));
            TREE.put("media/Movies", Arrays.asList("a b.mp4"));
        }

        DriveServer() throws IOException {
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            // Strips the /dav/ or /alist/d/ prefix and any trailing slash, so /dav/media/Movies/
            // becomes media/Movies, the TREE key.
            String path = uri.replaceAll("^/(dav|alist/d)/|/$", "");
            // WebDAV calls need basic credentials me and pw; any other header is counted as a
            // refusal and answered with 401.
            if (uri.startsWith("/dav/") && !Credentials.basic("me", "pw").equals(session.getHeaders().get("authorization"))) {
                denied++;
                return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/plain", "denied");
            } else if (session.getMethod() == Method.PROPFIND) {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><D:multistatus xmlns:D=\"DAV:\">");
                // A PROPFIND answer lists the folder itself first, then each entry with spaces
                // sent as %20.
                xml.append(response(uri, true));
                for (String row : TREE.get(path)) {
                    xml.append(response("/dav/" + path + "/" + row.replace(" ", "%20"), row.endsWith("/")));
                }
                return newFixedLengthResponse(Response.Status.MULTI_STATUS, "application/xml", xml + "</D:multistatus>");
            } else if (uri.equals("/alist/api/fs/list")) {
                return newFixedLengthResponse(Response.Status.OK, "application/json", list(session).toString());
            }
            return newFixedLengthResponse(Response.Status.OK, "video/mp4", new ByteArrayInputStream(MP4), MP4.length);
        }

        static String response(String href, boolean folder) {
            return "<D:response><D:href>" + href + "</D:href><D:propstat><D:prop><D:resourcetype>"
                    + (folder ? "<D:collection/>" : "") + "</D:resourcetype><D:getlastmodified>Mon, 01 Jan 2024 12:00:00 GMT"
                    + "</D:getlastmodified></D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>";
        }

        JsonObject list(IHTTPSession session) {
            Map<String, String> files = new HashMap<>();
            try {
                session.parseBody(files);
            } catch (IOException | ResponseException e) {
                throw new AssertionError(e);
            }
            JsonObject call = JsonParser.parseString(files.get("postData")).getAsJsonObject();
            JsonObject reply = new JsonObject();
            // A wrong password is reported as code 403 inside the JSON, while the HTTP status
            // stays OK.
            if (!"pw".equals(call.get("password").getAsString())) {
                denied++;
                reply.addProperty("code", 403);
                reply.addProperty("message", "password is incorrect or you have no permission");
                return reply;
            }
            JsonArray content = new JsonArray();
            // The path "/media" loses its leading slash to become the TREE key.
            for (String row : TREE.get(call.get("path").getAsString().substring(1))) {
                JsonObject file = new JsonObject();
                file.addProperty("name", row.replace("/", ""));
                file.addProperty("is_dir", row.endsWith("/"));
                file.addProperty("modified", "2024-01-01T12:00:00.5Z");
                content.add(file);
            }
            JsonObject data = new JsonObject();
            data.add("content", content);
            reply.addProperty("code", 200);
            reply.add("data", data);
            return reply;
        }
    }
}
