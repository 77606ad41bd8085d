/*
 * Connects a ScheduleNoticeFragment to its refresh layout and recycler view by id, and clears both
 * fields again in unbind. A missing or wrongly typed view makes the constructor throw, and
 * unbinding twice throws because target is already null.
 */
package cn.fennevel.schedule.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennevel.schedule.R;

public class ScheduleNoticeFragment_ViewBinding implements Unbinder {
  private ScheduleNoticeFragment target;

  @UiThread
  public ScheduleNoticeFragment_ViewBinding(ScheduleNoticeFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils
        .findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'",
            SwipeRefreshLayout.class);
    target.mRecyclerView = Utils
        .findRequiredViewAsType(source, R.id.recyclerView_scheduleNotice, "field 'mRecyclerView'",
            RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleNoticeFragment target = this.target;
    // Single use: the first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
