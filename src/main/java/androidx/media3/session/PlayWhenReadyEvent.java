package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.session.MediaControllerImplLegacy;

/**
 * Event that sends each listener the stored playWhenReady value, always with the remote reason.
 */
public final class PlayWhenReadyEvent implements ListenerSet.Event {
    public final PlayerInfo playerInfo;

    public PlayWhenReadyEvent(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onPlayWhenReadyChanged(this.playerInfo.playWhenReady, Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE);
    }
}
