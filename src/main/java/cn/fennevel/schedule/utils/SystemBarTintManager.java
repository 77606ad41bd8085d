/*
 * Paints a colour or drawable behind the system status bar. It adds a full-width view, as tall as
 * the status bar, to the top of the window's decor view. The view stays hidden until enabled and
 * then shows the last background resource set.
 */
package cn.fennevel.schedule.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏：在窗口顶部放一个状态栏高度的View，用指定资源绘制
 */
public class SystemBarTintManager {
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity), Gravity.TOP);
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        // As the decor view's last child, it draws above the content along the top edge.
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the platform dimension is not found, the height is 0 and the tint view takes no
        // space.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
