/*
 * Keeps one static NotificationCompat.Builder: the getter returns whatever the setter stored last,
 * or null before any call, and CustomNotification stores a new builder for every notification it
 * posts.
 */
package com.raldetra.mandmdemo.fcm;

import androidx.core.app.NotificationCompat;

/**
 * Holds a notification builder instance that can be accessed globally.
 */
public final class GlobalNotificationBuilder {

    private static NotificationCompat.Builder sGlobalNotificationCompatBuilder;

    public static void setNotificationCompatBuilderInstance(final NotificationCompat.Builder builder) {
        sGlobalNotificationCompatBuilder = builder;

    }

    public static NotificationCompat.Builder getNotificationCompatBuilderInstance() {

        return sGlobalNotificationCompatBuilder;
    }

    private GlobalNotificationBuilder() {

    }
}
