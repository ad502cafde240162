/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a notification unless
 * the app's mute setting is "mute". Messages that carry an image URL longer than five characters
 * get a picture notification, and all others get a text notification. New registration tokens are
 * written to the log.
 */
package com.raldetra.mandmdemo.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raldetra.mandmdemo.AppUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    AppUtils utils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        utils = new AppUtils(this);

        // A fresh AppUtils is created for every message to read the mute setting. A null value, or
        // any value other than exactly "mute", lets the notification through, so "Mute" still
        // notifies.
        if(utils.getMute() == null || !utils.getMute().equals("mute")) {

            if (remoteMessage.getData() != null) {
                // The payload key "message" becomes the notification body and "message_txt"
                // becomes its title; sendNotification and CustomNotification both take them in the
                // order (title, message).
                String message = remoteMessage.getData().get("message");
                String title = remoteMessage.getData().get("message_txt");
                String id = remoteMessage.getData().get("message_id");
                String messageHash = remoteMessage.getData().get("message_hash");
                String update_type = remoteMessage.getData().get("update_type");
                String menuId = remoteMessage.getData().get("menu_id");
                String page_title = remoteMessage.getData().get("page_title");
                // A key missing from the payload yields null here and is passed on unchanged.
                String imageURL = remoteMessage.getData().get("message_img");
                sendNotification(title, message, imageURL, id, update_type, menuId, page_title, messageHash);
            }
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FCM_TOKEN", token);

    }

    private void sendNotification(String title, String message, String imgURL, String id, String update_type, String menuId, String page_title, String messageHash) {

        CustomNotification notification = new CustomNotification(getApplicationContext());

        if(imgURL != null && imgURL.length() > 5) {
            notification.generateBigPictureStyleNotification(title, message, imgURL,id, update_type, menuId, page_title, messageHash);
        } else {
            notification.generateTextNotification(title, message, imgURL,id, update_type, menuId, page_title, messageHash);
        }

    }
}
