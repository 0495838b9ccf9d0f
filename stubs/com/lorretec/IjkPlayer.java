package com.lorretec;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * Stand-in for the ijkplayer-based player (a native player that no registry serves). Nothing here
 * creates one: the media3 player (ExoMediaPlayer) plays instead. Only the members the
 * track dialogs call on it are named.
 */
public abstract class IjkPlayer extends AbstractPlayer {
    /** The media's audio and subtitle tracks. */
    public abstract TrackList getTrackInfo();

    public abstract void selectTrack(int index);

    public abstract void selectSubtitleTrack(int index);
}
