package cn.fennevel.schedule.adapter;

import android.view.View;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.bean.PlanWarn;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 调度通告
 */

public class ScheduleNoticeAdapter extends BaseQuickAdapter<PlanWarn, BaseViewHolder> {

    public ScheduleNoticeAdapter(List<PlanWarn> data) {
        super(R.layout.item_schedule_plan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanWarn item) {
        // The first row hides its top line and the last its bottom line; both are set on every
        // bind, as rows are recycled.
        int position = helper.getAdapterPosition();
        if (position == 0) {
            helper.getView(R.id.topLineTextView).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.topLineTextView).setVisibility(View.VISIBLE);
        }
        helper.getView(R.id.bottomLineTextView).setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        //计划名称
        helper.setText(R.id.tv_planName, item.getPlanName());
        //日期
        helper.setText(R.id.tv_date, item.getDate());
        //起点和终点
        helper.setText(R.id.tv_startPlace, item.getStartPlace());
        helper.setText(R.id.tv_destinationPlace, item.getDestinationPlace());

    }
}
