/*
 * The constructor binds the views, puts the starting keyword in the input and observes results
 * until the dialog is dismissed. Each submit runs search, which shows the loading view, scans the
 * download folder on a new thread and posts the matches to results for the observer on the main
 * thread. subtitleFile later turns a chosen result into a readable file, unpacking a zip's
 * subtitle into the app cache.
 */
package com.lorretec;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.Subtitle;
import com.github.tvbox.osc.bean.SubtitleData;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The subtitle search dialog: searches the subtitle files (and zip archives of them) in the
 * device's download folder whose names hold the words typed, and lists them as SubtitleObserver
 * hears each batch of results.
 */
public class SubtitleSearchDialog extends BaseDialog {
    public final View rootView;
    public final View loadingView;
    public final TvRecyclerView resultView;
    public final EditText input;
    public final SubtitleResultAdapter adapter = new SubtitleResultAdapter();
    public final MutableLiveData<SubtitleData> results = new MutableLiveData<>();
    public final SubtitleObserver observer = new SubtitleObserver(this);
    public List<Subtitle> subtitles = new ArrayList<>();
    public int zipCount;

    public SubtitleSearchDialog(Context context, String keyword) {
        super(context, R.style.CustomDialogStyleDim);
        setContentView(R.layout.dialog_search_subtitle);
        rootView = findViewById(R.id.subtitleSearchRoot);
        loadingView = findViewById(R.id.subtitleLoading);
        resultView = findViewById(R.id.subtitleResults);
        resultView.setAdapter(adapter);
        input = findViewById(R.id.subtitleSearchInput);
        input.setText(keyword);
        findViewById(R.id.subtitleSearchSubmit).setOnClickListener(view -> search(input.getText().toString()));
        results.observeForever(observer);
        // observeForever is tied to no lifecycle, so the observer is removed here when the dialog
        // closes.
        setOnDismissListener(dialog -> results.removeObserver(observer));
    }

    /** Lists, in the background, the subtitle files whose names hold keyword (any case). */
    public void search(String keyword) {
        loadingView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        zipCount = 0;
        // An empty or blank keyword becomes "", which every name contains, so every subtitle and
        // zip file is listed.
        String word = keyword.trim().toLowerCase(Locale.ROOT);
        new Thread(() -> {
            List<Subtitle> found = new ArrayList<>();
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
            // listFiles gives null when the folder is missing or cannot be read, which is treated
            // as no files; subfolders are not searched.
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                // The pattern must match the whole lowercased name: "Film.SRT" matches,
                // "film.srt.bak" does not.
                if (name.contains(word) && name.matches(".*\\.(srt|ass|ssa|vtt|zip)")) {
                    found.add(new Subtitle(file.getName(), name.endsWith(".zip")));
                }
            }
            // postValue is used because this runs off the main thread.
            results.postValue(new SubtitleData(found, false, true));
        }).start();
    }

    /** A result's subtitle file: the file itself, or a zip's first subtitle file, unpacked. */
    public File subtitleFile(Subtitle subtitle) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), subtitle.getName());
        if (!subtitle.getIsZip()) {
            return file;
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // Only the last path segment is kept, so "subs/a.srt" lands as "a.srt" directly in
                // the cache folder; a directory entry "subs/" becomes "subs" and fails the
                // pattern.
                String name = new File(entry.getName()).getName();
                if (name.toLowerCase(Locale.ROOT).matches(".*\\.(srt|ass|ssa|vtt)")) {
                    File unpacked = new File(getContext().getCacheDir(), name);
                    // After getNextEntry the stream yields only this entry's bytes, so the file
                    // holds just this subtitle.
                    FileIOUtils.writeFileFromIS(unpacked, zip);
                    return unpacked;
                }
            }
        }
        // Reached when no entry is named as a subtitle.
        throw new IOException("no subtitle in " + subtitle.getName());
    }
}
