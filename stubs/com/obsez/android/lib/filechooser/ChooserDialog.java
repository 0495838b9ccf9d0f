/*
 * Only folders are listed, because listFiles keeps directories alone, and OK always hands back the
 * folder being shown. The library's chooser can also list and pick files.
 */
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import com.obsez.android.lib.filechooser.tool.DirAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the file-chooser dialog library (com.obsez.android.lib.filechooser), which no
 * registry serves. A folder chooser: it lists the real sub-folders of the current folder (with
 * ".." to go up), opens a folder on click and hands the current folder to the Result on "OK".
 */
public class ChooserDialog {

    public static final int CHOOSE_MODE_NORMAL = 0;

    public interface Result {
        void onChoosePath(String dir, File dirFile);
    }

    public interface CanNavigateTo {
        boolean canNavigate(File dir);
    }

    public interface CanNavigateUp {
        boolean canUpTo(File dir);
    }

    public interface AdapterSetter {
        void apply(DirAdapter adapter);
    }

    public final Context _context;
    private File current;
    private Result result;
    private CanNavigateTo navigateTo;
    private CanNavigateUp navigateUp;
    private AdapterSetter adapterSetter;
    private DirAdapter adapter;
    private AlertDialog dialog;

    public ChooserDialog(Context context) {
        this._context = context;
    }

    public ChooserDialog withStartFile(String path) {
        current = new File(path);
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog withNavigateTo(CanNavigateTo navigateTo) {
        this.navigateTo = navigateTo;
        return this;
    }

    public ChooserDialog withNavigateUpTo(CanNavigateUp navigateUp) {
        this.navigateUp = navigateUp;
        return this;
    }

    public ChooserDialog withAdapterSetter(AdapterSetter adapterSetter) {
        this.adapterSetter = adapterSetter;
        return this;
    }

    public AlertDialog show() {
        adapter = new DirAdapter(_context);
        if (adapterSetter != null) {
            adapterSetter.apply(adapter);
        }
        ListView list = new ListView(_context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(adapter.getItem(position)));
        dialog = new AlertDialog.Builder(_context)
                .setView(list)
                .setPositiveButton(android.R.string.ok, (DialogInterface d, int which) -> {
                    if (result != null) {
                        result.onChoosePath(current.getAbsolutePath(), current);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        list(current);
        dialog.show();
        return dialog;
    }

    /** Opens a listed folder; the first row of a folder with a readable parent is its parent. */
    public void open(File dir) {
        boolean up = current.getParentFile() != null && dir.equals(current.getParentFile());
        if (up ? navigateUp == null || navigateUp.canUpTo(dir) : navigateTo == null || navigateTo.canNavigate(dir)) {
            list(dir);
        }
    }

    public File getCurrent() {
        return current;
    }

    private void list(File dir) {
        current = dir;
        List<File> files = new ArrayList<>();
        File parent = dir.getParentFile();
        if (parent != null) {
            files.add(parent);
        }
        File[] children = dir.listFiles(File::isDirectory);
        if (children != null) {
            Arrays.sort(children);
            files.addAll(Arrays.asList(children));
        }
        adapter.parent = parent;
        adapter.clear();
        adapter.addAll(files);
        if (dialog != null) {
            dialog.setTitle(dir.getAbsolutePath());
        }
    }
}
