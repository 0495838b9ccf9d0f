/*
 * Applies an audio track chosen in a selection dialog to the playing media and builds each track's
 * label. On selection it clears the selected flag on every track and marks the chosen one. It then
 * stores the track's list position in the fragment's player config, switches the track in a way
 * that depends on the player type, resumes playback and closes the dialog.
 */
package com.lorretec;

import android.text.TextUtils;

import java.util.List;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public class AudioTrackSelectListener implements SelectionDialog.SelectionListener {

    public final PlayFragment activity;

    public final List tracks;

    public final AbstractPlayer player;

    public final BaseDialog dialog;


    public AudioTrackSelectListener(PlayFragment activity, List tracks, AbstractPlayer player, BaseDialog dialog) {
        this.activity = activity;
        this.tracks = tracks;
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(Object item, int position) {
        IndexedItem track = (IndexedItem) item;
        // An exception at any step is caught and dropped, which also skips the restart and dismiss
        // that follow it.
        try {
            for (IndexedItem t : (List<IndexedItem>) tracks) {
                t.selected = false;
            }
            track.selected = true;
            // The stored value is the position in tracks, not the track's own index field that the
            // IJK switch uses below.
            activity.playerConfig.put("audio_track",tracks.indexOf(track));
            if (player instanceof IjkPlayer) {
                player.pause();
                // The position is read after pausing and moved back 500 ms, so playback resumes
                // slightly earlier: at 3000 ms it seeks to 2500 ms.
                final long rewindPos = player.getCurrentPosition() - 500L;
                ((IjkPlayer) player).selectTrack(track.index);
                activity.videoView.seekTo(rewindPos);
            }
            if (player instanceof ExoMediaPlayer) {
                TrackSelectionHelper.setTrackSelected((ExoMediaPlayer) player, track);
            }
            activity.videoView.start();
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public String getDisplayName(Object item) {
        IndexedItem track = (IndexedItem) item;
        String audioTrackName = "";
        if (!TextUtils.isEmpty(track.name)) {
            // Removes the "AUDIO," and "N/A," fragments and every space, so "AUDIO, N/A, stereo"
            // becomes "stereo"; an empty name leaves the label part empty.
            audioTrackName = track.name
                    .replace("AUDIO,", "")
                    .replace("N/A,", "")
                    .replace(" ", "");
        }
        // The label is built from list position, language and cleaned name with " : " between
        // them, as in "0 : eng : stereo".
        return TextBuilder.appendAll(new StringBuilder().append(tracks.indexOf(track)).append(" : "), track.language, " : ", audioTrackName);
    }
}
