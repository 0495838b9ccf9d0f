/*
 * Wraps a playback error as a ListenerSet event, so invoking it on a listener, which must be a
 * Player.Listener, calls onPlayerError with that error.
 */
package com.lorretec;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class PlayerErrorEvent implements ListenerSet.Event {
  public final PlaybackException error;

  @Override
  public final void invoke(Object listener) {
    ((Player.Listener) listener).onPlayerError(error);
  }

  public PlayerErrorEvent(PlaybackException error) {
    this.error = error;
  }
}
