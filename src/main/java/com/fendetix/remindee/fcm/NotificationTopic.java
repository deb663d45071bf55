/*
 * Names the push-messaging topics a device can join. subscribe and unsubscribe pass the constant's
 * name as the topic string, so renaming a constant changes the topic.
 */
package com.fendetix.remindee.fcm;

import com.google.firebase.messaging.FirebaseMessaging;

public enum NotificationTopic {
    BETA, DECENT_USE, PURCHASED, TRIAL;

    public static void subscribe(NotificationTopic topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic.name());
    }

    public static void unsubscribe(NotificationTopic topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic.name());
    }
}
