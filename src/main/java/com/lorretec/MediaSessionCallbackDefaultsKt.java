/*
 * Static default implementations of Media3 MediaSession.Callback operations, each taking the
 * callback and the session as its first arguments. Connections are accepted with the builder's
 * defaults, and the connect and disconnect hooks do nothing. Rating and custom-command requests
 * resolve at once to RESULT_ERROR_NOT_SUPPORTED. Media items pass validation only when every item
 * has a localConfiguration. Adding items with a start position chains the callback's
 * onAddMediaItems into MediaItemsIndexMapper.
 */
package com.lorretec;

import android.os.Bundle;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Rating;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionResult;

import java.util.List;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.Futures;

public final class MediaSessionCallbackDefaultsKt {
    /**
     * Every player command is allowed.
     */
    @Deprecated
    public static int playerCommandRequest(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo, int i) {
        // The command code i is ignored, so the result is the same for any command.
        return SessionResult.RESULT_SUCCESS;
    }

    /**
     * This and the other rating and custom-command defaults refuse every request as not
     * supported.
     */
    public static ListenableFuture onSetRatingUnsupported(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo, Rating rating) {
        return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED));
    }

    public static ListenableFuture setRatingForMediaId(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo, String mediaId, Rating rating) {
        return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED));
    }

    public static void afterConnect(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo) {
    }

    public static void disconnected(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo) {
    }

    public static MediaSession.ConnectionResult acceptConnection(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo) {
        // Builds an accepted result with no further settings, so the controller gets whatever the
        // builder grants by default.
        return new MediaSession.ConnectionResult.AcceptedResultBuilder(mediaSession).build();
    }

    public static ListenableFuture customCommandUnsupported(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo, SessionCommand sessionCommand, Bundle bundle) {
        return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED));
    }

    @UnstableApi
    public static ListenableFuture unsupportedOperation(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo) {
        // Fails the future itself instead of returning an error SessionResult, so the exception
        // appears when a caller reads the value.
        return Futures.immediateFailedFuture(new UnsupportedOperationException());
    }

    public static ListenableFuture validateMediaItems(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo, List mediaItems) {
        // A single item with no localConfiguration fails the whole list. An empty list passes and
        // is returned as it came in.
        for (Object mediaItem : mediaItems) {
            if (((MediaItem) mediaItem).localConfiguration == null) {
                return Futures.immediateFailedFuture(new UnsupportedOperationException());
            }
        }
        return Futures.immediateFuture(mediaItems);
    }

    /**
     * Resolves the items through the callback's own onAddMediaItems, then hands the result to
     * MediaItemsIndexMapper with startIndex and startPositionMs.
     */
    @UnstableApi
    public static ListenableFuture addMediaItemsAsync(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo, List list, int startIndex, long startPositionMs) {
        // The mapper runs only after the future from onAddMediaItems completes, and a failure of
        // that future passes through to the returned one.
        return Util.transformFutureAsync(callback.onAddMediaItems(mediaSession, controllerInfo, list), new MediaItemsIndexMapper(startIndex, startPositionMs));
    }
}
