/*
 * Restores the saved subtitle and audio choices once the player reports its tracks. It records
 * whether any subtitle exists and installs a subtitle listener on the media player. Where the
 * activity's saved indexes fall inside the loaded lists, it marks those tracks and applies them
 * through the track helper.
 */
package com.lorretec;

import com.github.tvbox.osc.subtitle.widget.SimpleSubtitleView;
import com.github.tvbox.osc.ui.activity.PlayActivity;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public final class SubtitleTrackCallback implements TrackSelectionHelper.TracksCallback {

    public final PlayActivity activity;

    public final AbstractPlayer player;

    public SubtitleTrackCallback(PlayActivity playActivity, AbstractPlayer player) {
        this.activity = playActivity;
        this.player = player;
    }


    @Override // com.lorretec.TrackSelectionHelper.TracksCallback
    public final void onTracksLoaded(TrackList trackList) {
        final PlayActivity playActivity = this.activity;
        SimpleSubtitleView subtitleView = playActivity.vodController.subtitleView;
        // True when at least one subtitle track was loaded.
        subtitleView.hasSubtitles = trackList.getSubtitle().size() > 0;
        // The media player must be an ExoMediaPlayer, or this cast throws.
        ExoMediaPlayer mediaPlayer = (ExoMediaPlayer) playActivity.videoView.getMediaPlayer();
        mediaPlayer.trackListener = new PlayerSubtitleListener(playActivity);
        // The saved subtitle track is picked only where the media has it.
        if (playActivity.subtitleIndex < trackList.getSubtitle().size()) {
            IndexedItem indexedItem = trackList.getSubtitle().get(playActivity.subtitleIndex);
            indexedItem.selected = true;
            // Scans for the first selected subtitle, and that track is applied. If an earlier
            // track was already flagged, it wins over the saved one.
            int i = 0;
            while (true) {
                if (i < trackList.getSubtitle().size()) {
                    if (trackList.getSubtitle().get(i).selected) {
                        indexedItem = trackList.getSubtitle().get(i);
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            // The subtitle is applied through this callback's own player, while the audio below
            // goes through the activity's current media player.
            TrackSelectionHelper.setTrackSelected((ExoMediaPlayer) player, indexedItem);
        }
        // An audioIndex of -1, or one past the end of the list, skips audio selection.
        if (playActivity.audioIndex != -1 && playActivity.audioIndex < trackList.getAudio().size()) {
            IndexedItem audioTrack = trackList.getAudio().get(playActivity.audioIndex);

            // Other audio tracks' flags are not scanned, so the saved track is applied directly.
            audioTrack.selected = true;

            TrackSelectionHelper.setTrackSelected((ExoMediaPlayer) playActivity.videoView.getMediaPlayer(), audioTrack);

        }

    }


}
