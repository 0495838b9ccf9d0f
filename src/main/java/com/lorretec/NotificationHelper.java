/*
 * Two static hooks shaped like PlayerNotificationManager notification-listener callbacks, taking
 * the listener, the notification id and flags; both bodies are empty, so calling them has no
 * effect.
 */
package com.lorretec;

import android.app.Notification;

import androidx.media3.ui.PlayerNotificationManager;

public final class NotificationHelper {

    public static void onNotificationCancelled(
            PlayerNotificationManager.NotificationListener notificationListener,
            int notificationId,
            boolean dismissedByUser) {
    }


    public static void onNotificationPosted(
            PlayerNotificationManager.NotificationListener notificationListener,
            int notificationId,
            Notification notification,
            boolean ongoing) {
    }
}
