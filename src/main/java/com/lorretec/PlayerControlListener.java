/*
 * Forwards VodController control events to a PlayFragment, reading and changing its fields such as
 * vodInfo, loopEnabled, binding, videoView and playerConfig directly. Episode navigation only
 * adjusts vodInfo.playIndex and posts a VodPlayEvent on the default EventBus, leaving playback to
 * whoever handles that event. The settings click posts an Event carrying playerConfig. Audio track
 * selection builds a track list from whichever supported player is active and opens a
 * SelectionDialog over it.
 */
package com.lorretec;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media.R;

import com.aliyun.player.nativeclass.TrackInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.github.tvbox.osc.bean.ParseBean;
import com.github.tvbox.osc.bean.VodInfo;
import com.github.tvbox.osc.player.controller.VodController;

import java.util.List;
import org.greenrobot.eventbus.EventBus;
import com.blankj.utilcode.util.CollectionUtils;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;

public class PlayerControlListener implements VodController.ControlListener {
    public final PlayFragment owner;

    public PlayerControlListener(PlayFragment owner) {
        this.owner = owner;
    }

    @Override // com.github.tvbox.osc.player.controller.VodController.ControlListener
    public void onParseSelected(ParseBean parse) {
        owner.doParse(parse);
    }

    @Override // com.github.tvbox.osc.player.controller.VodController.ControlListener
    public void onPlayStateChanged(boolean isPlaying) {
        owner.updatePlayState(isPlaying);
    }

    @Override // com.github.tvbox.osc.player.controller.VodController.ControlListener
    public void onDurationChanged() {
        owner.updateControls();
        PlayFragment fragment = owner;
        // A duration of 0 hides the seek bar and total time; any other value shows both.
        fragment.duration = fragment.videoView.getMediaPlayer().getDuration();
        if (fragment.duration == 0L) {
            fragment.binding.seekBar.setVisibility(View.GONE);
            fragment.binding.totalTime.setVisibility(View.GONE);
            return;
        }
        fragment.binding.seekBar.setVisibility(View.VISIBLE);
        fragment.binding.totalTime.setVisibility(View.VISIBLE);
    }

    @Override // com.github.tvbox.osc.player.controller.VodController.ControlListener
    public void onSettingsClick() {
        PlayFragment fragment = owner;
        // Stores the config as a string on vodInfo before the event is posted.
        fragment.vodInfo.playerCfg = fragment.playerConfig.toString();
        EventBus.getDefault().post(new Event(0, owner.playerConfig));
    }

    @Override // com.github.tvbox.osc.player.controller.VodController.ControlListener
    public void onPlayEnded(boolean isAutoEnd) {
        PlayFragment fragment = owner;
        String progressKey = fragment.progressKey;
        // An automatic end with looping on replays the item; a manual end, or looping off, moves
        // to the next episode.
        if (isAutoEnd && fragment.loopEnabled) {
            fragment.videoView.replay(true);
            ToastUtils.showShort("为您循环播放" + fragment.vodInfo.playNote);
        } else {
            VodInfo vodInfo = fragment.vodInfo;
            // E.g. with five episodes under playFlag, playIndex 3 gives 4 < 5 and advances, while
            // playIndex 4 gives 5 < 5, so a last-episode toast shows and the activity goes back.
            boolean hasNext = vodInfo != null
                    && vodInfo.seriesMap.get(vodInfo.playFlag) != null
                    && vodInfo.playIndex + 1 < vodInfo.seriesMap.get(vodInfo.playFlag).size();
            if (!hasNext) {
                Toast.makeText(fragment.requireContext(), "已经是最后一集了!", Toast.LENGTH_SHORT).show();
                if (fragment.getActivity() != null) {
                    fragment.getActivity().onBackPressed();
                }
            } else {
                fragment.vodInfo.playIndex++;
                VodPlayEvent event = new VodPlayEvent();
                event.vodInfo = fragment.vodInfo;
                EventBus.getDefault().post(event);
            }
        }
        // Runs after either branch and only for automatic ends; the saved progress for the key
        // read before the branch is reset to 0.
        if (isAutoEnd && progressKey != null) {
            PrefsUtils.put(KeyHelper.buildKey(progressKey), 0);
        }
    }

    @Override // com.github.tvbox.osc.player.controller.VodController.ControlListener
    public void onPrevEpisode() {
        PlayFragment fragment = owner;
        boolean hasPrevSeries;
        VodInfo vodInfo = fragment.vodInfo;
        if (vodInfo != null) {
            // A previous episode exists when the list for playFlag is present and playIndex is at
            // least 1; at index 0 a first-episode toast is shown.
            hasPrevSeries = vodInfo.seriesMap.get(vodInfo.playFlag) != null && fragment.vodInfo.playIndex - 1 >= 0;
        } else {
            hasPrevSeries = false;
        }
        if (hasPrevSeries) {
            fragment.vodInfo.playIndex--;
            VodPlayEvent event = new VodPlayEvent();
            event.vodInfo = fragment.vodInfo;
            EventBus.getDefault().post(event);
            return;
        }
        Toast.makeText(fragment.requireContext(), "已经是第一集了!", Toast.LENGTH_SHORT).show();
    }

    @Override // com.github.tvbox.osc.player.controller.VodController.ControlListener
    public void onPlayError() {
        owner.showError("视频播放出错", false);
    }

    @Override // com.github.tvbox.osc.player.controller.VodController.ControlListener
    public void onAudioTrackSelect() {
        PlayFragment fragment = owner;
        AbstractPlayer player = fragment.videoView.getMediaPlayer();
        // The system player returns here with no dialog and no message.
        if (player instanceof AndroidMediaPlayer) {
            return;
        }
        TrackList trackList = null;
        if (player instanceof IjkPlayer) {
            trackList = ((IjkPlayer) player).getTrackInfo();
        } else if (player instanceof ExoMediaPlayer) {
            // The media3 player uses the tracks cached by TrackSelectionHelper.
            trackList = TrackSelectionHelper.cachedTracks;
        } else if (player instanceof AliyunMediaPlayer) {
            // The Aliyun player's track infos are copied into IndexedItems, using description as
            // name, plus index and audioLang.
            TrackList aliyunTracks = new TrackList();
            AliyunMediaPlayer aliyunPlayer = (AliyunMediaPlayer) player;
            for (TrackInfo embeddedTrack : aliyunPlayer.trackInfos) {
                IndexedItem item = new IndexedItem();
                item.name = embeddedTrack.description;
                item.index = embeddedTrack.index;
                item.language = embeddedTrack.audioLang;
                aliyunTracks.addAudio(item);
            }
            trackList = aliyunTracks;
        }
        // The dialog opens only for a non-null list with audio tracks; an unsupported player or
        // empty list shows a no-tracks toast.
        if (trackList != null && !CollectionUtils.isEmpty(trackList.getAudio())) {
            List<IndexedItem> audios = trackList.getAudio();
            if (audios.size() >= 1) {
                SelectionDialog dialog = new SelectionDialog<>(fragment.getActivity(), true);
                ((TextView) dialog.findViewById(R.id.title)).setText("切换音轨");
                dialog.prepare();
                // The pre-selected entry comes from getAudioSelected(false), and the listener
                // receives the player and dialog it needs for switching.
                dialog.setAdapter(new AudioTrackSelectListener(fragment, audios, player, dialog),
                        new IndexDiffCallback(fragment), audios, trackList.getAudioSelected(false));
                dialog.show();
            }
        } else {
            ToastUtils.showShort("没有音轨");
        }
    }

    @Override // com.github.tvbox.osc.player.controller.VodController.ControlListener
    public void onStopPlayback() {
        try {
            // Exceptions from stopPlayback are printed and not propagated to the controller.
            owner.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.github.tvbox.osc.player.controller.VodController.ControlListener
    public void onLoopToggle() {
        owner.loopEnabled = !owner.loopEnabled;
        // The label shows the state after the toggle.
        owner.binding.loopText.setText(owner.loopEnabled ? "循环开" : "循环关");
    }
}
