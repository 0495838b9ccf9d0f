package com.lorretec;

import com.aliyun.player.nativeclass.TrackInfo;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * Stand-in for the player on the Aliyun player SDK (not served). Nothing here creates one: the
 * media3 player (ExoMediaPlayer) plays instead. Only the track list the audio dialog
 * reads is named.
 */
public abstract class AliyunMediaPlayer extends AbstractPlayer {
    public final List<TrackInfo> trackInfos = new ArrayList<>();
}
