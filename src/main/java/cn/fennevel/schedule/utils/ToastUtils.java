/*
 * Shows a short toast with the given text, for any caller holding a Context.
 */
package cn.fennevel.schedule.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 显示Toast提示，短时间（LENGTH_SHORT）
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
