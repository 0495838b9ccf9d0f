package com.lorretec;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.YNZJ5013.osd0.R;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.tvbox.osc.bean.ParseBean;
import com.github.tvbox.osc.bean.SourceBean;
import com.github.tvbox.osc.bean.Subtitle;
import com.github.tvbox.osc.bean.VodInfo;
import com.github.tvbox.osc.player.controller.VodController;
import com.github.tvbox.osc.subtitle.widget.SimpleSubtitleView;
import com.github.tvbox.osc.ui.activity.PlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.ProgressManager;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The play fragment: plays the episode vodInfo points at (playFlag, playIndex) in its video view
 * under the VodController, with the player config (speed "sp", skip marks "st"/"et", chosen tracks)
 * that the video keeps in playerCfg. Episode changes arrive as VodPlayEvent; a play that has not
 * started within PLAY_TIMEOUT shows an error.
 */
public class PlayFragment extends Fragment {
    public static final long PLAY_TIMEOUT = 15000;

    public VodInfo vodInfo;
    public JSONObject playerConfig;
    public VodVideoView videoView;
    public VodController controller;
    public Binding binding;
    public long duration;
    public String progressKey;
    public boolean loopEnabled;
    public final int messageId = 1;
    public boolean playbackAvailable;
    public final Handler handler = new Handler(Looper.getMainLooper(), new PlayerMessageHandler(this));
    /** With "isAutoChangeSource" on: the other play flags (lines) still to try after an error. */
    public final LinkedList<String> pendingKeys = new LinkedList<>();
    public Map<String, List<VodInfo.VodSeries>> pendingMap;

    /** The controls the fragment updates. */
    public static final class Binding {
        public final SeekBar seekBar;
        public final TextView totalTime;
        public final TextView loopText;
        public final TextView playPause;

        Binding(View root) {
            seekBar = root.findViewById(R.id.seekBar);
            totalTime = root.findViewById(R.id.totalTime);
            loopText = root.findViewById(R.id.loopText);
            playPause = root.findViewById(R.id.play_pause);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PlayActivity host = (PlayActivity) requireActivity();
        try {
            playerConfig = new JSONObject(vodInfo.playerCfg.isEmpty() ? "{}" : vodInfo.playerCfg);
            // The skip dialog reads both marks.
            playerConfig.put("st", playerConfig.optInt("st", 0)).put("et", playerConfig.optInt("et", 0));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        videoView = new VodVideoView(requireContext());
        controller = new VodController(requireContext());
        controller.listener = new PlayerControlListener(this);
        controller.playerConfig = playerConfig;
        controller.subtitleView.setTextSize(AppUtils.getSubtitleTextSize(host));
        videoView.setVideoController(controller);
        videoView.setPlayerFactory(host.playerFactory);
        videoView.setProgressManager(new ProgressManager() {
            @Override
            public void saveProgress(String url, long progress) {
                PrefsUtils.put(KeyHelper.buildKey(progressKey), (int) progress);
            }

            @Override
            public long getSavedProgress(String url) {
                return PrefsUtils.get(KeyHelper.buildKey(progressKey), 0);
            }
        });
        binding = new Binding(controller);
        controller.findViewById(R.id.play_subtitle).setOnClickListener(view -> showSubtitleSettings());
        host.attach(this);
        EventBus.getDefault().register(this);
        pendingMap = vodInfo.seriesMap;
        if (PrefsUtils.getBoolean("isAutoChangeSource", false)) {
            pendingKeys.addAll(vodInfo.seriesFlags);
            pendingKeys.remove(vodInfo.playFlag);
        }
        play();
        return videoView;
    }

    /** As the screen leaves, its player config (with edits that post nothing) goes to the video's detail page. */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new Event(0, playerConfig));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        stopPlayback();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlay(VodPlayEvent event) {
        if (event.vodInfo == vodInfo) {
            play();
        }
    }

    /** Plays the episode at playIndex of the playing flag. */
    public void play() {
        // The playing episode's position is saved under its own key before the key changes.
        videoView.release();
        List<VodInfo.VodSeries> series = vodInfo.seriesMap.get(vodInfo.playFlag);
        VodInfo.VodSeries episode = series.get(vodInfo.playIndex);
        vodInfo.playNote = episode.name;
        // An external subtitle was picked for the episode that played.
        controller.subtitleView.subtitleEngine.destroy();
        progressKey = vodInfo.sourceKey + vodInfo.id + vodInfo.playFlag + vodInfo.playIndex;
        SourceBean site = SourceManager.get().getSource(vodInfo.sourceKey);
        if (site != null && site.getType() != 1) {
            // A spider site's episode is resolved by its spider's player content.
            String flag = vodInfo.playFlag;
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    return new JSONObject(SourceManager.get().getCSP(site).playerContent(flag, episode.url, SourceManager.get().getVipParseFlags())).get("url").toString();
                }

                @Override
                public void onSuccess(String url) {
                    if (isAdded()) {
                        playUrl(url);
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    if (isAdded()) {
                        showError("播放错误", false);
                    }
                }
            });
            return;
        }
        playUrl(episode.url);
    }

    /** Plays the episode through the parse service: its address followed by the episode's. */
    public void doParse(ParseBean parse) {
        playUrl(parse.url + vodInfo.seriesMap.get(vodInfo.playFlag).get(vodInfo.playIndex).url);
    }

    public void playUrl(String url) {
        ((PlayActivity) requireActivity()).onNewMedia(playerConfig);
        videoView.release();
        videoView.setUrl(url);
        videoView.start();
        handler.removeMessages(messageId);
        handler.sendEmptyMessageDelayed(messageId, PLAY_TIMEOUT);
    }

    /** The play-timeout check: playback is available once the media has been prepared. */
    public void onPlaybackMessage() {
        int state = videoView.getCurrentPlayState();
        playbackAvailable = state != VideoView.STATE_ERROR && state != VideoView.STATE_IDLE
                && state != VideoView.STATE_PREPARING;
    }

    public void updatePlayState(boolean playing) {
        binding.playPause.setText(playing ? "暂停" : "播放");
    }

    /** Shows the length of the media. */
    public void updateControls() {
        binding.totalTime.setText(CommonUtils.formatDuration((int) videoView.getDuration()));
    }

    /**
     * Tells the error; leave closes the play screen. An error while playing first tries the next
     * pending play flag (FragmentUpdateRunnable).
     */
    public void showError(String message, boolean leave) {
        if (!leave) {
            new FragmentUpdateRunnable(this, false, message).run();
            return;
        }
        ToastUtils.showShort(message);
        requireActivity().finish();
    }

    /** Plays the same episode on another play flag (line), or its last episode if that line is shorter. */
    public void loadSource(String flag, List<VodInfo.VodSeries> series) {
        vodInfo.playFlag = flag;
        vodInfo.playIndex = Math.min(vodInfo.playIndex, series.size() - 1);
        play();
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        videoView.release();
    }

    /** The subtitle settings: size, the media's subtitle tracks, and a subtitle search. */
    public void showSubtitleSettings() {
        SubtitleSettings dialog = new SubtitleSettings(requireActivity());
        dialog.textSizeListener = size -> controller.subtitleView.setTextSize(size);
        dialog.callback = controller::startFadeOut;
        dialog.findViewById(R.id.subtitleTrack).setOnClickListener(view -> showSubtitleTracks());
        dialog.findViewById(R.id.subtitleSearch).setOnClickListener(view -> showSubtitleSearch());
        dialog.show();
    }

    /** The subtitle search: a picked result (a file, or the subtitle file in a zip) is the one shown, in step with the player. */
    public void showSubtitleSearch() {
        SubtitleSearchDialog search = new SubtitleSearchDialog(requireActivity(), vodInfo.name);
        search.adapter.setOnItemClickListener((adapter, row, position) -> {
            try {
                controller.subtitleView.subtitleEngine.load(search.subtitleFile((Subtitle) adapter.getItem(position)));
            } catch (IOException | IllegalArgumentException e) {
                ToastUtils.showShort("字幕加载出错");
                return;
            }
            controller.subtitleView.isInternal = false;
            // The media's own subtitle track gives way, until one is picked again (SubtitleTrackPicker).
            TrackList tracks = TrackSelectionHelper.cachedTracks;
            if (tracks != null && !tracks.getSubtitle().isEmpty() && videoView.getMediaPlayer() instanceof ExoMediaPlayer) {
                for (IndexedItem track : tracks.getSubtitle()) {
                    track.selected = false;
                }
                TrackSelectionHelper.setTrackSelected((ExoMediaPlayer) videoView.getMediaPlayer(), tracks.getSubtitle().get(0));
            }
            handler.removeCallbacks(externalSubtitle);
            externalSubtitle.run();
            search.dismiss();
        });
        search.show();
    }

    /** Shows the external subtitle's line at the player's position, while it is the one in use. */
    public final Runnable externalSubtitle = new Runnable() {
        @Override
        public void run() {
            SimpleSubtitleView view = controller.subtitleView;
            if (!view.isInternal && !view.subtitleEngine.cues.isEmpty()) {
                SubtitleCue cue = view.subtitleEngine.cueAt(videoView.getCurrentPosition());
                controller.setSubTitleStyle(true);
                view.setText(cue == null ? "" : cue.content);
                handler.postDelayed(this, 200);
            }
        }
    };

    /** Lists the media's subtitle tracks to pick from. */
    public void showSubtitleTracks() {
        TrackList trackList = TrackSelectionHelper.cachedTracks;
        if (trackList == null || trackList.getSubtitle().isEmpty()) {
            ToastUtils.showShort("没有内置字幕");
            return;
        }
        List<IndexedItem> subtitles = trackList.getSubtitle();
        int selected = -1;
        for (int i = 0; i < subtitles.size(); i++) {
            selected = subtitles.get(i).selected ? i : selected;
        }
        SelectionDialog<IndexedItem> dialog = new SelectionDialog<>(requireActivity(), true);
        ((TextView) dialog.findViewById(R.id.title)).setText("切换字幕");
        dialog.setAdapter(new SubtitleTrackPicker(this, subtitles, videoView.getMediaPlayer(), dialog),
                new IndexDiffCallback(this), subtitles, selected);
        dialog.show();
    }
}
