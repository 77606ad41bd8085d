/*
 * Drives a daily attendance screen in one of two modes, operation ("biz") or driver ("job"),
 * chosen at construction. initView restores today's sign-in and sign-out state from
 * SharedPreferences keys built from Constant.user. A sign button runs a two-step flow: onClick
 * records which request is pending and calls canSign. handleUiMessage receives that answer and
 * calls signIn when the position is inside the attendance area, and a successful sign response
 * stores the date, local time and address under the same keys initView reads. In driver mode
 * mRunnable polls canSign on mHandler to keep the range label current, and isClickSignin separates
 * those polls from button presses.
 */
package cn.fennevel.schedule.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.activity.HomeActivity;
import cn.fennevel.schedule.activity.LoginActivity;
import cn.fennevel.schedule.base.BaseFragment;
import cn.fennevel.schedule.bean.CanSignBean;
import cn.fennevel.schedule.bean.LogoutBean;
import cn.fennevel.schedule.bean.SignInParam;
import cn.fennevel.schedule.bean.SigninBean;
import cn.fennevel.schedule.model.CanSignParam;
import cn.fennevel.schedule.model.LogoutParam;
import cn.fennevel.schedule.utils.Constant;
import cn.fennevel.schedule.utils.DateUtil;
import cn.fennevel.schedule.utils.DialogUtil;
import cn.fennevel.schedule.utils.Gps;
import cn.fennevel.schedule.utils.LogUtil;
import cn.fennevel.schedule.utils.OkHttpRequestUtils;
import cn.fennevel.schedule.utils.RequestUtils;
import cn.fennevel.schedule.utils.RxLocationUtils;
import cn.fennevel.schedule.utils.SPUtils;
import cn.fennevel.schedule.utils.ToastUtils;
import cn.fennevel.schedule.utils.URLS;
import cn.fennevel.schedule.view.TitleBar;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

/**
 * The host activity must be a HomeActivity, because getGpsData and mRunnable cast getActivity() to
 * it to read coordinates.
 */
public class SignInFragment extends BaseFragment {

    @BindView(R.id.iv_DriverSignIn)
    ImageView       ivSignIn;
    @BindView(R.id.iv_DriverSignOut)
    ImageView       ivSignOut;
    @BindView(R.id.titleBar)
    TitleBar        titleBar;
    @BindView(R.id.tv_driverSignInAddress)
    TextView        tvDriverSignInAddress;
    @BindView(R.id.tv_driverSignInTime)
    TextView        tvDriverSignInTime;
    @BindView(R.id.tv_driverSignOutAddress)
    TextView        tvDriverSignOutAddress;
    @BindView(R.id.tv_driverSignOutTime)
    TextView        tvDriverSignOutTime;
    @BindView(R.id.tv_todayDate)
    TextView        tvTodayDate;
    @BindView(R.id.tv_driverCanSignIn)
    TextView        tvDriverCanSignIn;
    @BindView(R.id.tv_driverSignInDefault)
    TextView        tvDriverSignInDefault;
    @BindView(R.id.tv_driverSignOutDefault)
    TextView        tvDriverSignOutDefault;
    @BindView(R.id.rl_DriverIsSignIn)
    LinearLayout    rlIsSignIn;
    @BindView(R.id.rl_DriverIsSignOut)
    LinearLayout    rlIsSignOut;
    @BindView(R.id.tv_current_location)
    TextView        tvCurrentLocation;
    @BindView(R.id.tv_DriverSignIn)
    TextView        tvSignIn;
    @BindView(R.id.tv_DriverSignOut)
    TextView        tvSignOut;
    @BindView(R.id.rl_currentPlace_image)
    RelativeLayout  currentImage;
    private final   String TAG  = "SignInFragment";
    /**
     * SIGN_IN and SIGN_OUT are the two values of currentRequest; handleUiMessage uses them to pick
     * the sign type and the toast text for whichever request is pending.
     */
    private final   int SIGN_IN = 0;
    private final   int SIGN_OUT = 1;
    /**
     * Raw coordinates as returned by HomeActivity; they are converted with GCJ02ToGPS84 every time
     * before being sent, and a value of 0.0 in either one is treated as "no position" by onClick.
     */
    private double  latitude;
    private double  longitude;
    private boolean isOperation     = false;//是否运营
    private boolean isClickSignin   = false;//是否点击了签到
    /**
     * Only one pending request is tracked, so a second press before the first answer arrives
     * overwrites it and both responses are handled as the later type.
     */
    private int     currentRequest;//当前请求，是签到还是签退
    /**
     * One Gson instance, created in onCreateView, parses the logout and sign responses (which
     * arrive as strings) and serialises SignInParam for signIn.
     */
    private Gson    gson;
    private View    signInFragment;
    /**
     * Created in onViewCreated, so startRequestCanSignin, cancelRequestCanSignin and onPause must
     * not run before that point or they dereference null.
     */
    private Handler mHandler;
    private Unbinder mUnbinder;

    public SignInFragment() {
    }

    /**
     * When the framework re-creates a fragment it uses the no-argument constructor, so a restored
     * instance comes back with isOperation false, i.e. in driver mode.
     */
    @SuppressLint("ValidFragment")
    public SignInFragment(boolean isOperation) {
        this.isOperation = isOperation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initView runs, because initView and the pad check below write to
        // the bound fields immediately.
        signInFragment = inflater.inflate(R.layout.fragment_sign_in2, container, false);
        mUnbinder =ButterKnife.bind(this,signInFragment);
        gson = new Gson();
        if (Constant.isPad) {
            currentImage.setVisibility(View.GONE);
        }
        initView();
        return signInFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only driver mode starts polling here, 2 s after the view exists; operation mode relies
        // on button presses or an explicit startRequestCanSignin call.
        mHandler = new Handler();
        if (!isOperation) {
            mHandler.postDelayed(mRunnable, 2000);
        }
    }

    /**
     * Today's header is built from Calendar, whose MONTH is zero-based, hence the +1; the same
     * year-month-day string is handed to DateUtil for the weekday name.
     */
    public void initView() {
        String driverSigninTime = "";
        String driverSignoutTime = "";
        String operationSigninTime = "";
        String operationSignoutTime = "";
        tvCurrentLocation.setSelected(true);//设置文字滚动
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        int mMonth = c.get(Calendar.MONTH) + 1;//获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        String weekDay = DateUtil.getChinaDayOfWeek(mYear + "-" + mMonth + "-" + mDay);
        tvTodayDate.setText("今天 " + mYear + "年" + mMonth + "月" + mDay + "日 " + weekDay);
        if (Constant.isPad) {
            titleBar.setTitleSize(24);
        }
        if (isOperation) {
            titleBar.setTitle("运营打卡");
            LogUtil.e(TAG, "当前账号" + Constant.user);
            // The four stored values are per-account dates in "yyyy-MM-dd" form, written by
            // handleUiMessage after a successful sign; keys are Constant.user plus the sign type
            // ("biz", "bizSignOut", "job", "jobSignOut").
            operationSigninTime = SPUtils.getString(getActivity(), Constant.user + "biz", "");
            operationSignoutTime = SPUtils.getString(getActivity(), Constant.user + "bizSignOut", "");
        } else {
            LogUtil.e(TAG, "当前账号" + Constant.user);
            titleBar.setTitle("司机打卡");
            //获取签到签退的时间
            driverSigninTime = SPUtils.getString(getActivity(), Constant.user + "job", "");
            driverSignoutTime = SPUtils.getString(getActivity(), Constant.user + "jobSignOut", "");
        }
        // currentDate uses "yyyyMMdd" so it matches a stored date once its dashes are removed;
        // both become eight-digit integers whose numeric order equals calendar order.
        String currentDate = DateUtil.getFormatCurrentTime("yyyyMMdd");
        if (isOperation) {
            if (!TextUtils.isEmpty(operationSigninTime)) {
                LogUtil.e(TAG, "signinTime =" + operationSigninTime + ",currentDate = " + currentDate);
                // A stored date earlier than today leaves the button active; equal (or later)
                // means the user already signed today, so the saved time and address are shown and
                // the label becomes "已签到", which onClick then checks.
                int signTime = Integer.parseInt(operationSigninTime.replace("-", ""));
                int currentTime = Integer.parseInt(currentDate);
                if (signTime < currentTime) {
                    LogUtil.e(TAG, "int，签到可用");
                } else {
                    LogUtil.e(TAG, "int，将按钮置灰");
                    // The exact time and address live under the same key with "time" and "address"
                    // appended, matching what the signinSuccess branch writes.
                    String operationSigninAddress = SPUtils.getString(getActivity(), Constant.user + "bizaddress", "");
                    String operationSigninExactTime = SPUtils.getString(getActivity(), Constant.user + "biztime", "");
                    setSigninLayout(operationSigninExactTime, operationSigninAddress);
                }
            }

            // Sign-out is checked independently of sign-in, so a stored sign-out for today greys
            // out only the sign-out button.
            if (!TextUtils.isEmpty(operationSignoutTime)) {
                int signTime = Integer.parseInt(operationSignoutTime.replace("-", ""));
                int currentTime = Integer.parseInt(currentDate);
                if (signTime < currentTime) {
                    LogUtil.e(TAG, "int，签到可用");
                } else {
                    LogUtil.e(TAG, "int，将按钮置灰");
                    String operationSignoutAddress = SPUtils.getString(getActivity(), Constant.user + "bizSignOutaddress", "");
                    String operationSignoutExactTime = SPUtils.getString(getActivity(), Constant.user + "bizSignOuttime", "");
                    setSignoutLayout(operationSignoutExactTime, operationSignoutAddress);
                }
            }
        } else {
            if (!TextUtils.isEmpty(driverSigninTime)) {
                int signTime = Integer.parseInt(driverSigninTime.replace("-", ""));
                int currentTime = Integer.parseInt(currentDate);
                if (signTime < currentTime) {
                    LogUtil.e(TAG, "int，签到可用");
                } else {
                    LogUtil.e(TAG, "int，将按钮置灰");
                    String driverSigninAddress = SPUtils.getString(getActivity(), Constant.user + "jobaddress", "");
                    String driverSigninExactTime = SPUtils.getString(getActivity(), Constant.user + "jobtime", "");
                    setSigninLayout(driverSigninExactTime, driverSigninAddress);
                }
            }
            if (!TextUtils.isEmpty(driverSignoutTime)) {
                int signTime = Integer.parseInt(driverSignoutTime.replace("-", ""));
                int currentTime = Integer.parseInt(currentDate);
                if (signTime < currentTime) {
                    LogUtil.e(TAG, "int，签到可用");
                } else {
                    LogUtil.e(TAG, "int，将按钮置灰");
                    String driverSignoutAddress = SPUtils.getString(getActivity(), Constant.user + "jobSignOutaddress", "");
                    String driverSignoutExactTime = SPUtils.getString(getActivity(), Constant.user + "jobSignOuttime", "");
                    setSignoutLayout(driverSignoutExactTime, driverSignoutAddress);
                }
            }
        }
         /* 沉浸式状态栏 */
        titleBar.setImmersive(true);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);
        // Logout needs confirmation; the request result comes back through mUiHandler as
        // logoutSuccess or logoutFail and is handled in handleUiMessage.
        titleBar.addAction(new TitleBar.TextAction("退出") {
            @Override
            public void performAction(View view) {
                DialogUtil.showConfirmDialog(getActivity(), "温馨提示：", "确定退出？", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onSuccess() {
                        LogoutParam param = new LogoutParam();
                        param.setToken(Constant.LOGIN_TOKEN);
                        RequestUtils.getInstance().postJsonRequest(mUiHandler, getActivity(),
                                URLS.logout, param, Constant.logoutSuccess, Constant.logoutFail,
                                Constant.logoutSuccess, Constant.logoutFail);
                    }
                });
            }
        });
        if (isOperation){
            currentImage.setBackground(getActivity().getResources().getDrawable(R.mipmap.sign_yy_bg));
        }
    }

    /**
     * An empty address is ignored, so the scrolling location label keeps its last non-empty value;
     * signinSuccess later stores whatever this label shows as the sign address.
     */
    public void setLocationName(String address) {
        if (!TextUtils.isEmpty(address)) {
            tvCurrentLocation.setText(address);
        }
    }

    /**
     * Reads the host's current coordinates into the shared fields, which canSignSuccess reuses
     * when it builds the final sign request.
     */
    public void getGpsData() {
        latitude = ((HomeActivity) getActivity()).getGPSLatitude();
        longitude = ((HomeActivity) getActivity()).getGPSLongitude();
    }

    @OnClick({R.id.iv_DriverSignIn, R.id.iv_DriverSignOut})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_DriverSignIn://司机签到
                // Whether the user has already signed is read back from the label text that
                // setSigninLayout sets, not from a separate flag.
                if (tvSignIn.getText().equals("已签到")) {
                    ToastUtils.showToast(getActivity(), "已经签到");
                } else {
                    LogUtil.e(TAG, "user =" + Constant.user);
                    getGpsData();
                    // The conversion runs before the zero check, but its result is only used when
                    // both raw coordinates are non-zero.
                    Gps gps = RxLocationUtils.GCJ02ToGPS84(latitude, longitude);
                    if (latitude != 0.0 && longitude != 0.0) {
                        // Setting isClickSignin and currentRequest before canSign lets
                        // handleUiMessage go on to the actual sign request and show toasts;
                        // polling responses leave this false and only update the range label.
                        isClickSignin = true;
                        currentRequest = SIGN_IN;
                        LogUtil.e(TAG, "latitude = " + latitude + ",longitude = " + longitude);
                        CanSignParam canSignParam = new CanSignParam();
                        CanSignParam.CoordBean coorBean = new CanSignParam.CoordBean();
                        coorBean.setLat(gps.getWgLat());
                        coorBean.setLng(gps.getWgLon());
                        // The range check always sends planId "1"; the real plan id for operation
                        // mode is taken later from the server's planIdList.
                        canSignParam.setPlanId("1");
                        if (isOperation) {
                            canSignParam.setSignInType("biz");
                        } else {
                            canSignParam.setSignInType("job");
                        }
                        canSignParam.setCoord(coorBean);
                        canSign(canSignParam);
                    } else {
                        ToastUtils.showToast(getActivity(), "不在考勤范围内");
                    }
                }
                break;
            case R.id.iv_DriverSignOut://司机签退
                if (tvSignOut.getText().equals("已签退")) {
                    ToastUtils.showToast(getActivity(), "已经签退");
                } else {
                    getGpsData();
                    // Same flow as sign-in, differing only in the "SignOut" type suffix and in
                    // recording SIGN_OUT as the pending request.
                    Gps gps = RxLocationUtils.GCJ02ToGPS84(latitude, longitude);
                    if (latitude != 0.0 && longitude != 0.0) {
                        isClickSignin = true;
                        currentRequest = SIGN_OUT;
                        CanSignParam canSignoutParam = new CanSignParam();
                        CanSignParam.CoordBean signoutCoorBean = new CanSignParam.CoordBean();
                        signoutCoorBean.setLat(gps.getWgLat());
                        signoutCoorBean.setLng(gps.getWgLon());
                        canSignoutParam.setPlanId("1");
                        if (isOperation) {
                            canSignoutParam.setSignInType("bizSignOut");
                        } else {
                            canSignoutParam.setSignInType("jobSignOut");
                        }
                        canSignoutParam.setCoord(signoutCoorBean);
                        canSign(canSignoutParam);
                    } else {
                        ToastUtils.showToast(getActivity(), "不在考勤范围内");
                    }
                }
                break;
        }
    }

    /**
     * 判断能否签到
     */
    public void canSign(CanSignParam param) {
        // The type and WGS84 coordinates go in the query string of a GET request; the body
        // argument is null and the planId field of the param is not sent.
        String canSignUrl = URLS.canSign + "?signType=" + param.getSignInType()+"&lng="+param.getCoord().getLng()+"&lat="+param.getCoord().getLat();
        LogUtil.e(TAG, "CanSignUrl = " + canSignUrl);
        // This helper delivers the parsed CanSignBean as msg.obj (handleUiMessage casts it
        // directly), unlike the logout and sign responses, which arrive as text and are parsed
        // with gson.
        OkHttpRequestUtils.getInstance().getJsonRequest(mUiHandler, getActivity(), canSignUrl, null,
                Constant.canSignSuccess, Constant.canSignFail, Constant.canSignSuccess, Constant.canSignFail);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Dispatches the results of the three requests by message code: logout, the range check
        // and the sign request, each with a success and a fail code.
        switch (msg.what) {
            case Constant.logoutSuccess://退出成功
                LogUtil.e(TAG, "退出成功" + msg.obj.toString());
                // Success of the HTTP call is not success of the logout: only errCode 0 finishes
                // this activity, opens LoginActivity and clears the "isLogin" flag; any other code
                // shows the server's errMsg.
                LogoutBean logoutBean = gson.fromJson(msg.obj.toString(), LogoutBean.class);
                if (logoutBean != null) {
                    if (logoutBean.getErrCode() == 0) {
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        SPUtils.putBoolean(getActivity(), "isLogin", false);
                        Constant.isExit = true;
                    } else {
                        ToastUtils.showToast(getActivity(), logoutBean.getErrMsg());
                    }
                }
                break;
            case Constant.logoutFail://退出失败
                ToastUtils.showToast(getActivity(), "退出失败，请检查网络");
                break;
            case Constant.canSignSuccess://能否签到请求成功
                CanSignBean.ResultBean result = ((CanSignBean) msg.obj).getResult();
                int errCode = ((CanSignBean) msg.obj).getErrCode();
                String errMsg = ((CanSignBean) msg.obj).getErrMsg();
                LogUtil.e(TAG, "errCode =" + errCode + ",errMsg =" + errMsg);
                // errCode -15 skips the result entirely; its message is shown only for a button
                // press, so background polls stay silent.
                if (errCode == -15) {
                    if (isClickSignin) {
                        ToastUtils.showToast(getActivity(), errMsg);
                    }
                    isClickSignin = false;
                } else {
                    if (null != result) {
                        boolean isCanSignIn = result.isCanSignIn();
                        LogUtil.e(TAG, "isCanSignin =" + isCanSignIn);
                        List<Integer> planIdList = result.getPlanIdList();
                        Gps gps = RxLocationUtils.GCJ02ToGPS84(latitude, longitude);
                        // The range label is updated for both polls and presses; only when
                        // isClickSignin is set does the flow continue to signIn.
                        if (isCanSignIn) {
                            tvDriverCanSignIn.setText("已进入考勤范围");
                            if (isClickSignin) {//用于区分是否点击了打卡
                                LogUtil.e(TAG, "可以签到，isCanSignIn = " + isCanSignIn);
                                // The sign request reuses the coordinates read at click time,
                                // converted again here; operation mode sends the first plan id
                                // from the server's list, driver mode an empty plan id.
                                if (currentRequest == SIGN_IN) {
                                    SignInParam signinParam = new SignInParam();
                                    if (isOperation) {
                                        signinParam.setSignInType("biz");
                                        signinParam.setPlanId(String.valueOf(planIdList.get(0)));
                                    } else {
                                        signinParam.setSignInType("job");
                                        signinParam.setPlanId("");
                                    }
                                    SignInParam.CoordBean coordBean = new SignInParam.CoordBean();
                                    coordBean.setLng(gps.getWgLon());
                                    coordBean.setLat(gps.getWgLat());
                                    signinParam.setCoord(coordBean);
                                    signIn(signinParam);
                                } else {
                                    SignInParam signinParam = new SignInParam();
                                    if (isOperation) {
                                        signinParam.setSignInType("bizSignOut");
                                        signinParam.setPlanId(String.valueOf(planIdList.get(0)));
                                    } else {
                                        signinParam.setSignInType("jobSignOut");
                                        signinParam.setPlanId("");
                                    }
                                    SignInParam.CoordBean coordBean = new SignInParam.CoordBean();
                                    coordBean.setLng(gps.getWgLon());
                                    coordBean.setLat(gps.getWgLat());
                                    signinParam.setCoord(coordBean);
                                    signIn(signinParam);
                                }
                            } else {
                                if (isOperation) {
                                    LogUtil.e(TAG, "运营没有点击签到，停止往下执行");
                                } else {
                                    LogUtil.e(TAG, "司机没有点击签到，停止往下执行");
                                }
                                // These early returns happen only when isClickSignin is already
                                // false, so skipping the reset at the end of this case changes
                                // nothing.
                                return;
                            }
                        } else {
                            tvDriverCanSignIn.setText("未进入考勤范围");
                            if (isClickSignin) {
                                if (isOperation) {
                                    if (currentRequest == SIGN_IN) {
                                        LogUtil.e(TAG, "运营不能签到isCanSignIn = " + isCanSignIn);
                                    } else {
                                        LogUtil.e(TAG, "运营不能签退isCanSignIn = " + isCanSignIn);
                                    }
                                } else {
                                    if (currentRequest == SIGN_IN) {
                                        LogUtil.e(TAG, "司机不能签到isCanSignIn = " + isCanSignIn);
                                    } else {
                                        LogUtil.e(TAG, "司机不能签退isCanSignIn = " + isCanSignIn);
                                    }
                                }
                                showToast("不在考勤范围内");
                            } else {
                                return;
                            }

                        }
                    } else {
                        LogUtil.e(TAG, "数据为空");
                    }
                }
                // After a press has been handled the flag is cleared here, before the asynchronous
                // signIn response arrives; the signin cases therefore rely on currentRequest
                // alone.
                if (isClickSignin) {
                    isClickSignin = false;
                }
                break;
            case Constant.canSignFail://能否签到请求失败
                if (isClickSignin) {
                    isClickSignin = false;
                    ToastUtils.showToast(getActivity(), "不能签到，请检查网络");
                }

                break;
            case Constant.signinSuccess://签到请求成功
                // errCode 0 means the sign was accepted, and the result is persisted so initView
                // can restore it on the next visit the same day.
                SigninBean signinBean = gson.fromJson(msg.obj.toString(), SigninBean.class);
                LogUtil.e(TAG, "签到网络请求成功，msg.obj.toString = " + msg.obj.toString());
                if (signinBean.getErrCode() == 0) {
                    // The saved address is the text of the current-location label, not a value
                    // returned by the server.
                    String address = tvCurrentLocation.getText().toString();
                    String signTime = signinBean.getResult().getSignInTime();
                    LogUtil.e(TAG, "signTime = " + signTime);
                    if (currentRequest == SIGN_IN) {
                        // The server time is parsed as UTC with the pattern
                        // "yyyy-MM-dd'T'HH:mm:ss.SS'Z'" and shown as local "HH:mm:ss"; the date
                        // key holds the device's current "yyyy-MM-dd", which initView compares
                        // against today.
                        String time =  DateUtil.utc2Local(signTime, "yyyy-MM-dd'T'HH:mm:ss.SS'Z'", "HH:mm:ss");
                        String date = DateUtil.getCurrentDateString("yyyy-MM-dd");
                        if (isOperation) {
                            // These keys (type, type+"time", type+"address", prefixed by
                            // Constant.user) must stay in step with the ones initView reads, or
                            // the signed state will not be restored.
                            SPUtils.putString(getActivity(), Constant.user + "biz", date);
                            SPUtils.putString(getActivity(), Constant.user + "biztime", time);
                            SPUtils.putString(getActivity(), Constant.user + "bizaddress", address);
                        } else {
                            SPUtils.putString(getActivity(), Constant.user + "job", date);
                            SPUtils.putString(getActivity(), Constant.user + "jobtime", time);
                            SPUtils.putString(getActivity(), Constant.user + "jobaddress", address);
                        }
                        ToastUtils.showToast(getActivity(), "签到成功");
                        setSigninLayout(time,address);
                    } else {
                        String time =  DateUtil.utc2Local(signTime, "yyyy-MM-dd'T'HH:mm:ss.SS'Z'", "HH:mm:ss");
                        String date = DateUtil.getCurrentDateString("yyyy-MM-dd");
                        if (isOperation) {
                            SPUtils.putString(getActivity(), Constant.user + "bizSignOut", date);
                            SPUtils.putString(getActivity(), Constant.user + "bizSignOuttime", time);
                            SPUtils.putString(getActivity(), Constant.user + "bizSignOutaddress", address);
                        } else {
                            SPUtils.putString(getActivity(), Constant.user + "jobSignOut", date);
                            SPUtils.putString(getActivity(), Constant.user + "jobSignOuttime", time);
                            SPUtils.putString(getActivity(), Constant.user + "jobSignOutaddress", address);
                        }
                        ToastUtils.showToast(getActivity(), "签退成功");
                        setSignoutLayout(time,address);
                    }
                } else {
                    // The server reports "已经签到" for a repeated sign-out as well, so it is reworded
                    // for the sign-out case; an errMsg of "planId" is shown as "no schedule
                    // today".
                    if (signinBean.getErrMsg().equals("已经签到") && currentRequest == SIGN_OUT) {
                        ToastUtils.showToast(getActivity(), "已经签退");
                    } else if (signinBean.getErrMsg().equals("planId")) {
                        ToastUtils.showToast(getActivity(), "今天无排班无需签到！！");
                    } else {
                        ToastUtils.showToast(getActivity(), signinBean.getErrMsg());
                    }
                }
                break;
            case Constant.signinFail://签到请求失败
                // currentRequest still holds the type set by the last button press, which decides
                // whether the network error mentions sign-in or sign-out.
                if (currentRequest == SIGN_IN) {
                    ToastUtils.showToast(getActivity(), "签到失败，请检查网络");
                } else {
                    ToastUtils.showToast(getActivity(), "签退失败，请检查网络");
                }
                break;

        }
    }

    /**
     * 签到成功后修改布局
     */
    public void setSigninLayout(String time,String address) {
        // Switching the label to "已签到" is what makes later presses of the sign-in button show a
        // toast instead of sending a request.
        ivSignIn.setImageResource(R.mipmap.sign_btn_off);
        rlIsSignIn.setVisibility(View.VISIBLE);
        tvDriverSignInAddress.setText(address);
        tvDriverSignInTime.setText(time);
        tvDriverSignInDefault.setVisibility(View.GONE);
        tvSignIn.setText("已签到");
    }

    /**
     * 签退后改布局
     */
    public void setSignoutLayout(String time,String address) {
        // The sign-out counterpart of setSigninLayout; the "已签退" label is the state onClick checks
        // before a new sign-out.
        ivSignOut.setImageResource(R.mipmap.sign_btn_off);
        rlIsSignOut.setVisibility(View.VISIBLE);
        tvDriverSignOutAddress.setText(address);
        tvDriverSignOutTime.setText(time);
        tvDriverSignOutDefault.setVisibility(View.GONE);
        tvSignOut.setText("已签退");
    }

    /**
     * 发送签到或签退请求
     */
    public void signIn(SignInParam param) {
        // The sign request posts the serialised SignInParam as the body; the response arrives as
        // signinSuccess or signinFail in handleUiMessage.
        OkHttpRequestUtils.getInstance().post(mUiHandler, getActivity(), URLS.signIn, gson.toJson(param),
                Constant.signinSuccess, Constant.signinFail, Constant.signinSuccess, Constant.signinFail);
    }

    //定时判断能否签到
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            latitude = ((HomeActivity) getActivity()).getGPSLatitude();
            longitude = ((HomeActivity) getActivity()).getGPSLongitude();
            Gps gps = RxLocationUtils.GCJ02ToGPS84(latitude, longitude);
            CanSignParam canSignParam = new CanSignParam();
            CanSignParam.CoordBean coorBean = new CanSignParam.CoordBean();
            coorBean.setLat(gps.getWgLat());
            coorBean.setLng(gps.getWgLon());
            canSignParam.setPlanId("1");
            if (isOperation) {
                canSignParam.setSignInType("biz");
            } else {
                // Driver polls use the "jobSignOut" type and operation polls "biz"; unlike
                // onClick, zero coordinates are sent as-is.
                canSignParam.setSignInType("jobSignOut");
            }
            canSignParam.setCoord(coorBean);
            canSign(canSignParam);
            mHandler.postDelayed(mRunnable, 20000);
        }
    };

    /**
     * Starts polling after 1 s; calling it while a run is already queued adds a second chain,
     * because postDelayed does not replace earlier posts.
     */
    public void startRequestCanSignin() {
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Removes every queued run of mRunnable, which stops the 20 s chain because each run reposts
     * itself only when it executes.
     */
    public void cancelRequestCanSignin() {
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
        // Polling stops when the fragment is paused; onResume does not repost it, so it restarts
        // only when startRequestCanSignin is called.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.e(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound views must not be used; onPause has already removed the
        // polling callbacks, which touch those views through the range label.
        mUnbinder.unbind();
    }
}
