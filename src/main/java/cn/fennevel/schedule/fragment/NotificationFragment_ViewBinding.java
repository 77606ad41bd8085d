/*
 * Connects NotificationFragment's annotated fields to views looked up by id in the inflated
 * layout, and gives the two tab headers click listeners that forward to the fragment's onClick.
 * Missing views make the required lookups throw while binding. unbind reverses every step: it
 * nulls the fields, detaches the listeners and drops the fragment reference.
 */
package cn.fennevel.schedule.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.view.NoScrollViewPager;

public class NotificationFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind and used to detect a second unbind.
   */
  private NotificationFragment target;

  /**
   * The two clickable headers are kept here so unbind can detach their listeners.
   */
  private View rlPlanView;
  private View rlNotificationView;

  @UiThread
  public NotificationFragment_ViewBinding(final NotificationFragment target, View source) {
    this.target = target;

    View view;
    target.tvPlan = Utils.findRequiredViewAsType(source, R.id.tv_plan, "field 'tvPlan'", TextView.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", TextView.class);
    target.planUnreadIv = Utils.findRequiredViewAsType(source, R.id.iv_unread_plan, "field 'planUnreadIv'", ImageView.class);
    target.notificationUnreadIv = Utils.findRequiredViewAsType(source, R.id.iv_unread_notification, "field 'notificationUnreadIv'", ImageView.class);
    // A single lookup serves both the field assignment and the listener attachment.
    view = Utils.findRequiredView(source, R.id.rl_plan, "field 'rlPlan' and method 'onClick'");
    target.rlPlan = Utils.castView(view, R.id.rl_plan, "field 'rlPlan'", RelativeLayout.class);
    rlPlanView = view;
    // A debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so one tap switches the tab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notification, "field 'rlNotification' and method 'onClick'");
    target.rlNotification = Utils.castView(view, R.id.rl_notification, "field 'rlNotification'", RelativeLayout.class);
    rlNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_notifi, "field 'viewPager'", NoScrollViewPager.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFragment target = this.target;
    // A second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding its old view tree after onDestroyView.
    target.tvPlan = null;
    target.tvNotification = null;
    target.planUnreadIv = null;
    target.notificationUnreadIv = null;
    target.rlPlan = null;
    target.rlNotification = null;
    target.viewPager = null;
    target.rlTitle = null;

    // The listeners capture the fragment, so they are removed as well as the fields.
    rlPlanView.setOnClickListener(null);
    rlPlanView = null;
    rlNotificationView.setOnClickListener(null);
    rlNotificationView = null;
  }
}
