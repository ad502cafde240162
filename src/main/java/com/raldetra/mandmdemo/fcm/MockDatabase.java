/*
 * Supplies fixed settings for one notification channel: id, display name, description and high
 * importance. Each call returns a new holder with the same constant values.
 */
package com.raldetra.mandmdemo.fcm;

import androidx.core.app.NotificationManagerCompat;

public class MockDatabase {

    public static BigPictureStyleSocialAppData getBigPictureStyleData() {
        return new BigPictureStyleSocialAppData();
    }

    public static class BigPictureStyleSocialAppData {
        public String getChannelId() { return "messages"; }
        public String getChannelName() { return "Messages"; }
        public String getChannelDescription() { return "Messages and updates from the app"; }
        public int getChannelImportance() { return NotificationManagerCompat.IMPORTANCE_HIGH; }
    }
}
