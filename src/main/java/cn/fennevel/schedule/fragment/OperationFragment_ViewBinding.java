/*
 * Connects an OperationFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each view by resource id inside source, checks its class and stores it in
 * the fragment's matching field. unbind then sets those same fields back to null. Each binding can
 * be unbound once, and a second call throws.
 */
package cn.fennevel.schedule.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.view.TitleBar;

public class OperationFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private OperationFragment target;

  @UiThread
  public OperationFragment_ViewBinding(OperationFragment target, View source) {
    this.target = target;

    // Each lookup throws at once, naming the field from its third argument, if the id is missing
    // from source or the view is not of the given class, so a layout that drops or retypes a view
    // fails here rather than later as a null field.
    target.currentImage = Utils
        .findRequiredViewAsType(source, R.id.rl_currentPlace_image, "field 'currentImage'",
            RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'",
        TitleBar.class);
    target.tvCurrentLocation = Utils
        .findRequiredViewAsType(source, R.id.tv_current_location, "field 'tvCurrentLocation'",
            TextView.class);
    // The sign-in and sign-out views come in parallel pairs: a container, an icon and a label for
    // each, then a time and an address text.
    target.rlIsSignIn = Utils
        .findRequiredViewAsType(source, R.id.rl_DriverIsSignIn, "field 'rlIsSignIn'",
            RelativeLayout.class);
    target.rlIsSignOut = Utils
        .findRequiredViewAsType(source, R.id.rl_DriverIsSignOut, "field 'rlIsSignOut'",
            RelativeLayout.class);
    target.ivSignIn = Utils
        .findRequiredViewAsType(source, R.id.iv_DriverSignIn, "field 'ivSignIn'", ImageView.class);
    target.ivSignOut = Utils
        .findRequiredViewAsType(source, R.id.iv_DriverSignOut, "field 'ivSignOut'",
            ImageView.class);
    target.tvSignIn = Utils
        .findRequiredViewAsType(source, R.id.tv_DriverSignIn, "field 'tvSignIn'", TextView.class);
    target.tvSignOut = Utils
        .findRequiredViewAsType(source, R.id.tv_DriverSignOut, "field 'tvSignOut'", TextView.class);
    target.tvDriverSignInTime = Utils
        .findRequiredViewAsType(source, R.id.tv_driverSignInTime, "field 'tvDriverSignInTime'",
            TextView.class);
    target.tvDriverSignInAddress = Utils
        .findRequiredViewAsType(source, R.id.tv_driverSignInAddress, "field 'tvDriverSignInAddress'",
            TextView.class);
    target.tvDriverSignOutTime = Utils
        .findRequiredViewAsType(source, R.id.tv_driverSignOutTime, "field 'tvDriverSignOutTime'",
            TextView.class);
    target.tvDriverSignOutAddress = Utils
        .findRequiredViewAsType(source, R.id.tv_driverSignOutAddress, "field 'tvDriverSignOutAddress'",
            TextView.class);
    target.tvDriverCanSignIn = Utils
        .findRequiredViewAsType(source, R.id.tv_driverCanSignIn, "field 'tvDriverCanSignIn'",
            TextView.class);
    target.tvDriverSignInDefault = Utils
        .findRequiredViewAsType(source, R.id.tv_driverSignInDefault, "field 'tvDriverSignInDefault'",
            TextView.class);
    target.tvDriverSignOutDefault = Utils
        .findRequiredViewAsType(source, R.id.tv_driverSignOutDefault, "field 'tvDriverSignOutDefault'",
            TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationFragment target = this.target;
    // A binding is single use: after the first unbind target is null, so any further call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added there needs a matching
    // line in this list, or the fragment keeps a view of a destroyed layout.
    target.currentImage = null;
    target.titleBar = null;
    target.tvCurrentLocation = null;
    target.rlIsSignIn = null;
    target.rlIsSignOut = null;
    target.ivSignIn = null;
    target.ivSignOut = null;
    target.tvSignIn = null;
    target.tvSignOut = null;
    target.tvDriverSignInTime = null;
    target.tvDriverSignInAddress = null;
    target.tvDriverSignOutTime = null;
    target.tvDriverSignOutAddress = null;
    target.tvDriverCanSignIn = null;
    target.tvDriverSignInDefault = null;
    target.tvDriverSignOutDefault = null;
  }
}
