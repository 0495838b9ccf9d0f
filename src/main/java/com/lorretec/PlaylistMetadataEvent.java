/*
 * Wraps a playlist metadata value as a listener-set event; invoke casts each listener to
 * Player.Listener and passes it the captured metadata.
 */
package com.lorretec;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class PlaylistMetadataEvent implements ListenerSet.Event {
  public final MediaMetadata metadata;

  public PlaylistMetadataEvent(MediaMetadata metadata) {
    this.metadata = metadata;
  }

  @Override
  public final void invoke(Object listener) {
    MediaMetadata metadata = this.metadata;
    ((Player.Listener) listener).onPlaylistMetadataChanged(metadata);
  }
}
