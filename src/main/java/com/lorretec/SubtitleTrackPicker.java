package com.lorretec;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Iterator;
import java.util.List;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public class SubtitleTrackPicker implements SelectionDialog.SelectionListener {
    public final PlayFragment playerActivity;
    public final List tracks;
    public final AbstractPlayer subtitleController;
    public final BaseDialog dialog;

    public SubtitleTrackPicker(PlayFragment playerActivity, List tracks, AbstractPlayer subtitleController, BaseDialog dialog) {
        this.playerActivity = playerActivity;
        this.tracks = tracks;
        this.subtitleController = subtitleController;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(Object o, int position) {
        // Both the chosen item and every element of tracks must be IndexedItem, or the casts
        // throw.
        IndexedItem indexedItem = (IndexedItem) o;
        try {
            // Every track is cleared before the chosen one is marked, so at most one stays
            // selected.
            Iterator iterator = tracks.iterator();
            while (iterator.hasNext()) {
                ((IndexedItem) iterator.next()).selected = false;
            }
            indexedItem.selected = true;
            // This stores the list position, not indexedItem.index. It is -1 if the item is absent
            // from tracks.
            playerActivity.playerConfig.put("subtitle_track", tracks.indexOf(indexedItem));
            this.playerActivity.videoView.controller.reset();
            this.playerActivity.videoView.subtitleView.subtitleEngine.destroy();
            this.playerActivity.videoView.subtitleView.clear();
            this.playerActivity.videoView.subtitleView.isInternal = true;
            AbstractPlayer subtitleController = this.subtitleController;
            if (subtitleController instanceof LocalSubtitleController) {
                subtitleController.pause();
                // Playback resumes 500 ms before the switch point, e.g. 60000 becomes 59500. At
                // 300 ms this gives -200.
                long time = subtitleController.getCurrentPosition() - 500;
                ((LocalSubtitleController) subtitleController).selectSubtitleTrack(indexedItem.index);
                subtitleController.seekTo(time);
                subtitleController.start();
            } else if (subtitleController instanceof RemoteSubtitleController) {
                TrackSelectionHelper.setTrackSelected((RemoteSubtitleController) subtitleController, indexedItem);
            } else if (subtitleController instanceof EmbeddedSubtitleController) {
            }
            this.dialog.dismiss();
        } catch (Exception e) {
            ToastUtils utils = new ToastUtils();
            utils.setGravity(17, 0, 0);
            utils.show(TextBuilder.of("内置字幕出错").append(e.getMessage()).toString());
        }
    }

    @Override
    public String getDisplayName(Object o) {
        IndexedItem indexedItem = (IndexedItem) o;
        String str = indexedItem.name;
        if (TextUtils.isEmpty(str)) {
            str = indexedItem.language;
        }
        // The label is the list position plus the name, or the language when the name is empty,
        // e.g. "2 : English".
        return tracks.indexOf(indexedItem) + " : " + str;
    }
}
