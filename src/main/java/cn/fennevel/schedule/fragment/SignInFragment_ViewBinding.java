/*
 * Wires a SignInFragment to the views in its layout and later removes that wiring. The constructor
 * finds each required view in source by id, casts it to the field's type and stores it on the
 * fragment. The sign-in and sign-out image views also get click listeners that forward to the
 * fragment's onClick. unbind reverses this by clearing the fragment's view fields and detaching
 * both listeners, and it may run only once per binding.
 */
package cn.fennevel.schedule.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.view.TitleBar;

public class SignInFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here marks the binding as already
   * released.
   */
  private SignInFragment target;

  /**
   * Both views are kept so unbind can detach their click listeners after the fragment's own fields
   * have been nulled.
   */
  private View signInView;
  private View signOutView;

  @UiThread
  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from source or the view has another type, so a layout missing any of these ids fails during
    // binding.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.currentImage = Utils.findRequiredViewAsType(source, R.id.rl_currentPlace_image, "field 'currentImage'", RelativeLayout.class);
    target.tvCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tvCurrentLocation'", TextView.class);
    target.rlIsSignIn = Utils.findRequiredViewAsType(source, R.id.rl_DriverIsSignIn, "field 'rlIsSignIn'", LinearLayout.class);
    target.rlIsSignOut = Utils.findRequiredViewAsType(source, R.id.rl_DriverIsSignOut, "field 'rlIsSignOut'", LinearLayout.class);
    // The view is looked up once and then used for the field, the listener and signInView, so all
    // three refer to the same object.
    view = Utils.findRequiredView(source, R.id.iv_DriverSignIn, "field 'ivSignIn' and method 'onClick'");
    target.ivSignIn = Utils.castView(view, R.id.iv_DriverSignIn, "field 'ivSignIn'", ImageView.class);
    signInView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a fast
    // double tap reaches onClick once; the clicked view is passed on so onClick can tell sign-in
    // from sign-out.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_DriverSignOut, "field 'ivSignOut' and method 'onClick'");
    target.ivSignOut = Utils.castView(view, R.id.iv_DriverSignOut, "field 'ivSignOut'", ImageView.class);
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_DriverSignIn, "field 'tvSignIn'", TextView.class);
    target.tvSignOut = Utils.findRequiredViewAsType(source, R.id.tv_DriverSignOut, "field 'tvSignOut'", TextView.class);
    target.tvDriverSignInTime = Utils.findRequiredViewAsType(source, R.id.tv_driverSignInTime, "field 'tvDriverSignInTime'", TextView.class);
    target.tvDriverSignInAddress = Utils.findRequiredViewAsType(source, R.id.tv_driverSignInAddress, "field 'tvDriverSignInAddress'", TextView.class);
    target.tvDriverSignOutTime = Utils.findRequiredViewAsType(source, R.id.tv_driverSignOutTime, "field 'tvDriverSignOutTime'", TextView.class);
    target.tvDriverSignOutAddress = Utils.findRequiredViewAsType(source, R.id.tv_driverSignOutAddress, "field 'tvDriverSignOutAddress'", TextView.class);
    target.tvDriverCanSignIn = Utils.findRequiredViewAsType(source, R.id.tv_driverCanSignIn, "field 'tvDriverCanSignIn'", TextView.class);
    target.tvDriverSignInDefault = Utils.findRequiredViewAsType(source, R.id.tv_driverSignInDefault, "field 'tvDriverSignInDefault'", TextView.class);
    target.tvDriverSignOutDefault = Utils.findRequiredViewAsType(source, R.id.tv_driverSignOutDefault, "field 'tvDriverSignOutDefault'", TextView.class);
    target.tvTodayDate = Utils.findRequiredViewAsType(source, R.id.tv_todayDate, "field 'tvTodayDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling the field first means a second unbind call hits the null
    // check and throws.
    SignInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.currentImage = null;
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
    target.tvTodayDate = null;

    // Clearing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    signInView.setOnClickListener(null);
    signInView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
  }
}
