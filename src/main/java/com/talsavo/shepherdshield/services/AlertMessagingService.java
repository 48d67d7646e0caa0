/*
 * Turns each push message that carries a notification payload into a system notification, built by
 * NotificationHelper from the message and its data; messages without that payload are ignored.
 */
package com.talsavo.shepherdshield.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talsavo.shepherdshield.helpers.NotificationHelper;

import java.util.Random;

/**
 * Receives the push messages and posts each as an alert notification.
 */
public class AlertMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() == null)
            return;
        NotificationHelper helper = new NotificationHelper(this);
        // The same random id, from 0 to Integer.MAX_VALUE - 1, goes to both getNotification and
        // notify.
        int id = new Random().nextInt(Integer.MAX_VALUE);
        helper.notify(id, helper.getNotification(remoteMessage, remoteMessage.getData(), id));
    }
}
