/*
 * Shows scheduling-plan messages in a pull-to-refresh list and reports whether any are unread. A
 * reload starts either from a swipe or from a "requestMobleMsg" event: it clears the list and
 * sends a request whose reply arrives in handleUiMessage. A successful reply refills the one
 * shared list mPlanMobileMsgBeans, reverses it, installs a new adapter and posts the read state
 * through checkNotRead. Tapping an item stores its index in clickPosition so that a later
 * "updateMsgState" event can mark that item read.
 */
package cn.fennevel.schedule.fragment;

import android.content.Intent;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.activity.PlanDetailActivity;
import cn.fennevel.schedule.adapter.PlanAdapter;
import cn.fennevel.schedule.base.BaseFragment;
import cn.fennevel.schedule.bean.MobileMsgBean;
import cn.fennevel.schedule.bean.PlanWarn;
import cn.fennevel.schedule.utils.Constant;
import cn.fennevel.schedule.utils.DateUtil;
import cn.fennevel.schedule.utils.LogUtil;
import cn.fennevel.schedule.utils.OkHttpRequestUtils;
import cn.fennevel.schedule.utils.ResolerJsonUtil;
import cn.fennevel.schedule.utils.ToastUtils;
import cn.fennevel.schedule.utils.URLS;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 排班计划界面
 */

public class PlanFragment extends BaseFragment {
    @BindView(R.id.recyclerView_plan)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.planNoData)
    TextView tvNoData;
    private View planFragment;
    private List<PlanWarn> datas;
    private PlanAdapter mAdapter;
    private boolean isErr = true;
    private int TOTAL_COUNTER = 20;
    private int mCurrentCount;
    private String TAG = "PlanFragment";
    private List<MobileMsgBean.ResultBean> mPlanMobileMsgBeans;//排班计划的消息
    private List<MobileMsgBean.ResultBean> mTempPlanMsgBeans;
    /**
     * True while a visible reload runs; it makes handleUiMessage stop the spinner and show a
     * result toast, and is reset after the reply so those belong to that reload only.
     */
    private boolean isPullRefresh = false;
    private Gson mGson;
    private Unbinder mUnbinder;

    public PlanFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        planFragment = inflater.inflate(R.layout.fragment_plan, container, false);
        mUnbinder = ButterKnife.bind(this, planFragment);
        // Until onDestroyView unregisters it, every posted String reaches onEventMainThread,
        // including the planNotReaded and planAllReaded strings posted here, which match neither
        // branch and are ignored.
        EventBus.getDefault().register(this);
        // initView runs before initData, so on first creation mPlanMobileMsgBeans is still null
        // inside initView, and the null check there keeps the reverse from failing.
        initView();
        initData();
        return planFragment;
    }

    public void initData() {
        mGson = new Gson();
        // This list object is never reassigned after this point; reloads only clear and refill it,
        // so the click listener and every later adapter read the same list.
        mPlanMobileMsgBeans = new ArrayList<>();//排班计划的消息
        mTempPlanMsgBeans = new ArrayList<>();
    }

    public void onEventMainThread(String msg) {
        LogUtil.e(TAG, "收到消息，请求更新排班计划");
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals("requestMobleMsg")) {
                // Constant.isPushMessage is also checked and reset by ScheduleNoticeFragment, so
                // whichever handles this event second sees it false and reloads only if its own
                // list is empty.
                if (mPlanMobileMsgBeans.size() == 0 || Constant.isPushMessage) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    isPullRefresh = true;
                    mPlanMobileMsgBeans.clear();
                    mAdapter.notifyDataSetChanged();
                    // Reset with the list so an index into the old contents is never applied to
                    // the new ones.
                    clickPosition = -1;
                    requestMobileMsg();//请求排班计划的数据
                    Constant.isPushMessage = false;
                }
            }
            if (msg.equals("updateMsgState")) {
                if(clickPosition != -1) {//表示点击了其中的item
                    // clickPosition indexes the list as it stood at click time; clearing the
                    // list for a reload resets it, so it never points into another list.
                    mPlanMobileMsgBeans.get(clickPosition).setReaded(true);
                    mAdapter.notifyDataSetChanged();
                    // Recomputed after the change, so the last unread item turning read switches
                    // the posted state to planAllReaded.
                    checkNotRead(mPlanMobileMsgBeans);
                }
            }
        }
    }

    public void initView() {
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(mPlanMobileMsgBeans != null && mPlanMobileMsgBeans.size() > 0){
            Collections.reverse(mPlanMobileMsgBeans);
        }
        mAdapter = new PlanAdapter(mPlanMobileMsgBeans);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recycleView.setAdapter(mAdapter);
        recycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), PlanDetailActivity.class);
                // position indexes the list as shown, which is reversed: parsed items A, B, C
                // display as C, B, A, so tapping the top row gives position 0 and item C.
                MobileMsgBean.ResultBean bean = mPlanMobileMsgBeans.get(position);
                clickPosition = position;
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });
        initListener();
    }

    public void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isPullRefresh = true;
                mPlanMobileMsgBeans.clear();
                mAdapter.notifyDataSetChanged();
                clickPosition = -1;
                requestMobileMsg();
            }
        });
    }

    /**
     * 请求移动端的排班计划消息
     */
    public void requestMobileMsg() {
        // Asks for up to 1000 records from offset 0 created after the DateUtil.getBefore7Day()
        // date at a fixed time; %3A is the URL-encoded colon.
        String planMobileMsg = URLS.mobileMsgPlan + "createTimeAfter=" + DateUtil.getBefore7Day() + "T00%3A11%3A11Z&draw=1&start=0&length=1000";
        // The reply comes back through mUiHandler as a Message whose what is mobileMsgSuccess or
        // mobileMsgFail, the codes handleUiMessage switches on.
        OkHttpRequestUtils.getInstance().getMobileMsgJsonRequest(mUiHandler, getActivity(),
                planMobileMsg, null, Constant.mobileMsgSuccess, Constant.mobileMsgFail, Constant.mobileMsgSuccess, Constant.mobileMsgFail);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case Constant.mobileMsgSuccess:
                String result = msg.obj.toString();
                mTempPlanMsgBeans.clear();
                LogUtil.e(TAG, "mobileMsg成功,result = " + result);
                mTempPlanMsgBeans = ResolerJsonUtil.resolerPlanJson(result);
                // A null or empty parse leaves the shared list untouched; both reload paths here
                // clear it first, so it stays empty and a pull refresh shows the no-messages
                // toast.
                if (mTempPlanMsgBeans != null && mTempPlanMsgBeans.size() > 0) {
                    mPlanMobileMsgBeans.clear();
                    mPlanMobileMsgBeans.addAll(mTempPlanMsgBeans);
                }
                if (isPullRefresh) mSwipeRefreshLayout.setRefreshing(false);
                // Reversed once per reply, on a list just refilled in parse order, so the last
                // parsed message shows first.
                if(mPlanMobileMsgBeans != null && mPlanMobileMsgBeans.size() > 0){
                    //倒序显示
                    Collections.reverse(mPlanMobileMsgBeans);
                }
                mAdapter = new PlanAdapter(mPlanMobileMsgBeans);
                mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                recycleView.setAdapter(mAdapter);
                checkNotRead(mPlanMobileMsgBeans);
                if (isPullRefresh) {
                    if(mPlanMobileMsgBeans.size() == 0){
                        ToastUtils.showToast(getActivity(), "没有提醒消息");
                    }else {
                        ToastUtils.showToast(getActivity(), "刷新成功");
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    isPullRefresh = false;
                }
                break;
            case Constant.mobileMsgFail:
                LogUtil.e(TAG, "mobileMsg失败");
                if (isPullRefresh) {
                    ToastUtils.showToast(getActivity(), "刷新失败");
                    isPullRefresh = false;
                }
                // Stopped on every failure, while the success path stops it only when
                // isPullRefresh is set.
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case Constant.msgMarkReadedSuccess://标记某条消息已读的成功
                LogUtil.e(TAG, "msgmarked:" + msg.obj.toString());
                break;
            case Constant.msgMarkReadedFail://标记某条消息是失败的
                LogUtil.e(TAG, "msgMarkReaded失败");
                break;

        }
    }
    /**
     * -1 means no item of the current list has been opened; the updateMsgState event is ignored
     * until then.
     */
    private int clickPosition = -1;

    /**
     * 查询是否所有的消息都已经读了，并发送对应的事件
     */
    public void checkNotRead(List<MobileMsgBean.ResultBean> datas) {
        // Starts true, so an empty list posts planAllReaded; the loop stops at the first unread
        // item, e.g. read, unread, read stops at index 1 and posts planNotReaded.
        boolean isAllReaded = true;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isReaded() == false) {
                isAllReaded = false;
                break;
            }
        }
        if (!isAllReaded) {//表示有未读的消息
            EventBus.getDefault().post("planNotReaded");
        } else {//表示没有未读消息
            EventBus.getDefault().post("planAllReaded");
        }
    }
    @Override
    public void onDestroyView() {
       super.onDestroyView();
        // The lists are emptied so a rebuilt view starts blank and reloads on the next
        // requestMobleMsg event; unregistering pairs with the register call in onCreateView.
        mUnbinder.unbind();
        mTempPlanMsgBeans.clear();
        mPlanMobileMsgBeans.clear();
        EventBus.getDefault().unregister(this);
    }
}
