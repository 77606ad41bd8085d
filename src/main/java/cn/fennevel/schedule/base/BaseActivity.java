/*
 * Base for the app's activities. On create it opens the ACache, reports the app start to the push
 * agent, tints the status bar on API 19 and above, and registers itself in the SignInApplication
 * activity list. Only then does it call the subclass hooks initUI and setUiOnListener. The
 * activity list drives back-key handling: when only one activity remains, a second back press
 * within two seconds finishes all activities and kills the process. Messages posted to mUiHandler
 * reach handleUiMessage through a weak reference.
 */
package cn.fennevel.schedule.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.SignInApplication;
import cn.fennevel.schedule.utils.ACache;
import cn.fennevel.schedule.utils.SystemBarTintManager;

import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

public class BaseActivity extends FragmentActivity {

    //初始化SignInApplication声明
    SignInApplication app;
    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity. Subclasses post to it and receive the messages in handleUiMessage.
     */
    protected Handler mUiHandler = new UiHandler(this);
    public SystemBarTintManager tintManager;
    public ACache mACache;
    /**
     * No-op hook; subclasses override it to receive messages sent to mUiHandler.
     */
    public void handleUiMessage(Message msg) {

    }

    /**
     * One toast is reused, so quick successive calls replace its text instead of queueing several
     * toasts.
     */
    private Toast toast = null;

    /**
     * 显示Toast提示，短时间（LENGTH_SHORT）
     *
     * @param strResId
     */
    public void showToast(final int strResId) {
        String text = getString(strResId);
        showToast(text);
    }

    /**
     * 显示Toast提示，短时间（LENGTH_SHORT）
     *
     * @param showText
     */
    public void showToast(final String showText) {
        // Posting to the UI thread lets callers on background threads show toasts.
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(BaseActivity.this, showText,
                            Toast.LENGTH_SHORT);
                } else {
                    toast.setText(showText);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep a finished
     * activity in memory. Once the activity is collected, messages are dropped.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<BaseActivity> mActivityReference;

        public UiHandler(BaseActivity activity) {
            mActivityReference = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivityReference != null && mActivityReference.get() != null) {
                mActivityReference.get().handleUiMessage(msg);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initUI so that subclasses can use the cache in their hooks.
        mACache = ACache.get(this);
        PushAgent.getInstance(this).onAppStart();
        if (app == null) {
            app = (SignInApplication) getApplication();
        }
        //设置状态栏颜色
        setTopTitleColor();
        //添加到Activity列表
        app.addActivity(this);
        initUI();

        setUiOnListener();
    }
    @TargetApi(19)
    private void setTopTitleColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 使用图片资源
            tintManager.setStatusBarTintResource(R.mipmap.top_bar_bg);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the translucent bit and AND-NOT clears it; all other window flags are left
            // untouched.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void initUI() {
    }

    protected void setUiOnListener() {
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (app == null) {
            app = (SignInApplication) getApplication();
        }
        app.removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (app == null) {
            app = (SignInApplication) getApplication();
        }
        boolean result;

        // A size of one means this is the only registered activity, so pressing back would leave
        // the app.
        int size = app.getList().size() ;
        if (keyCode == KeyEvent.KEYCODE_BACK&&size==1) {
            exit();
            result = true;
        }else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    /**
     * Time of the back press that armed the exit. It starts at 0, so the first press always only
     * arms.
     */
    long currentTime=0;

    // 两秒内再次按返回键才退出应用
    private void exit() {
        // If the first press is at 10000 ms, a press at 11500 ms (gap 1500) exits. A press at
        // 12500 ms instead (gap 2500) only re-arms.
        if ((System.currentTimeMillis() - currentTime) > 2000) {
            currentTime = System.currentTimeMillis();
        } else {
            SignInApplication app=(SignInApplication)getApplication();
            app.finishActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
