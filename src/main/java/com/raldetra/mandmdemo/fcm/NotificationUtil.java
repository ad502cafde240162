/*
 * Registers the notification channel described by the given data and returns its id, or returns
 * null before Android O, where channels do not exist.
 */
package com.raldetra.mandmdemo.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationUtil {

    public static String createNotificationChannel(Context context, MockDatabase.BigPictureStyleSocialAppData data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        NotificationChannel channel = new NotificationChannel(data.getChannelId(), data.getChannelName(),
                data.getChannelImportance());
        channel.setDescription(data.getChannelDescription());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering an id that already exists creates no second channel, so calling this on each
        // start is harmless.
        manager.createNotificationChannel(channel);
        return data.getChannelId();
    }
}
