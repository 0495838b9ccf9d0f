package com.github.tvbox.osc.player.controller;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.ui.SubtitleView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.ParseBean;
import com.github.tvbox.osc.subtitle.widget.SimpleSubtitleView;
import com.lorretec.CommonUtils;
import com.lorretec.DoubleValueCallback;
import com.lorretec.PlayShortcutDialog;
import com.lorretec.ScreenOrientationListener;
import com.lorretec.SelectionDialog;
import com.lorretec.VodClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.MediaPlayerControl;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The play screen's controls over the video: episode, loop, speed, audio track and skip buttons,
 * the progress bar and the two subtitle views. It tells its listener what happens to the playback
 * and what the user asks, and skips the opening and the ending that the player config names in
 * seconds ("st", "et").
 */
public class VodController extends BaseVideoController implements ScreenOrientationListener.OrientationChangeListener {

    /** What the play screen does on the controller's events. */
    public interface ControlListener {
        void onParseSelected(ParseBean parse);

        void onPlayStateChanged(boolean isPlaying);

        void onDurationChanged();

        void onSettingsClick();

        void onPlayEnded(boolean isAutoEnd);

        void onPrevEpisode();

        void onPlayError();

        void onAudioTrackSelect();

        void onStopPlayback();

        void onLoopToggle();
    }

    /** The action of the speed button. */
    public interface ActionHelper {
        void performAction();
    }

    public static final List<Double> SPEEDS = Arrays.asList(0.5, 0.75, 1.0, 1.25, 1.5, 2.0, 3.0);

    public ControlListener listener;
    public MediaPlayerControl player;
    public JSONObject playerConfig;
    public SimpleSubtitleView subtitleView;
    public SubtitleView cueSubtitleView;
    public SeekBar seekBar;
    public TextView speedText;
    public TextView skipInfo;
    public final ActionHelper actionHelper = this::showSpeedDialog;
    public final SkipChecker skipChecker = new SkipChecker();
    public final ScreenOrientationListener orientationListener;
    /** The device angle zone last acted on (0, 90, 270, -1 unknown), and whether it is followed. */
    public int orientation;
    public boolean enableOrientation;

    public VodController(Context context) {
        super(context);
        orientationListener = new ScreenOrientationListener(context);
        orientationListener.setOnOrientationChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_vod_control_view;
    }

    @Override
    protected void initView() {
        super.initView();
        subtitleView = findViewById(R.id.subtitleView);
        cueSubtitleView = findViewById(R.id.cueSubtitleView);
        seekBar = findViewById(R.id.seekBar);
        speedText = findViewById(R.id.play_speed);
        skipInfo = findViewById(R.id.skipInfo);
        findViewById(R.id.play_pause).setOnClickListener(view -> togglePlay());
        findViewById(R.id.play_prev).setOnClickListener(view -> listener.onPrevEpisode());
        findViewById(R.id.play_next).setOnClickListener(view -> listener.onPlayEnded(false));
        findViewById(R.id.loopText).setOnClickListener(view -> listener.onLoopToggle());
        findViewById(R.id.play_audio).setOnClickListener(view -> listener.onAudioTrackSelect());
        findViewById(R.id.play_skip).setOnClickListener(view -> new PlayShortcutDialog(getContext(), playerConfig, this).show());
        speedText.setOnClickListener(new VodClickListener(this));
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        player = mControlWrapper;
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_PREPARED:
                player.setSpeed((float) playerConfig.optDouble("sp", 1));
                updateState();
                updateSkipInfo();
                listener.onDurationChanged();
                // After the view has sought to a saved position, which then counts.
                post(skipChecker::refresh);
                break;
            case VideoView.STATE_PLAYING:
                listener.onPlayStateChanged(true);
                startProgress();
                break;
            case VideoView.STATE_PAUSED:
                listener.onPlayStateChanged(false);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                listener.onPlayEnded(true);
                break;
            case VideoView.STATE_ERROR:
                listener.onPlayError();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setProgress(int duration, int position) {
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        skipChecker.check(duration, position);
    }

    /** Back leaves full screen first; else it stops the playback and lets the screen close. */
    @Override
    public boolean onBackPressed() {
        if (player.isFullScreen()) {
            return stopFullScreen();
        }
        listener.onStopPlayback();
        return false;
    }

    /** Follows the device's angle with ScreenOrientationListener (instead of dkplayer's own). */
    @Override
    public void setEnableOrientation(boolean enable) {
        enableOrientation = enable;
        if (enable) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        orientationListener.disable();
    }

    /** The speed button shows the playing speed. */
    public void updateState() {
        speedText.setText(String.valueOf(player.getSpeed()));
    }

    /** Shows the opening and the ending to skip, from the player config. */
    public void updateSkipInfo() {
        skipInfo.setText("片头" + CommonUtils.formatDuration(playerConfig.optInt("st", 0) * 1000)
                + " 片尾" + CommonUtils.formatDuration(playerConfig.optInt("et", 0) * 1000));
    }

    /** Plain text subtitles show in subtitleView, cues with images in cueSubtitleView. */
    public void setSubTitleStyle(boolean plain) {
        subtitleView.setVisibility(plain ? VISIBLE : GONE);
        cueSubtitleView.setVisibility(plain ? GONE : VISIBLE);
    }

    /** Clears the cues shown, before the subtitle source changes or when they time out. */
    public void reset() {
        cueSubtitleView.setCues(null);
        cueSubtitleView.setVisibility(GONE);
    }

    /** Lists the speeds; the picked one plays, is stored as "sp" and the settings are saved. */
    public void showSpeedDialog() {
        SelectionDialog<Double> dialog = new SelectionDialog<>(getContext(), true);
        ((TextView) dialog.findViewById(R.id.title)).setText("播放速度");
        dialog.setAdapter(new DoubleValueCallback(dialog, speed -> {
            player.setSpeed(speed.floatValue());
            try {
                playerConfig.put("sp", speed);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            updateState();
            listener.onSettingsClick();
            return Unit.INSTANCE;
        }), null, SPEEDS, SPEEDS.indexOf((double) player.getSpeed()));
        dialog.show();
    }

    /**
     * Skips the opening once a play and ends the episode when its ending is reached; refresh
     * checks again at once, as after a new play or changed marks.
     */
    public final class SkipChecker {
        private boolean openingChecked;
        private boolean endReached;

        public void refresh() {
            openingChecked = false;
            endReached = false;
            check(player.getDuration(), player.getCurrentPosition());
        }

        void check(long duration, long position) {
            if (duration <= 0) {
                return;
            }
            long opening = playerConfig.optInt("st", 0) * 1000L;
            long ending = playerConfig.optInt("et", 0) * 1000L;
            if (!openingChecked) {
                openingChecked = true;
                if (position < opening) {
                    player.seekTo(opening);
                }
            }
            if (!endReached && ending > 0 && position >= duration - ending) {
                endReached = true;
                listener.onPlayEnded(true);
            }
        }
    }
}
