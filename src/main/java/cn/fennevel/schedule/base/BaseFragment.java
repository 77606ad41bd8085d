/*
 * Gives subclasses a Handler whose messages reach handleUiMessage only while the fragment still
 * exists and has a view, plus a toast helper that reuses one Toast. UiHandler is static and holds
 * the fragment weakly, so queued messages do not keep it reachable.
 */
package cn.fennevel.schedule.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Base fragment: a UI handler that holds the fragment weakly, and toast reuse, as BaseActivity.
 */
public class BaseFragment extends Fragment {

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the fragment must
     * be created on a thread that has one.
     */
    protected Handler mUiHandler = new UiHandler(this);

    private Toast toast = null;

    /**
     * Empty by default; subclasses override it to act on messages sent through mUiHandler.
     */
    public void handleUiMessage(Message msg) {

    }

    /**
     * 显示Toast提示，短时间（LENGTH_SHORT）；fragment已离开Activity时不显示
     *
     * @param showText
     */
    public void showToast(final String showText) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Later calls change the text of the same Toast instead of making a new one each
                // time.
                if (toast == null) {
                    toast = Toast.makeText(activity, showText, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(showText);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    private static class UiHandler extends Handler {
        private final WeakReference<BaseFragment> mFragmentReference;

        public UiHandler(BaseFragment fragment) {
            mFragmentReference = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the fragment's view is gone, or the fragment collected, are
            // dropped.
            BaseFragment fragment = mFragmentReference.get();
            if (fragment != null && fragment.getView() != null) {
                fragment.handleUiMessage(msg);
            }
        }
    }
}
