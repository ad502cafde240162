/*
 * Builds and posts a high-priority notification for an incoming update, either with a downloaded
 * picture or as expanded text. Both generate methods follow the same sequence: get a channel ID,
 * build the style, pick the activity to open from update_type, copy the payload into that intent's
 * extras, wrap it in a PendingIntent, then build and post the notification. The intent lives in
 * the shared mainIntent field and is overwritten by each call. Each new builder is also stored in
 * GlobalNotificationBuilder before the notification is built.
 */
package com.raldetra.mandmdemo.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.raldetra.mandmdemo.Flash;
import com.raldetra.mandmdemo.Message.Message_SinglePage;
import com.raldetra.mandmdemo.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomNotification
{

    Context context;
    /**
     * Set by each generate call before it is read, so it only ever holds the intent for the most
     * recent notification.
     */
    Intent mainIntent;

    public CustomNotification(Context context)
    {
        this.context = context;
    }

    /**
     * The image is downloaded on the calling thread while the style is built, so this call blocks
     * until the fetch finishes or fails. On failure getBitmapFromURL returns null, and that null
     * is what bigPicture receives; the title, text and tap action are unaffected.
     */
    public void generateBigPictureStyleNotification(String title, String message, String imageURL, String id,
                                                    String update_type, String menuId, String page_title, String messageHash)
    {

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context.getApplicationContext());

        Log.d("TAG", "generateBigPictureStyleNotification()");

        final MockDatabase.BigPictureStyleSocialAppData bigPictureStyleData =
                MockDatabase.getBigPictureStyleData();
        // Both generate methods take their channel data from getBigPictureStyleData, so picture
        // and text notifications share one channel ID.
        final String channelID = NotificationUtil.createNotificationChannel(context, bigPictureStyleData);

        final NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat
                .BigPictureStyle().bigPicture(getBitmapFromURL(imageURL)).setBigContentTitle(title).setSummaryText(message);


        // update_type must not be null, since equals is called on it. Only the exact value
        // "message" opens Message_SinglePage; any other value opens Flash.
        if (update_type.equals("message")) {
            mainIntent = new Intent(context, Message_SinglePage.class);
        } else {
            mainIntent = new Intent(context, Flash.class);
        }

        // Some values are stored under two keys: id as both "id" and "message_id", and page_title
        // as both "title" and "page_title".
        mainIntent.putExtra("id", id);
        mainIntent.putExtra("update_type", update_type);
        mainIntent.putExtra("menu_id", menuId);
        mainIntent.putExtra("title", page_title);
        mainIntent.putExtra("message_txt", message);
        mainIntent.putExtra("page_title", page_title);
        mainIntent.putExtra("message_id", id);
        mainIntent.putExtra("message_hash", messageHash);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntent(mainIntent);

        // With request code 0, a PendingIntent from an earlier call that targets the same activity
        // class matches this one. FLAG_UPDATE_CURRENT then swaps its extras for the ones set
        // above.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context.getApplicationContext(), channelID);
        // Stored before build, so code that reads GlobalNotificationBuilder gets the builder of
        // the latest notification.
        GlobalNotificationBuilder.setNotificationCompatBuilderInstance(builder);

        // The sub-text is always the string "1". With auto-cancel, the notification is removed
        // once its content intent is tapped.
        final Notification notification = builder
                .setStyle(bigPictureStyle)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_launcher)

                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher))
                .setContentIntent(pendingIntent)

                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorAccent))
                .setSubText(Integer.toString(1))
                .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .build();
        // Both methods post with the fixed id 888, so each new notification replaces whichever one
        // this class posted last instead of stacking.
        managerCompat.notify(888, notification);

    }

    /**
     * Follows the picture version step for step, but uses BigTextStyle and makes no network
     * request.
     */
    public void generateTextNotification(String title, String message, String imageURL, String id,
                                         String update_type, String menuId, String page_title, String messageHash)
    {

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context.getApplicationContext());

        Log.d("TAG", "generateBigPictureStyleNotification()");

        final MockDatabase.BigPictureStyleSocialAppData bigPictureStyleData =
                MockDatabase.getBigPictureStyleData();
        final String channelID = NotificationUtil.createNotificationChannel(context, bigPictureStyleData);

        // In the expanded view, title is the heading and message is the summary line.
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat
                .BigTextStyle().setBigContentTitle(title).setSummaryText(message);

        if (update_type.equals("message")) {
            mainIntent = new Intent(context, Message_SinglePage.class);
        } else {
            mainIntent = new Intent(context, Flash.class);
        }

        mainIntent.putExtra("id", id);
        mainIntent.putExtra("update_type", update_type);
        mainIntent.putExtra("menu_id", menuId);
        mainIntent.putExtra("title", page_title);
        mainIntent.putExtra("message_txt", message);
        mainIntent.putExtra("page_title", page_title);
        mainIntent.putExtra("message_id", id);
        mainIntent.putExtra("message_hash", messageHash);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntent(mainIntent);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context.getApplicationContext(), channelID);
        GlobalNotificationBuilder.setNotificationCompatBuilderInstance(builder);

        final Notification notification = builder
                .setStyle(bigTextStyle)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_launcher)

                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher))
                .setContentIntent(pendingIntent)

                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorAccent))
                .setSubText(Integer.toString(1))
                .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .build();
        managerCompat.notify(888, notification);

    }
    /**
     * Opens a connection to strURL, reads the response body and decodes it as a bitmap. Any
     * IOException yields null, including MalformedURLException for an unparseable URL.
     * decodeStream can also return null when the bytes are not a decodable image.
     */
    public static Bitmap getBitmapFromURL(String strURL)
    {
        try
        {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e)
        {
            return null;
        }
    }
}
