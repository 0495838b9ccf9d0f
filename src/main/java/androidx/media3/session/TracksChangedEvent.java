/*
 * Holds a PlayerInfo snapshot; when a ListenerSet dispatches this event, it casts each listener to
 * Player.Listener and passes it that snapshot's current tracks.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.session.PlayerInfo;

public final class TracksChangedEvent implements ListenerSet.Event {
        public final PlayerInfo playerInfo;

        public TracksChangedEvent(PlayerInfo playerInfo) {
            this.playerInfo = playerInfo;
        }

        @Override
        public void invoke(Object listener) {
            ((Player.Listener) listener).onTracksChanged(playerInfo.currentTracks);
        }
    }
