/*
 * Stand-in for the Umeng push SDK's UmengNotificationClickHandler: called when a push notification
 * is tapped; launchApp does nothing by itself, subclasses add the behaviour.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage uMessage) {
    }
}
