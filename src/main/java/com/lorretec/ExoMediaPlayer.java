package com.lorretec;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.HttpUrl;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * The play screen's player, on media3's ExoPlayer, for dkplayer's video view. It reports preparing,
 * buffering, size, the end and errors to the view, and hands the subtitles it reaches to
 * trackListener: plain text, or the cues when one is an image. A new address makes the track list
 * be read again, and tracksCallback hears it once the media's tracks are known.
 */
public class ExoMediaPlayer extends AbstractPlayer implements Player.Listener {
    public final Context context;
    public ExoPlayer player;
    public SubtitleListener trackListener;
    public TrackSelectionHelper.TracksCallback tracksCallback;
    private DefaultBandwidthMeter bandwidthMeter;
    private boolean preparing;

    public ExoMediaPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void initPlayer() {
        bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
        player = new ExoPlayer.Builder(context).setBandwidthMeter(bandwidthMeter)
                .setLoadControl(BufferTimeDialog.loadControl()).build();
        player.addListener(this);
    }

    /** Plays path (any address media3 reads: http, file, ...) as a progressive stream (HLS is not served), sending headers with http. */
    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        TrackSelectionHelper.cachedTracks = null;
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        Map<String, String> properties = headers == null ? new HashMap<>() : new HashMap<>(headers);
        // An address with a user and password (a WebDAV drive's file) sends them as basic auth.
        HttpUrl url = HttpUrl.parse(path);
        if (url != null && !url.username().isEmpty()) {
            properties.put("Authorization", Credentials.basic(url.username(), url.password()));
        }
        http.setDefaultRequestProperties(properties);
        player.setMediaSource(new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(context, http))
                .createMediaSource(MediaItem.fromUri(path)));
    }

    /** The app plays addresses only. */
    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        throw new UnsupportedOperationException("played by address only");
    }

    @Override
    public void start() {
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    /** Prepares and plays as soon as it can, as dkplayer's players do. */
    @Override
    public void prepareAsync() {
        preparing = true;
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    public void reset() {
        player.stop();
        player.clearMediaItems();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        player.seekTo(time);
    }

    @Override
    public void release() {
        player.removeListener(this);
        player.release();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /** The length in ms, 0 while unknown or for a live stream. */
    @Override
    public long getDuration() {
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setVideoSurfaceHolder(holder);
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume((left + right) / 2);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
    }

    /** dkplayer's hook for player options: the media3 player has none to set. */
    @Override
    public void setOptions() {
    }

    @Override
    public void setSpeed(float speed) {
        player.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public float getSpeed() {
        return player.getPlaybackParameters().speed;
    }

    /** The estimated download speed, in bytes a second. */
    @Override
    public long getTcpSpeed() {
        return bandwidthMeter.getBitrateEstimate() / 8;
    }

    public Tracks getCurrentTracks() {
        return player.getCurrentTracks();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY && preparing) {
            preparing = false;
            mPlayerEventListener.onPrepared();
            mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
        } else if (state == Player.STATE_READY) {
            mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, 0);
        } else if (state == Player.STATE_BUFFERING && !preparing) {
            mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_START, 0);
        } else if (state == Player.STATE_ENDED) {
            mPlayerEventListener.onCompletion();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        mPlayerEventListener.onError();
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        mPlayerEventListener.onVideoSizeChanged(videoSize.width, videoSize.height);
    }

    /** The first time a media's tracks are known, they are listed for tracksCallback. */
    @Override
    public void onTracksChanged(Tracks tracks) {
        if (tracksCallback != null && TrackSelectionHelper.cachedTracks == null && !tracks.isEmpty()) {
            TrackSelectionHelper.loadTracks(this, tracksCallback);
        }
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        if (trackListener == null || cueGroup.cues.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Cue cue : cueGroup.cues) {
            if (cue.bitmap != null) {
                trackListener.onSubtitleCues(cueGroup.cues);
                return;
            }
            text.append(text.length() > 0 ? "\n" : "").append(cue.text);
        }
        trackListener.onSubtitleText(text.toString());
    }
}
