/*
 * Hands the cue list held in a PlayerInfo to a Player.Listener through onCues whenever a
 * ListenerSet delivers this event to it.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.session.PlayerInfo;

@SuppressWarnings("UnstableApiUsage")
public final class CuesEvent
    implements ListenerSet.Event {

  public final PlayerInfo playerInfo;

  public CuesEvent(PlayerInfo playerInfo) {
    this.playerInfo = playerInfo;
  }

  /**
   * The listener object is cast to Player.Listener, so any other type throws ClassCastException.
   */
  @Override
  public final void invoke(Object obj) {
    ((Player.Listener) obj).onCues(playerInfo.cueGroup.cues);
  }
}
