/*
 * Shows scheduling-notice messages in a pull-to-refresh list and posts whether any are unread. A
 * swipe or a "requestMobleMsg" event sends a request whose reply comes back through mUiHandler to
 * handleUiMessage. A successful reply refills the one list mScheduleMobileMsgBeans in parsed
 * order, installs a new adapter over it and posts scheduleNotReaded or scheduleAllReaded from
 * checkNotRead.
 */
package cn.fennevel.schedule.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.adapter.ScheduleAdapter;
import cn.fennevel.schedule.base.BaseFragment;
import cn.fennevel.schedule.bean.ScheduleMsgbean;
import cn.fennevel.schedule.utils.Constant;
import cn.fennevel.schedule.utils.DateUtil;
import cn.fennevel.schedule.utils.LogUtil;
import cn.fennevel.schedule.utils.OkHttpRequestUtils;
import cn.fennevel.schedule.utils.ResolerJsonUtil;
import cn.fennevel.schedule.utils.ToastUtils;
import cn.fennevel.schedule.utils.URLS;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScheduleNoticeFragment extends BaseFragment {
    @BindView(R.id.recyclerView_scheduleNotice)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    private View scheduleNoticeFragment;
    private final String TAG = "ScheduleNoticeFragment";
    private boolean isPullRefresh = false;//是否下拉刷新
    private List<ScheduleMsgbean.ResultBean> mScheduleMobileMsgBeans;//排班通知的消息
    /**
     * Reassigned to whatever list the parser returns; its items are then copied into
     * mScheduleMobileMsgBeans.
     */
    private List<ScheduleMsgbean.ResultBean> mTempMobileMsgBeans;
    private Gson mGson;
    private ScheduleAdapter mAdapter;
    private Unbinder mUnbinder;
    public ScheduleNoticeFragment() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        scheduleNoticeFragment = inflater.inflate(R.layout.fragment_schedulenotice, container, false);
        mUnbinder = ButterKnife.bind(this, scheduleNoticeFragment);
        EventBus.getDefault().register(this);
        // initData must run before initView so the adapter wraps the list object that later
        // replies refill; that list is never reassigned after initData.
        initData();
        initView();
        return scheduleNoticeFragment;
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ScheduleAdapter(mScheduleMobileMsgBeans);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe does not clear the shown list, so old items stay visible until a
                // non-empty reply replaces them.
                isPullRefresh = true;
                mTempMobileMsgBeans.clear();
                requestMobileMsg();
            }
        });
    }

    private void initData() {
        mScheduleMobileMsgBeans = new ArrayList<>();//排班通知的消息
        mTempMobileMsgBeans = new ArrayList<>();
        mGson = new Gson();
    }

    /**
     * Runs on the main thread for every posted String; the read-state strings posted by this class
     * and PlanFragment match no branch and are ignored.
     */
    public void onEventMainThread(String msg) {
        if(!TextUtils.isEmpty(msg)){
            if(msg.equals("requestMobleMsg")){
                if(mScheduleMobileMsgBeans.size() == 0 || Constant.isPushMessage){
                    // Unlike PlanFragment, this path sets neither isPullRefresh nor the spinner,
                    // so its reply shows no toast.
                    mScheduleMobileMsgBeans.clear();
                    mAdapter.notifyDataSetChanged();
                    mTempMobileMsgBeans.clear();
                    requestMobileMsg();
                    Constant.isPushMessage = false;
                }
            }
        }
    }

    /**
     * 请求移动端的排班通知消息
     */
    public void requestMobileMsg() {
        // The same query as PlanFragment with msgType=routeSch.
        String scheduleMobileMsg = URLS.mobileMsgSch + "createTimeAfter=" + DateUtil.getBefore7Day() + "T00%3A11%3A11Z&draw=1&start=0&length=1000";
        // mUiHandler carries the reply back as notifiMsgSuccess or notifiMsgFail, the codes
        // handleUiMessage switches on.
        OkHttpRequestUtils.getInstance().getMobileMsgJsonRequest(mUiHandler, getActivity(),
                scheduleMobileMsg, null, Constant.notifiMsgSuccess, Constant.notifiMsgFail, Constant.notifiMsgSuccess, Constant.notifiMsgFail);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case Constant.notifiMsgSuccess:
                String result = msg.obj.toString();
                mTempMobileMsgBeans.clear();
                LogUtil.e(TAG, "schedule消息请求成功");
                mTempMobileMsgBeans = ResolerJsonUtil.resolerScheduleJson(result);
                // A null or empty parse keeps the current items: after a swipe the old list stays,
                // after the event path it stays empty.
                if (mTempMobileMsgBeans != null && mTempMobileMsgBeans.size() > 0) {
                    mScheduleMobileMsgBeans.clear();
                    mScheduleMobileMsgBeans.addAll(mTempMobileMsgBeans);
                }
                if (isPullRefresh) mRefreshLayout.setRefreshing(false);
                // No reversal here, so items appear in the order the parser returns.
                mAdapter = new ScheduleAdapter(mScheduleMobileMsgBeans);
                mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                mRecyclerView.setAdapter(mAdapter);
                // An empty list counts as all read and posts scheduleAllReaded.
                checkNotRead(mScheduleMobileMsgBeans);
                if(isPullRefresh) {
                    if(mScheduleMobileMsgBeans.size() == 0){
                        ToastUtils.showToast(getActivity(),"没有新的通知");
                    }else {
                        ToastUtils.showToast(getActivity(), "刷新成功");
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    isPullRefresh = false;
                }
                break;
            case Constant.notifiMsgFail:
                LogUtil.e(TAG, "mobileMsg失败");
                mRefreshLayout.setRefreshing(false);
                if (isPullRefresh) {
                    showToast("刷新失败");
                    isPullRefresh = false;
                }
                break;
        }
    }

    /**
     * 查询是否所有的消息都已经读了，并发送对应的事件
     */
    public void checkNotRead(List<ScheduleMsgbean.ResultBean> datas) {
        // Example: flags read, read, unread make isAllReaded false at index 2, so
        // scheduleNotReaded is posted.
        boolean isAllReaded = true;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isReaded() == false) {
                isAllReaded = false;
                break;
            }
        }
        if (!isAllReaded) {//表示有未读的消息
            EventBus.getDefault().post("scheduleNotReaded");
        } else {//表示没有未读消息
            EventBus.getDefault().post("scheduleAllReaded");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lists are emptied so a recreated view reloads on the next requestMobleMsg event;
        // unregistering pairs with the register in onCreateView.
        mUnbinder.unbind();
        mScheduleMobileMsgBeans.clear();
        mTempMobileMsgBeans.clear();
        EventBus.getDefault().unregister(this);
    }
}
