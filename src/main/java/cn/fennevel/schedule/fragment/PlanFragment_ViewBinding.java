/*
 * Binds PlanFragment's list, refresh layout and no-data text from the fragment's root view into
 * its fields. unbind clears those fields exactly once. No click listeners are bound, so nothing
 * else needs undoing.
 */
package cn.fennevel.schedule.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennevel.schedule.R;

public class PlanFragment_ViewBinding implements Unbinder {
  private PlanFragment target;

  /**
   * Fragments have no decor view to fall back on, so this is the only constructor and the caller
   * supplies the inflated root.
   */
  @UiThread
  public PlanFragment_ViewBinding(PlanFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView_plan, "field 'recycleView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.planNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanFragment target = this.target;
    // A second unbind throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.mSwipeRefreshLayout = null;
    target.tvNoData = null;
  }
}
