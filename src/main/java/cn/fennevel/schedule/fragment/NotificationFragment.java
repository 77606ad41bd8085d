/*
 * Notification screen with two tabs, plan notices and schedule notices, shown as pages of a
 * non-scrolling pager. Tapping a tab header restyles both headers and switches the page. String
 * events from EventBus toggle each tab's unread marker or force the schedule tab. View binding and
 * the EventBus registration are set up in onCreateView and released in onDestroyView.
 */
package cn.fennevel.schedule.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.adapter.HomeViewPagerAdapter;
import cn.fennevel.schedule.base.BaseFragment;
import cn.fennevel.schedule.utils.Constant;
import cn.fennevel.schedule.utils.LogUtil;
import cn.fennevel.schedule.view.NoScrollViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseFragment {
    @BindView(R.id.tv_plan)
    TextView tvPlan;
    @BindView(R.id.rl_plan)
    RelativeLayout rlPlan;
    @BindView(R.id.iv_unread_plan)
    ImageView planUnreadIv;
    @BindView(R.id.tv_notification)
    TextView tvNotification;
    @BindView(R.id.iv_unread_notification)
    ImageView notificationUnreadIv;
    @BindView(R.id.rl_notification)
    RelativeLayout rlNotification;
    @BindView(R.id.vp_notifi)
    NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    private View notificationFragment;
    private HomeViewPagerAdapter fragmentPagerAdapter;
    @BindView(R.id.notification_title)
    RelativeLayout rlTitle;
    private Unbinder unBinder;
    private final String TAG = "NotificationFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        notificationFragment = inflater.inflate(R.layout.fragment_notification, container, false);
        unBinder = ButterKnife.bind(this, notificationFragment);
        // Registration comes after binding, so the handler's views exist by the time an event
        // arrives; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // On tablets, both tab labels use a larger text size.
        if(Constant.isPad){
            tvPlan.setTextSize(20);
            tvNotification.setTextSize(20);
        }
        initView();
        return notificationFragment;
    }

    public void initView() {
        // The list order fixes the page indices: 0 is the plan list and 1 is the schedule list,
        // matching setCurrentItem in choosePlan and chooseNotification.
        fragments = new ArrayList<>();
        //  设置中间的内容fragment  for vp
        fragments.add(new PlanFragment());
        fragments.add(new ScheduleNoticeFragment());
        // The pager pages are nested fragments, so they belong to the child fragment manager.
        fragmentPagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentPagerAdapter);
        // With two pages, a limit of 2 keeps both page fragments attached instead of recreating
        // them when the tab changes.
        viewPager.setOffscreenPageLimit(2);
    }


    @OnClick({R.id.rl_plan, R.id.rl_notification})
    public void onClick(View v) {
        switch (v.getId()) {
            //计划
            case R.id.rl_plan:
                choosePlan();
                break;
            //调度通信
            case R.id.rl_notification:
                chooseNotification();
                break;
            default:
                break;
        }
    }

    /**
     * 计划
     */
    private void choosePlan() {
        // The selected header gets the white tab image and blue text, while the other becomes
        // transparent with white text. chooseNotification mirrors this, so any style change has to
        // be made in both methods.
        rlPlan.setBackgroundResource(R.mipmap.tab_white_bg);
        tvPlan.setTextColor(getResources().getColor(R.color.blue));
        rlNotification.setBackgroundColor(Color.TRANSPARENT);
        tvNotification.setTextColor(Color.WHITE);
        viewPager.setCurrentItem(0);

    }

    /**
     * 调度通信
     */
    private void chooseNotification() {
        rlNotification.setBackgroundResource(R.mipmap.tab_white_bg);
        rlPlan.setBackgroundColor(Color.TRANSPARENT);
        tvPlan.setTextColor(Color.WHITE);
        tvNotification.setTextColor(getResources().getColor(R.color.blue));
        viewPager.setCurrentItem(1);
    }

    /**
     * EventBus delivers string events on the main thread: "chooseScheduleNotification" selects the
     * schedule tab and clears the flag; the lists' NotReaded / AllReaded events show or hide the
     * unread marker of their tab.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("planNotReaded") || msg.equals("planAllReaded")) {
            planUnreadIv.setVisibility(msg.equals("planNotReaded") ? View.VISIBLE : View.GONE);
        }
        if (msg.equals("scheduleNotReaded") || msg.equals("scheduleAllReaded")) {
            notificationUnreadIv.setVisibility(msg.equals("scheduleNotReaded") ? View.VISIBLE : View.GONE);
        }
        if (msg.equals("chooseScheduleNotification")) {
            LogUtil.e(TAG, "收到选中调度通知消息");
            viewPager.setCurrentItem(1);
            chooseNotification();
            Constant.isScheduleNotification = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both calls run on the main thread, where events are also delivered, so no event reaches
        // the handler after the views are cleared.
        unBinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
