/*
 * Wraps a shuffle-mode flag as a listener-set event; invoke casts each listener to Player.Listener
 * and reports the captured flag to onShuffleModeEnabledChanged.
 */
package com.lorretec;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class ShuffleModeEvent implements ListenerSet.Event {
  public final boolean shuffleModeEnabled;

  public ShuffleModeEvent(boolean shuffleModeEnabled) {
    this.shuffleModeEnabled = shuffleModeEnabled;
  }

  @Override
  public final void invoke(Object listener) {
    boolean shuffleModeEnabled = this.shuffleModeEnabled;
    ((Player.Listener) listener).onShuffleModeEnabledChanged(shuffleModeEnabled);
  }
}
