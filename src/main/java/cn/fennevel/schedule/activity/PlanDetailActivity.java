/*
 * Shows one plan reminder message, passed in as a serialized MobileMsgBean.ResultBean under the
 * Intent extra "bean". onCreate marks the message read on the server if it is not already.
 * initView then fills the title bar, vehicle number, first and second stop with their times, the
 * memo, and a flow of one label per stop. The mark-read reply comes back through handleUiMessage,
 * which on errCode 0 posts "updateMsgState" over EventBus. Constant.isPad switches text sizes and
 * hides the banner.
 */
package cn.fennevel.schedule.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.base.BaseActivity;
import cn.fennevel.schedule.bean.MobileMsgBean;
import cn.fennevel.schedule.model.MarkReadedParam;
import cn.fennevel.schedule.utils.Constant;
import cn.fennevel.schedule.utils.LogUtil;
import cn.fennevel.schedule.utils.OkHttpRequestUtils;
import cn.fennevel.schedule.utils.URLS;
import cn.fennevel.schedule.view.TitleBar;
import cn.lankton.flowlayout.FlowLayout;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanDetailActivity extends BaseActivity {


    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_carId)
    TextView mCarId;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.tv_overTime)
    TextView tvOverTime;
    @BindView(R.id.tv_startAddress)
    TextView tvStartAddress;
    @BindView(R.id.tv_targetPlace)
    TextView tvTargetPlace;
    @BindView(R.id.flowlayout)
    FlowLayout flLayout;
    @BindView(R.id.remark)
    TextView tvRemark;
    private final String TAG = "PlanDetailActivity";
    private Unbinder mUnbinder;
    /**
     * Serializes the MarkReadedParam body for requestMarkReaded.
     */
    Gson gson = new Gson();
    private MobileMsgBean.ResultBean mBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        mUnbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // The caller must supply the "bean" extra; it is dereferenced straight away and used
        // throughout initView.
        mBean = (MobileMsgBean.ResultBean) getIntent().getSerializableExtra("bean");
        if (!mBean.isReaded()) {
            LogUtil.e(TAG, "此消息未标记已读，请求标记已读");
            requestMarkReaded();
        }
        LogUtil.e(TAG, mBean.getCreateTime());

        LogUtil.e(TAG, "isPad" + Constant.isPad);
        if (Constant.isPad) {
            LogUtil.e(TAG, "平板");
            // On a pad the banner is removed from the layout with GONE.
            ivBanner.setVisibility(View.GONE);
        }

        initView();
    }

    /**
     * Sends the message id as a one-element msgIds list in a JSON body through putMsgMark; the
     * outcome comes back as msgMarkReadedSuccess or msgMarkReadedFail in handleUiMessage.
     */
    public void requestMarkReaded() {
        MarkReadedParam param = new MarkReadedParam();
        List<String> ids = new ArrayList<>();
        ids.add(mBean.getId());
        param.setMsgIds(ids);

        OkHttpRequestUtils.getInstance().putMsgMark(mUiHandler, this, URLS.msgMarkReaded, gson.toJson(param),
                Constant.msgMarkReadedSuccess, Constant.msgMarkReadedFail, Constant.msgMarkReadedSuccess, Constant.msgMarkReadedFail);
    }

    public void initView() {
        titleBar.setTitle("计划提醒");
        if (Constant.isPad) {
            titleBar.setTitleSize(25);
        } else {
            titleBar.setTitleSize(18);
        }
        titleBar.setImmersive(true);//使用沉浸布局
        titleBar.setTitleColor(Color.WHITE);//设置文字的颜色
        titleBar.setLeftImageResource(R.mipmap.return_icon);//左侧显示图片
        titleBar.setLeftClickListener(new View.OnClickListener() {//左侧点击事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView treats the first details entry as the departure stop and the second as the
        // destination.
        List<MobileMsgBean.ResultBean.ContentBean.DetailsBean> details = mBean.getContent().getDetails();
        if (mBean.getContent().getShiftInfo() != null) {
            if (!TextUtils.isEmpty(mBean.getContent().getShiftInfo().getVehCustomNum())) {
                mCarId.setText(mBean.getContent().getShiftInfo().getVehCustomNum());
            }
        }

        // Start and target fields need at least two entries; with zero or one they keep their
        // layout text. Each time shows planDate, two spaces, then the stop's planned departure
        // time, and is set only when both parts are non-empty.
        if (details != null && details.size() > 1) {
            if (!TextUtils.isEmpty(details.get(0).getStationName())) {
                tvStartAddress.setText(details.get(0).getStationName());
            }
            if (!TextUtils.isEmpty(details.get(1).getStationName())) {
                tvTargetPlace.setText(details.get(1).getStationName());
            }
            if (!TextUtils.isEmpty(mBean.getContent().getPlanDate()) && !TextUtils.isEmpty(details.get(0).getPlannedDepartTime())) {
                tvStartTime.setText(mBean.getContent().getPlanDate() + "  " + details.get(0).getPlannedDepartTime());
            }
            if (!TextUtils.isEmpty(mBean.getContent().getPlanDate()) && !TextUtils.isEmpty(details.get(1).getPlannedDepartTime())) {
                tvOverTime.setText(mBean.getContent().getPlanDate() + "  " +  details.get(1).getPlannedDepartTime());
            }
        }
        String memo = mBean.getContent().getMemo();
        // A null or empty memo is shown as "无".
        if (TextUtils.isEmpty(memo)) {
            tvRemark.setText("无");
        } else {
            tvRemark.setText(mBean.getContent().getMemo());
        }

        List<String> texts = new ArrayList<>();
        // The null check sits in the loop condition, so a null details list yields no labels.
        for (int i = 0; details != null && i < details.size(); i++) {
            texts.add(details.get(i).getStationName() + " " + details.get(i).getPlannedDepartTime());
        }

        int ranHeight = dip2px(this,30f);//标签高度
        // One MarginLayoutParams, content-wide and 30dp high, is shared by every label.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ranHeight);//创建布局参数

        for (int i = 0; i < texts.size(); i++) {
            // Margins are 10dp left and right, converted for the device density by dip2px.
            lp.setMargins(dip2px(this,10f), 0, dip2px(this,10f), 0);//设置间距
            TextView tv = new TextView(this);
            tv.setPadding(dip2px(this,15f), 0, dip2px(this,15f), 0);//设置内边距
            if (Constant.isPad) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);//设置文字大小
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);//设置文字大小
            }
            tv.setText(texts.get(i));//设置文字内容
            tv.setBackgroundColor(Color.parseColor("#F1F1F1"));//设置背景色
            tv.setGravity(Gravity.CENTER_VERTICAL);//设置纵向居中
            // A single line keeps every label within the fixed 30dp height.
            tv.setLines(1);
            flLayout.addView(tv, lp);
        }
        // After all labels are added, the FlowLayout runs its compress-and-align pass and then its
        // align pass.
        flLayout.relayoutToCompressAndAlign();
        flLayout.relayoutToAlign();
    }

    /**
     * Converts dp to pixels by multiplying by screen density and adding 0.5 before the int cast,
     * which rounds positive values to the nearest pixel; 10dp at density 2.75 gives 27.5 + 0.5,
     * cast to 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding; 45px at density 1.5 gives 30 + 0.5, cast to 30.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case Constant.msgMarkReadedSuccess:
                LogUtil.e(TAG, "msgmarked:" + msg.obj.toString());
                try {

                    // The reply is read as a JSON object whose errCode 0 means success; a reply
                    // that is not valid JSON or lacks errCode only prints the exception.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        LogUtil.e(TAG, "标记已读成功");
                        // Screens subscribed to the bus can refresh their read state when this
                        // string arrives.
                        EventBus.getDefault().post("updateMsgState");
                    } else {
                        String errMsg = jsonObject.getString("errMsg");
                        showToast(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Constant.msgMarkReadedFail:
                LogUtil.e(TAG, "msgMarkReaded失败");
                break;
        }
    }

    /**
     * EventBus 2 refuses to register a class without onEvent methods, so this empty handler lets
     * the register call in onCreate succeed; it does nothing with any string posted.
     */
    public void onEventMainThread(String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields, and unregistering stops bus delivery after the
        // activity is gone.
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
