/*
 * Stand-in for the Umeng push SDK's UmengMessageHandler: builds the notification shown for an
 * incoming push message, a plain Android Notification of its title and text.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public Notification getNotification(Context context, UMessage uMessage) {
        return new Notification.Builder(context)
                .setContentTitle(uMessage.title)
                .setContentText(uMessage.text)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .build();
    }
}
