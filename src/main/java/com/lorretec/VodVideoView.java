package com.lorretec;

import android.content.Context;
import android.view.ViewGroup;

import com.github.tvbox.osc.player.controller.VodController;
import com.github.tvbox.osc.subtitle.widget.SimpleSubtitleView;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The play screen's video view (dkplayer's VideoView): the picture, the danmaku layer over it and
 * the controller on top. It hands out its current player, the controller and the controller's
 * subtitle view.
 */
public class VodVideoView extends VideoView {
    public VodController controller;
    public SimpleSubtitleView subtitleView;
    private final DanmakuView danmakuView;

    public VodVideoView(Context context) {
        super(context);
        danmakuView = new DanmakuView(context);
        mPlayerContainer.addView(danmakuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public AbstractPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public DanmakuView getDanMakuView() {
        return danmakuView;
    }

    @Override
    public void setVideoController(BaseVideoController videoController) {
        super.setVideoController(videoController);
        controller = (VodController) videoController;
        subtitleView = controller.subtitleView;
    }
}
