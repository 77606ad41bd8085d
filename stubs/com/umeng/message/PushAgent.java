/*
 * Stand-in for the Umeng push SDK's PushAgent: one agent per app, no network. register answers on
 * the main thread with this install's device token, made once and kept in the app's
 * SharedPreferences; the handlers the app sets are kept so the host can hand messages to them.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "push_agent";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static PushAgent sInstance;

    private final Context context;
    private UmengNotificationClickHandler notificationClickHandler;
    private UmengMessageHandler messageHandler;
    private boolean started;
    private boolean pushCheck;
    private boolean notificationOnForeground = true;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.context != app) {
            sInstance = new PushAgent(app);
        }
        return sInstance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String deviceToken = getDeviceToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    private String getDeviceToken() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        return token;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void onAppStart() {
        started = true;
    }

    public void setPushCheck(boolean pushCheck) {
        this.pushCheck = pushCheck;
    }

    public void setNotificaitonOnForeground(boolean notificationOnForeground) {
        this.notificationOnForeground = notificationOnForeground;
    }
}
