/*
 * Delivers one PlayerInfo's seek-forward increment to listeners through ListenerSet, reading the
 * value at each invoke from the PlayerInfo passed in at construction rather than from the live
 * player.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.session.PlayerInfo;

/**
 * Passes only seekForwardIncrementMs from the captured PlayerInfo to each Player.Listener.
 */
public final class PlayerInfoSeekEvent implements ListenerSet.Event {
    public final PlayerInfo info;

    public PlayerInfoSeekEvent(PlayerInfo playerInfo) {
        this.info = playerInfo;
    }

    @Override
    public final void invoke(Object listener) {
        // The cast throws ClassCastException if the set holds any listener that is not a
        // Player.Listener.
        PlayerInfo playerInfo = this.info;
        ((Player.Listener) listener).onSeekForwardIncrementChanged(playerInfo.seekForwardIncrementMs);
    }
}
