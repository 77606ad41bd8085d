/*
 * Binds plan notices into timeline rows of item_schedule_plan. Each bind hides the connector line
 * above the first row and below the last, then fills the title, the plan date and a
 * start-to-destination route taken from the first two stations, and sets the read-state icon.
 * Which row counts as last is decided by the size of the list given to the constructor, which is
 * the same list handed to the base adapter.
 */
package cn.fennevel.schedule.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.bean.MobileMsgBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 计划通知和排班通知 调度计划
 */

public class PlanAdapter extends BaseQuickAdapter<MobileMsgBean.ResultBean,BaseViewHolder> {

    /**
     * Same list as the adapter's data; its size decides which row is the last.
     */
    private List<MobileMsgBean.ResultBean> mDatas;

    public PlanAdapter(List<MobileMsgBean.ResultBean> data) {
        super(R.layout.item_schedule_plan, data);
        this.mDatas = data;
    }

    /**
     * Connector lines with three items: row 0 hides its top line, row 2 hides its bottom line, and
     * row 1 shows both. With one item, row 0 hides both. Every branch sets both lines because a
     * recycled row keeps its previous visibility.
     */
    @Override
    protected void convert(BaseViewHolder helper, MobileMsgBean.ResultBean item) {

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
            helper.setText(R.id.tv_planName, "").setText(R.id.tv_date, "").setText(R.id.tv_startPlace, "").setText(R.id.tv_destinationPlace, "");
            //计划名称
            if (!TextUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.tv_planName, item.getTitle());
            }

            //日期
            if (item.getContent() != null && !TextUtils.isEmpty(item.getContent().getPlanDate())) {
                helper.setText(R.id.tv_date, item.getContent().getPlanDate());
            }

            // A route needs at least two details. Entry 0 becomes the start with a trailing dash
            // and entry 1 the destination, so stations A and B read "A - B". With a single detail
            // both fields stay blank.
            if (item.getContent() != null && item.getContent().getDetails() != null && item.getContent().getDetails().size() > 1) {
                if (!TextUtils.isEmpty(item.getContent().getDetails().get(0).getStationName())) {
                    helper.setText(R.id.tv_startPlace, item.getContent().getDetails().get(0).getStationName() + " - ");
                }
                if (!TextUtils.isEmpty(item.getContent().getDetails().get(1).getStationName())) {
                    helper.setText(R.id.tv_destinationPlace, item.getContent().getDetails().get(1).getStationName());
                }
            }
        }

        //小红点
        if (item.isReaded()) {
            // This runs even when mDatas is null or empty, and each bind picks one of the two
            // icons, so a recycled row never keeps a stale marker.
            helper.setImageResource(R.id.iv_isRead, R.mipmap.readed);
        } else {
            helper.setImageResource(R.id.iv_isRead, R.mipmap.not_read);
        }
    }
}
