package com.github.tvbox.osc.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.DriveFolderFile;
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
import com.lorretec.VodStorage;
import com.lorretec.WebDavConfigDialog;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The drive screen: the stored drives (local folders, WebDAV and Alist servers), buttons to add
 * each kind, a delete mode, and the folders and files of an opened local drive.
 */
public class DriveActivity extends AppCompatActivity {
    public Context mContext;
    public final List<DriveFolderFile> drives = new ArrayList<>();
    public DriveItemAdapter adapter;
    public TextView emptyView;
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
        if (!PermissionRequester.isGranted(this, Permissions.Group.STORAGE)) {
            AppUtils.showView(emptyView);
            new PermissionRequester(this).permission(Permissions.Group.STORAGE).request(new PermissionRefreshCallback(this));
        }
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
        adapter.setNewData(new ArrayList<>(drives));
    }

    /** Lists a local folder: a ".." row back to where it was opened from, then its folders and files. */
    public void openFolder(DriveFolderFile folder) {
        List<DriveFolderFile> rows = new ArrayList<>();
        rows.add(new DriveFolderFile(null, null, folder.path, false, 0));
        File[] files = new File(folder.path).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                rows.add(new DriveFolderFile(folder, file.getName(), file.getAbsolutePath(), file.isFile(), file.lastModified()));
            }
        }
        current = folder;
        adapter.setNewData(rows);
    }

    /** Leaves the opened folder: to its parent folder, or back to the drive list. */
    public void goBack() {
        DriveFolderFile parent = current == null ? null : current.parentFolder;
        if (parent == null || parent == current) {
            current = null;
            loadDrives();
        } else {
            openFolder(parent);
        }
    }

    /** The delete button: turns delete mode on or off for every drive row. */
    public static void handleViewClick(DriveActivity activity) {
        activity.delMode = !activity.delMode;
        activity.loadDrives();
    }
}
