/*
 * Handles a pick in a subtitle-track selection dialog. It marks only the chosen track as selected
 * and saves the track's list position in the fragment's player config. It then clears the subtitle
 * display, switches the player's track according to the player type and closes the dialog.
 */
package com.lorretec;

import android.text.TextUtils;
import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Iterator;
import java.util.List;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public class SubtitleTrackPicker implements SelectionDialog.SelectionListener {
    public final PlayFragment fragment;
    public final List tracks;
    public final AbstractPlayer player;
    public final BaseDialog dialog;

    public SubtitleTrackPicker(PlayFragment fragment, List tracks, AbstractPlayer player, BaseDialog dialog) {
        this.fragment = fragment;
        this.tracks = tracks;
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(Object o, int position) {
        IndexedItem indexedItem = (IndexedItem) o;
        try {
            Iterator iterator = tracks.iterator();
            while (iterator.hasNext()) {
                ((IndexedItem) iterator.next()).selected = false;
            }
            indexedItem.selected = true;
            // Stores the position in tracks, not the track's own index field; an item missing from
            // the list gives -1.
            fragment.playerConfig.put("subtitle_track", tracks.indexOf(indexedItem));
            this.fragment.videoView.controller.reset();
            this.fragment.videoView.subtitleView.subtitleEngine.destroy();
            this.fragment.videoView.subtitleView.clear();
            this.fragment.videoView.subtitleView.isInternal = true;
            // IjkPlayer is paused and switched, then sought to 500 ms before its old position and
            // restarted, so 60000 ms becomes 59500 ms.
            if (player instanceof IjkPlayer) {
                player.pause();
                long time = player.getCurrentPosition() - 500;
                ((IjkPlayer) player).selectSubtitleTrack(indexedItem.index);
                player.seekTo(time);
                player.start();
            } else if (player instanceof ExoMediaPlayer) {
                TrackSelectionHelper.setTrackSelected((ExoMediaPlayer) player, indexedItem);
            } else if (player instanceof AliyunMediaPlayer) {
            }
            this.dialog.dismiss();
        } catch (Exception e) {
            ToastUtils utils = new ToastUtils();
            utils.setGravity(Gravity.CENTER, 0, 0);
            utils.show(TextBuilder.of("内置字幕出错").append(e.getMessage()).toString());
        }
    }

    @Override
    public String getDisplayName(Object o) {
        IndexedItem indexedItem = (IndexedItem) o;
        String str = indexedItem.name;
        // Falls back to the language when the name is null or empty, so a track at position 2 can
        // read "2 : eng".
        if (TextUtils.isEmpty(str)) {
            str = indexedItem.language;
        }
        return tracks.indexOf(indexedItem) + " : " + str;
    }
}
