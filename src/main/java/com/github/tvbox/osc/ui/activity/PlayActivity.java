package com.github.tvbox.osc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.github.tvbox.osc.bean.VodInfo;
import com.github.tvbox.osc.player.controller.VodController;
import com.google.gson.Gson;
import com.lorretec.DanmakuSyncTask;
import com.lorretec.LeftToRightDanmaku;
import com.lorretec.PlayFragment;
import com.lorretec.PlaybackClock;
import com.lorretec.ExoMediaPlayer;
import com.lorretec.SubtitleTrackCallback;
import com.lorretec.VodVideoView;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xyz.doikki.videoplayer.controller.MediaPlayerControl;
import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * The play screen: hosts the play fragment (PlayFragment) for the video in its intent. For each media
 * it restores the saved subtitle and audio track ("subtitle_track", "audio_track" of the player
 * config) once the tracks are known, shows the subtitles the player reaches (hidden 8 s after the
 * last), and runs the danmaku that the config names ("danmaku" address, "danmu" to show them) in
 * step with the player.
 */
public class PlayActivity extends AppCompatActivity {
    public static final String EXTRA_VOD_INFO = "vodInfo";
    /** A danmaku in the XML the danmaku sources give: {@code <d p="seconds,...">text</d>}. */
    private static final Pattern DANMAKU = Pattern.compile("<d p=\"([\\d.]+)[^\"]*\">([^<]*)</d>");

    public PlayFragment fragment;
    public VodVideoView videoView;
    public VodController vodController;
    public MediaPlayerControl player;
    public int subtitleIndex;
    public int audioIndex = -1;
    public JSONObject danmuOptions;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideSubtitleRunnable = () -> {
        vodController.subtitleView.clear();
        vodController.reset();
    };
    private DanmakuSyncTask danmakuSync;

    /** The media3 player, which restores the saved tracks of each media it is given. */
    public final PlayerFactory<AbstractPlayer> playerFactory = new PlayerFactory<AbstractPlayer>() {
        @Override
        public AbstractPlayer createPlayer(Context context) {
            ExoMediaPlayer player = new ExoMediaPlayer(context);
            player.tracksCallback = trackList -> new SubtitleTrackCallback(PlayActivity.this, player).onTracksLoaded(trackList);
            return player;
        }
    };

    /** Opens the play screen on vodInfo's episode at playIndex of playFlag. */
    public static void start(Context context, VodInfo vodInfo) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra(EXTRA_VOD_INFO, new Gson().toJson(vodInfo));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A recreated screen starts afresh from its intent.
        super.onCreate(null);
        fragment = new PlayFragment();
        fragment.vodInfo = new Gson().fromJson(getIntent().getStringExtra(EXTRA_VOD_INFO), VodInfo.class);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** The fragment's player views, once made. */
    public void attach(PlayFragment fragment) {
        videoView = fragment.videoView;
        vodController = fragment.controller;
        player = videoView;
    }

    /** A media is about to play with config: its saved tracks and its danmaku. */
    public void onNewMedia(JSONObject config) {
        subtitleIndex = config.optInt("subtitle_track", 0);
        audioIndex = config.optInt("audio_track", -1);
        danmuOptions = config;
        ThreadUtils.getMainHandler().removeCallbacks(danmakuSync);
        String danmaku = config.optString("danmaku");
        if (!danmaku.isEmpty()) {
            loadDanmaku(danmaku);
        }
    }

    /** Reads the danmaku at source in the background, then starts them with the player. */
    public void loadDanmaku(String source) {
        new Thread(() -> {
            List<LeftToRightDanmaku> items = new ArrayList<>();
            try (InputStream in = new URL(source).openStream()) {
                Matcher matcher = DANMAKU.matcher(ConvertUtils.inputStream2String(in, "UTF-8"));
                PlaybackClock clock = new PlaybackClock(4000);
                while (matcher.find()) {
                    LeftToRightDanmaku item = new LeftToRightDanmaku(clock);
                    item.setTime((long) (Double.parseDouble(matcher.group(1)) * 1000));
                    item.text = matcher.group(2);
                    items.add(item);
                }
            } catch (Exception e) {
                return;
            }
            handler.post(() -> {
                for (LeftToRightDanmaku item : items) {
                    videoView.getDanMakuView().addDanmaku(item);
                }
                if (!items.isEmpty() && !isDestroyed()) {
                    danmakuSync = new DanmakuSyncTask(this, source);
                    danmakuSync.run();
                }
            });
        }).start();
    }

    @Override
    public void onBackPressed() {
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        ThreadUtils.getMainHandler().removeCallbacks(danmakuSync);
        super.onDestroy();
    }
}
