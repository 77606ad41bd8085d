/*
 * Binds schedule notices into the same timeline row layout, showing them in the reverse of the
 * order supplied. Each bind draws the connector lines the way the plan list does. It then shows
 * the title, a departure time that is converted from UTC when it contains a 'T', and a combined
 * departure-to-arrival station text, and it always shows the read icon.
 */
package cn.fennevel.schedule.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.bean.ScheduleMsgbean;
import cn.fennevel.schedule.utils.DateUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.List;

/**
 * 排班通知（调车计划）
 */

public class ScheduleAdapter extends BaseQuickAdapter<ScheduleMsgbean.ResultBean, BaseViewHolder> {
    /**
     * The constructor's list after in-place reversal; its size marks the last row.
     */
    private List<ScheduleMsgbean.ResultBean> mDatas;

    public ScheduleAdapter(List<ScheduleMsgbean.ResultBean> datas) {
        super(R.layout.item_schedule_plan, datas);
        this.mDatas = datas;
        // Collections.reverse reorders the caller's own list rather than a copy, so any other
        // holder of it sees the new order too. For example, [a, b, c] is shown as c, b, a. A null
        // or empty list is left alone.
        if(mDatas != null && mDatas.size() > 0){
            Collections.reverse(mDatas);
        }
    }

    /**
     * Row 0 hides its top line, the last row hides its bottom line, and a lone row hides both.
     * Each branch sets both lines because rows are recycled.
     */
    @Override
    protected void convert(BaseViewHolder helper, ScheduleMsgbean.ResultBean item) {

        int position = helper.getAdapterPosition();
        if (mDatas != null && mDatas.size() > 0) {

            if (position == 0) {
                helper.getView(R.id.topLineTextView).setVisibility(View.INVISIBLE);
                if (mDatas.size() == 1) {
                    helper.getView(R.id.bottomLineTextView).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.bottomLineTextView).setVisibility(View.VISIBLE);
                }
            } else if (helper.getAdapterPosition() == mDatas.size() - 1) {
                helper.getView(R.id.bottomLineTextView).setVisibility(View.INVISIBLE);
                helper.getView(R.id.topLineTextView).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.topLineTextView).setVisibility(View.VISIBLE);
                helper.getView(R.id.bottomLineTextView).setVisibility(View.VISIBLE);
            }

            // A recycled row starts blank, so fields this item lacks show nothing.
            helper.setText(R.id.tv_planName, "").setText(R.id.tv_date, "").setText(R.id.tv_startPlace, "");
            //计划名称
            if (!TextUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.tv_planName, item.getTitle());
            }

            //日期
            if (!TextUtils.isEmpty(item.getContent().getDepartTime())) {
                // A 'T' marks a UTC timestamp in the 'yyyy-MM-dd'T'HH:mm:ss'Z'' form, which is
                // rendered as local time without the separator. Any other non-empty text is shown
                // as it is.
                if(item.getContent().getDepartTime().contains("T")){
                    String time = DateUtil.utc2Local(item.getContent().getDepartTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss");
                    helper.setText(R.id.tv_date, time);
                }else {
                    helper.setText(R.id.tv_date, item.getContent().getDepartTime());
                }
            }

            if(!TextUtils.isEmpty(item.getContent().getDepartStnToArriveStn())){
                helper.setText(R.id.tv_startPlace, item.getContent().getDepartStnToArriveStn());
            }

            //小红点
            helper.setImageResource(R.id.iv_isRead, R.mipmap.readed);
        }

    }

}
