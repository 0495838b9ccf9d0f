/*
 * Event that hands a media item and its transition reason to each Player.Listener passed in by a
 * ListenerSet.
 */
package com.lorretec;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class MediaItemTransitionEvent implements ListenerSet.Event {
    public final MediaItem mediaItem;
    public final Integer reason;

    public MediaItemTransitionEvent(MediaItem mediaItem, Integer reason) {
        this.mediaItem = mediaItem;
        this.reason = reason;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;
        // Unboxes the stored reason; a null reason throws NullPointerException here.
        listener.onMediaItemTransition(this.mediaItem, this.reason.intValue());
    }
}
