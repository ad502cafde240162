/*
 * Checks what the app does with incoming push data and with the screens a notification opens.
 * push() builds an FCM data message from key/value pairs, hands it straight to a freshly set-up
 * MyFirebaseMessagingService and returns the notification posted under id 888. The tests then read
 * its channel, title and picture extras and unwrap its content intent. Host starts that intent and
 * reports the shown texts, so each flow is followed from message to screen.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.raldetra.mandmdemo.Message.Message_SinglePage;
import com.raldetra.mandmdemo.Youtube.YoutubePlayerActivity;
import com.raldetra.mandmdemo.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** What FCM does with a data message: hands it to the app's messaging service, then the posted notification. */
    private static Notification push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("101@fcm.googleapis.com");
        // Arguments alternate key then value, so push("update_type", "menu") adds one entry; an
        // odd count throws at data[i + 1].
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // setupService runs the service's creation first, then the message is delivered directly
        // rather than through FCM.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        // Gives null when nothing was posted under 888, which the muted case asserts.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(888);
    }

    @Test
    public void messageNotificationWithItsPictureOpensTheMessage() {
        Host host = new Host().registered("9876543210");
        // Carries message_img while menu_id and page_title are empty strings, for a push of
        // update_type message.
        Notification n = push("message", "The parish feast is on the 5th.", "message_txt", "Feast", "message_id", "2", "message_hash", "a1b2c3d4e5f6a7b8",
                "update_type", "message", "menu_id", "", "page_title", "", "message_img", "https://admin.appbuilder.example/img/msg2.png");
        assertEquals("messages", n.getChannelId());
        assertEquals("Feast", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        // The saved intent is what tapping the notification would fire.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Message_SinglePage.class.getName(), tap.getComponent().getClassName());
        host.start(tap);
        assertTrue(host.texts().contains("The parish feast is on the 5th."));
    }

    @Test
    public void messageTheServerDoesNotFindSaysSoAndCloses() {
        Host host = new Host().registered("9876543210").start(new Intent(RuntimeEnvironment.getApplication(), Message_SinglePage.class)
                .putExtra("message_id", "99").putExtra("message_hash", "x"));
        assertNull(host.dialog());
        assertEquals("Something Went wrong :(", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top.isFinishing());
    }

    @Test
    public void menuNotificationWithoutPictureOpensFlashWithTheMenuToOpenAfterTheSync() {
        new Host().registered("9876543210");
        // Has no message_img and no message_id; update_type menu must route to Flash and pass
        // page_title on as the title extra.
        Notification n = push("message", "New members were added.", "message_txt", "Parish", "update_type", "menu", "menu_id", "1", "page_title", "Parish");
        assertEquals("messages", n.getChannelId());
        assertNull(n.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Flash.class.getName(), tap.getComponent().getClassName());
        assertEquals("menu", tap.getStringExtra("update_type"));
        assertEquals("1", tap.getStringExtra("menu_id"));
        assertEquals("Parish", tap.getStringExtra("title"));
    }

    @Test
    public void mutedUserGetsNoNotification() {
        new Host().registered("9876543210");
        // Muting through AppUtils before the push must leave no notification at all.
        new AppUtils(RuntimeEnvironment.getApplication()).setMute("mute");
        assertNull(push("message", "Hello", "message_txt", "Hi", "message_id", "1", "message_hash", "x", "update_type", "message"));
    }

    @Test
    public void playerLoadsTheGivenVideo() {
        Host host = new Host().start(new Intent(RuntimeEnvironment.getApplication(), YoutubePlayerActivity.class).putExtra("video_code", "vid0003"));
        // The player stub shows the loaded id as text, so finding vid0003 proves the intent's
        // video_code reached loadVideo.
        assertTrue(host.texts().contains("vid0003"));
    }
}
