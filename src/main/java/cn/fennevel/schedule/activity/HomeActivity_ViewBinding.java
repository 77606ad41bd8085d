/*
 * Binds HomeActivity's views. The constructor looks up seven views by id under a root view, stores
 * them in the activity's fields and hooks three radio buttons to the activity's onClick; unbind
 * undoes all of it. The one-argument constructor uses the activity's decor view as the root, so it
 * works only once the content view is set. Each instance binds once and can be unbound once. The
 * three clickable views are also kept in this object, so their listeners can still be removed
 * after the activity's fields are cleared.
 */
package cn.fennevel.schedule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.view.NoScrollViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target is how a second unbind is detected.
   */
  private HomeActivity target;

  /**
   * Kept apart from target.rbSignIn because unbind nulls the target's fields before it detaches
   * the listeners.
   */
  private View rbSignInView;
  private View rbOperationView;
  private View rbNotificationView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Every view must already be under the decor view, or the required-view lookups in the other
    // constructor fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rGroup_home, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_signIn, "field 'rbSignIn' and method 'onClick'");
    target.rbSignIn = Utils.castView(view, R.id.rb_signIn, "field 'rbSignIn'", RadioButton.class);
    rbSignInView = view;
    // All three buttons share target.onClick, which has to tell them apart by the view it
    // receives; the debouncing listener drops a click that follows the previous one too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_operation, "field 'rbOperation' and method 'onClick'");
    target.rbOperation = Utils.castView(view, R.id.rb_operation, "field 'rbOperation'", RadioButton.class);
    rbOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_notification, "field 'rbNotification' and method 'onClick'");
    target.rbNotification = Utils.castView(view, R.id.rb_notification, "field 'rbNotification'", RadioButton.class);
    rbNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.unReadView = Utils.findRequiredViewAsType(source, R.id.iv_unReadView, "field 'unReadView'", ImageView.class);
    target.homeActivity = Utils.findRequiredViewAsType(source, R.id.home_activity, "field 'homeActivity'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.noScrollViewPager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.rbSignIn = null;
    target.rbOperation = null;
    target.rbNotification = null;
    target.unReadView = null;
    target.homeActivity = null;
    target.viewPager = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, and through
    // them the activity, alive.
    rbSignInView.setOnClickListener(null);
    rbSignInView = null;
    rbOperationView.setOnClickListener(null);
    rbOperationView = null;
    rbNotificationView.setOnClickListener(null);
    rbNotificationView = null;
  }
}
