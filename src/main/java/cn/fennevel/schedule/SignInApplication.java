/*
 * Process-wide application object that records whether the device is a tablet, exposes itself
 * through a static accessor, keeps a shared list of open activities and sets up Umeng push. The
 * list is filled through addActivity and emptied through removeActivity, and both push handlers
 * read it to decide whether a screen is already open. When one is, they post string events on the
 * default EventBus; when it is empty, a notification tap starts LoginActivity with flags in
 * Constant describing the message. finishActivity closes every activity still in the list.
 */
package cn.fennevel.schedule;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import cn.fennevel.schedule.activity.LoginActivity;
import cn.fennevel.schedule.utils.Constant;
import cn.fennevel.schedule.utils.LogUtil;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SignInApplication extends Application {

    private final String TAG = "SignInApplication";
    /**
     * Activities registered through addActivity, in insertion order; index 0 is the earliest one
     * still registered, which getNotification inspects to tell the login screen from the rest.
     * Both push handlers take an empty list to mean no screen is open.
     */
    private List<Activity> list = new ArrayList<Activity>();
    /**
     * Set to true when a notification tap starts the login screen from an empty activity list;
     * nothing in this class resets it.
     */
    public static boolean isPushMsg = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // 判断设备类型
        Constant.isPad = isPad(this);
        // mInstance is assigned before pushInit runs, so getApplication returns this object once
        // onCreate has started; before that it returns null.
        mInstance = this;
        pushInit();
    }

    /**
     * 移除activity
     */
    public void removeActivity(Activity activity) {
        // Removing an activity that was never added leaves the list unchanged.
        list.remove(activity);
    }

    public List<Activity> getList() {
        return list;
    }

    public void setList(List<Activity> list) {
        // Replaces the list that the push handlers and finishActivity read; with null, launchApp
        // takes the login-screen branch and getNotification posts nothing.
        this.list = list;
    }

    public void addActivity(Activity activity) {
        list.add(activity);
    }

    private static SignInApplication mInstance;

    /**
     * 获取当前运行的应用的实例
     */
    public static SignInApplication getApplication() {
        return mInstance;
    }

    /**
     * @功能描述 :友盟推送初始化,Activity控制跳转
     */
    public void pushInit() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务 每次调用register方法都会回调该接口
        mPushAgent.setPushCheck(true);
        mPushAgent.setNotificaitonOnForeground(false);
        // The token delivered on success goes into Constant.devToken, which
        // HomeActivity.updateDevToken later sends to the server; if no token has arrived by then,
        // that upload is skipped.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogUtil.e(TAG, "deviceToken = " + deviceToken);
                Constant.devToken = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure only logs the two values; Constant.devToken keeps whatever it held
                // before.
                LogUtil.e(TAG, "s =" + s + ",s1 = " + s1);
            }
        });
        //创建点击通知的行为
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            //开启一个启动页面
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                // The library's default launch runs first, then the activity list decides: a
                // non-empty list means a screen is already open, so it is told through the
                // getNewNotification event; otherwise the login screen is started with flags in
                // Constant that HomeActivity.onCreate reads later.
                super.launchApp(context, uMessage);
                if (list != null && list.size() > 0) {
                    LogUtil.e(TAG, "前台进程");
                    EventBus.getDefault().post("getNewNotification");
                } else {
                    LogUtil.e(TAG, "launchApp,后台进程");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("message", "newMessage");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Constant.isPushMessage = true;
                    //判断是否为排班计划或者调度通知
                    if (uMessage.title.equals("排班计划")) {
                        LogUtil.e(TAG, "推送为排班计划");
                        Constant.isScheduleNotification = false;
                    } else {
                        LogUtil.e(TAG, "推送为调度通知");
                        Constant.isScheduleNotification = true;
                    }
                    isPushMsg = true;
                    startActivity(intent);
                }
            }

        };
        //点击通知时，触发行为
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        UmengMessageHandler umengMessageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                LogUtil.e(TAG, "收到消息");
                // Runs for each incoming message; when any activity is registered, the first one
                // picks the event: anything but LoginActivity gets getNewNotification, which
                // HomeActivity turns into the unread marker, and LoginActivity gets loginApp. With
                // an empty or null list nothing is posted.
                if (list != null && list.size() > 0) {
                    if (!list.get(0).getClass().getSimpleName().equals("LoginActivity")) {
                        LogUtil.e(TAG, "已经登录");
                        EventBus.getDefault().post("getNewNotification");
                    } else {
                        LogUtil.e(TAG, "在登录页面 list.size =" + list.size()
                                + list.get(0).getClass().getSimpleName());
                        EventBus.getDefault().post("loginApp");
                    }

                }

                // The library's default notification is always returned, so posting events never
                // suppresses the system notification.
                return super.getNotification(context, uMessage);
            }
        };

        mPushAgent.setMessageHandler(umengMessageHandler);
    }

    /**
     * 结束所有activity
     */
    public void finishActivity() {
        // Finishes each registered activity but leaves it in the list; null entries are skipped.
        for (Activity activity : list) {
            if (null != activity) {
                activity.finish();
            }
        }
    }

    public static boolean isPad(Context context) {
        // Masks the size bits of screenLayout and compares them with the large size class: a
        // normal phone yields SCREENLAYOUT_SIZE_NORMAL, which is below LARGE, giving false, while
        // large and xlarge screens give true.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
