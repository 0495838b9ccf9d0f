/*
 * Turns a resolved list of media items into a MediaItemsWithStartPosition by attaching the start
 * index and position fixed at construction; as a Guava AsyncFunction it is chained after the
 * future that supplies the list.
 */
package com.lorretec;

import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaSession;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * Second step of MediaSessionCallbackDefaultsKt.addMediaItemsAsync: pairs the items that
 * onAddMediaItems resolved with the start index and position given here.
 */
public final class MediaItemsIndexMapper
        implements AsyncFunction<List<MediaItem>, MediaSession.MediaItemsWithStartPosition> {
    public final int startIndex;
    public final long startPositionMs;

    public MediaItemsIndexMapper(int startIndex, long startPositionMs) {
        this.startIndex = startIndex;
        this.startPositionMs = startPositionMs;
    }

    @Override
    public ListenableFuture<MediaSession.MediaItemsWithStartPosition> apply(List<MediaItem> mediaItems) {
        // Nothing here is asynchronous, so the returned future is already complete when apply
        // returns.
        return Futures.immediateFuture(
                new MediaSession.MediaItemsWithStartPosition(mediaItems, startIndex, startPositionMs));
    }
}
