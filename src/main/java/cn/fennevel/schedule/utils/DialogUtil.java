/*
 * Shows a two-button confirm dialog and reports only a confirm back to the caller, through
 * OnDialogClickListener.
 */
package cn.fennevel.schedule.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * 确认对话框：确定回调onSuccess，取消关闭对话框
     */
    public static void showConfirmDialog(Context context, String title, String message, final OnDialogClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener must not be null, or confirming throws; AlertDialog closes the
                        // dialog on its own after a button click.
                        listener.onSuccess();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling, like dismissing with the back key, calls nothing on the
                        // listener.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Has a single method, so callers can only react to a confirm.
     */
    public interface OnDialogClickListener {
        void onSuccess();
    }
}
