/*
 * Starts LoginActivity whenever this receiver gets a broadcast; which broadcasts arrive depends on
 * how it is registered.
 */
package cn.fennevel.schedule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fennevel.schedule.activity.LoginActivity;

public class StartMyselfBroadcastReceiver extends BroadcastReceiver {
    public StartMyselfBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("自启动程序即将执行");
        Intent mBootIntent = new Intent(context, LoginActivity.class);
        // A receiver's Context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from it.
        mBootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mBootIntent);
    }
}
