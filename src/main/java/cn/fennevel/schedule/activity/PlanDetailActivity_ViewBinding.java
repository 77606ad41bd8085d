/*
 * Binds PlanDetailActivity's view fields to the views of its layout by id and clears them again.
 * The constructors look up each required view, and unbind nulls the same fields and refuses a
 * second call.
 */
package cn.fennevel.schedule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.view.TitleBar;
import cn.lankton.flowlayout.FlowLayout;

public class PlanDetailActivity_ViewBinding implements Unbinder {
  private PlanDetailActivity target;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window.
   */
  @UiThread
  public PlanDetailActivity_ViewBinding(PlanDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanDetailActivity_ViewBinding(PlanDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has the id or it has another type; the quoted field
    // name goes into that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.mCarId = Utils.findRequiredViewAsType(source, R.id.tv_carId, "field 'mCarId'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    target.tvOverTime = Utils.findRequiredViewAsType(source, R.id.tv_overTime, "field 'tvOverTime'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_startAddress, "field 'tvStartAddress'", TextView.class);
    target.tvTargetPlace = Utils.findRequiredViewAsType(source, R.id.tv_targetPlace, "field 'tvTargetPlace'", TextView.class);
    target.flLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flLayout'", FlowLayout.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'tvRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanDetailActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.titleBar = null;
    target.ivBanner = null;
    target.mCarId = null;
    target.tvStartTime = null;
    target.tvOverTime = null;
    target.tvStartAddress = null;
    target.tvTargetPlace = null;
    target.flLayout = null;
    target.tvRemark = null;
  }
}
