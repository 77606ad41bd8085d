/*
 * Main screen with three pages in a non-swipeable pager: two SignInFragment instances at positions
 * 0 and 1 and a NotificationFragment at 2, switched by radio buttons. It runs continuous AMap
 * location updates, turns each fix into an address by reverse geocoding, and pushes the resulting
 * text into both sign-in pages. Only the visible sign-in page polls, through startRequestCanSignin
 * and cancelRequestCanSignin, and currentDisplay remembers which one to restart in onResume. It
 * also uploads the push device token, listens on the EventBus for push events, and treats two back
 * presses within two seconds as a request to finish every tracked activity.
 */
package cn.fennevel.schedule.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.SignInApplication;
import cn.fennevel.schedule.adapter.HomeViewPagerAdapter;
import cn.fennevel.schedule.base.BaseActivity;
import cn.fennevel.schedule.bean.RespBaseBean;
import cn.fennevel.schedule.fragment.NotificationFragment;
import cn.fennevel.schedule.fragment.SignInFragment;
import cn.fennevel.schedule.model.UpdateDevTokenParam;
import cn.fennevel.schedule.utils.Constant;
import cn.fennevel.schedule.utils.LogUtil;
import cn.fennevel.schedule.utils.OkHttpRequestUtils;
import cn.fennevel.schedule.utils.ToastUtils;
import cn.fennevel.schedule.utils.URLS;
import cn.fennevel.schedule.view.BadgeView;
import cn.fennevel.schedule.view.NoScrollViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    private final String TAG = "HomeActivity";

    @BindView(R.id.rGroup_home)
    RadioGroup radioGroup;
    @BindView(R.id.rb_signIn)
    RadioButton rbSignIn;
    @BindView(R.id.rb_operation)
    RadioButton rbOperation;
    @BindView(R.id.rb_notification)
    RadioButton rbNotification;
    @BindView(R.id.iv_unReadView)
    ImageView unReadView;
    @BindView(R.id.home_activity)
    LinearLayout homeActivity;
    @BindView(R.id.noScrollViewPager)
    NoScrollViewPager viewPager;
    private FragmentPagerAdapter fragmentPagerAdapter;
    List<Fragment> fragmentList = new ArrayList<>();
    BadgeView badge;
    private Gson gson;
    private GeocodeSearch mGeocodeSearch;
    /**
     * latitude and longitude hold the most recent successful fix and stay 0.0 until one arrives;
     * getGPSLatitude and getGPSLongitude return them.
     */
    private double latitude, longitude, mobileLatitude, mobileLongitude;
    public AMapLocationClient mLocationClient = null;
    private String locationProvider;
    /**
     * Location text shown in both sign-in pages: first the full address from a fix, then replaced
     * by the reverse-geocoded address once onRegeocodeSearched succeeds; empty until either
     * happens.
     */
    public String currentLocation = "";
    /**
     * 1 means the first sign-in page was last chosen, 2 the second; it is 0 only until the first
     * onResume, which makes it 1. Choosing the notification tab leaves it unchanged.
     */
    private int currentDisplay = 0; //当前显示的界面
    /**
     * True for two seconds after a first back press; a second press inside that window finishes
     * all activities.
     */
    private Boolean isExit = false;
    private RegeocodeQuery mQuery;
    private Unbinder mUnbinder;
    AMapLocationClientOption option;
    public static final int operationFragment = 2;//操作信息的Fragment
    public static final int signinFragment = 1;//考勤打卡的fragment

    public AMapLocationListener mLocationListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeactivity);
        mUnbinder = ButterKnife.bind(this);
        gson = new Gson();
        // Registering here lets onEventMainThread receive getNewNotification from the push
        // handlers for as long as the activity lives; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initLocation();
        initAndroidLocation();
        initView();
        updateDevToken();
        LogUtil.e(TAG, "onCreate");
        // Set by SignInApplication when a notification tap started the app from an empty activity
        // list, or by onEventMainThread on getNewNotification; it is consumed once here by opening
        // the notification page with location stopped.
        if (Constant.isPushMessage) {
            LogUtil.e(TAG, "点击消息推送进入");
            LogUtil.e(TAG, "isPushMessage = " + Constant.isPushMessage);
            stopLocation();//停止定位
            // Page 2 is the NotificationFragment; the pager and the checked radio button are set
            // separately, so both calls keep the tab bar in step.
            viewPager.setCurrentItem(2);
            rbNotification.setChecked(true);
            Constant.isPushMessage = false;
            //延迟查询消息列表
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    //检查是否有未读消息
                    EventBus.getDefault().post("requestMobleMsg");
                    // Both events are posted one second after onCreate, once the pager is set up;
                    // chooseScheduleNotification follows only when the tapped push was not titled
                    // as a schedule plan.
                    if (Constant.isScheduleNotification) {
                        LogUtil.e(TAG, "选中调度通知");
                        EventBus.getDefault().post("chooseScheduleNotification");
                    }

                }
            }, 1000);


        }
    }

    /**
     * 更新devToken的值
     */
    public void updateDevToken() {
        // Nothing is sent until push registration has stored a token in Constant.devToken; the
        // reply comes back through mUiHandler and is handled in handleUiMessage.
        if (!TextUtils.isEmpty(Constant.devToken)) {
            UpdateDevTokenParam updateDevTokenParam = new UpdateDevTokenParam(Constant.devToken);
            OkHttpRequestUtils.getInstance().post(mUiHandler, this, URLS.updateDevToken, gson.toJson(updateDevTokenParam),
                    Constant.updateDevTokenSuccess, Constant.updateDevTokenFail, Constant.updateDevTokenSuccess, Constant.updateDevTokenFail);
        }
    }

    public void initView() {
        //创建fragment
        fragmentList.add(new SignInFragment());
        // Index 0 and index 1 are both SignInFragment, the second built with the true flag; every
        // cast of fragmentList in this class depends on this order.
        fragmentList.add(new SignInFragment(true));
        fragmentList.add(new NotificationFragment());
        //添加fragment的适配器
        fragmentPagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 3 keeps all three pages created, so the sign-in pages can take location text
        // and polling calls while another page shows.
        viewPager.setOffscreenPageLimit(3);
        //初始时选中签到
        rbSignIn.setChecked(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // One second after setup, whatever location text is already known is pushed into
                // the first sign-in page; if no fix or lookup has filled it yet, nothing is set.
                if (!TextUtils.isEmpty(currentLocation)) {
                    ((SignInFragment) fragmentList.get(0)).setLocationName(currentLocation);
                }

            }
        }, 1000);
    }

    private void remind(View view) {
        badge = new BadgeView(HomeActivity.this, view);
        badge.setText("12");
        badge.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
        badge.setTextColor(Color.WHITE);
        badge.setBadgeBackgroundColor(Color.RED);
        badge.show();
    }

    private void unRemind(View view) {
        if (badge != null) {
            badge.hide();
        }
    }

    /**
     * 初始化位置信息
     */
    public void initLocation() {
        mLocationClient = new AMapLocationClient(getApplication());
        //初始化反地理编码
        initGeocodeSearch();
        //设置定位回调监听
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 marks a successful fix; any other code is only logged and
                    // leaves the previous coordinates and text in place.
                    if (aMapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果
                        latitude = aMapLocation.getLatitude();//获取纬度
                        longitude = aMapLocation.getLongitude();//获取经度
                        aMapLocation.getAccuracy();//获取精度信息
                        StringBuilder address = new StringBuilder();
                        aMapLocation.getAddress();                                          // 地址全称
                        aMapLocation.getCountry();                                          // 获取国家信息
                        address.append(aMapLocation.getProvince() + " ");                   // 获取省信息
                        address.append(aMapLocation.getCity() + " ");                       // 获取城市信息
                        address.append(aMapLocation.getDistrict() + " ");                   // 获取城区信息
                        address.append(aMapLocation.getStreet() + "");                    // 获取街道信息
                        address.append(aMapLocation.getStreetNum());                                  // 获取街道门牌号信息
                        String cityCode = aMapLocation.getCityCode();                        // 获取城市编码
                        String adCode = aMapLocation.getAdCode();                            // 获取地区编码
                        // currentLocation takes the fix's full address at once, and convertAddress
                        // then starts an asynchronous lookup whose result overwrites it in
                        // onRegeocodeSearched.
                        currentLocation = aMapLocation.getAddress();
                        convertAddress(latitude, longitude);
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间

                        Date date = new Date(aMapLocation.getTime());
                        df.format(date);
                        //signFragment可能已有值，为打破数据不统一，重新设置新值
                        ((SignInFragment) fragmentList.get(0)).setLocationName(currentLocation);
                        ((SignInFragment) fragmentList.get(1)).setLocationName(currentLocation);
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息
                        LogUtil.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };
        //初始化定位参数
        option = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //连续定位
        option.setOnceLocation(false);
        //5秒一次
        option.setInterval(5 * 1000);
        //关闭定位缓存
        option.setLocationCacheEnable(false);
        //设置是否开启模拟新定位，防止模拟定位
        option.setMockEnable(false);
        //设置定位模式为高精度
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //给定位客户端位置定位参数
        mLocationClient.setLocationOption(option);
        //判断权限并开始定位
        startLocation();//开始定位
    }

    private void initAndroidLocation() {

    }

    /**
     * 反地理编码
     */
    public void initGeocodeSearch() {
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * @功能描述 : 解析地理位置
     */
    public void convertAddress(double latitude, double longitude) {
        // Reverse-geocodes with a search radius of 200 in the AMap coordinate system; the answer
        // arrives later in onRegeocodeSearched through the listener set in initGeocodeSearch.
        mQuery = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(mQuery);
    }

    /**
     * @功能描述 : 判断权限是否开启和开始定位
     */
    private void startLocation() {
        //定位权限
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Without the coarse location permission this call starts no updates and instead shows a
        // permission request with request code 1.
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            LogUtil.d(TAG, "弹出为获取定位权限提示");
        } else {
            // With permission granted, continuous updates begin with the options from
            // initLocation: every 5 seconds, high accuracy, no cache and mock locations disabled.
            mLocationClient.startLocation();
        }

    }

    /**
     * @功能描述 : 停止定位
     */
    private void stopLocation() {
        LogUtil.e(TAG, "停止定位");
        mLocationClient.stopLocation();
    }

    @OnClick({R.id.rb_signIn, R.id.rb_operation, R.id.rb_notification})
    public void onClick(View view) {
        // Each sign-in tab restarts location and swaps polling so only the visible sign-in page
        // polls; the notification tab stops location and both polls, hides the unread marker and
        // asks for the message list.
        switch (view.getId()) {
            case R.id.rb_signIn:
                //重新定位
                startLocation();
                //点击选中签到
                viewPager.setCurrentItem(0);
                // currentDisplay is 1-based while the pager index is 0-based: page 0 is stored as
                // 1, page 1 as 2.
                currentDisplay = 1;
                ((SignInFragment) fragmentList.get(0)).setLocationName(currentLocation);
                //Fragment1开始轮询，Fragment2 停止轮询
                ((SignInFragment) fragmentList.get(0)).startRequestCanSignin();
                ((SignInFragment) fragmentList.get(1)).cancelRequestCanSignin();
                break;
            case R.id.rb_operation:
                //重新定位
                startLocation();
                viewPager.setCurrentItem(1);
                currentDisplay = 2;
                ((SignInFragment) fragmentList.get(1)).setLocationName(currentLocation);
                ((SignInFragment) fragmentList.get(1)).startRequestCanSignin();
                ((SignInFragment) fragmentList.get(0)).cancelRequestCanSignin();
                break;
            case R.id.rb_notification:
                //只有消息界面，关闭定位
                stopLocation();
                viewPager.setCurrentItem(2);
                ((SignInFragment) fragmentList.get(0)).cancelRequestCanSignin();
                ((SignInFragment) fragmentList.get(1)).cancelRequestCanSignin();
                unReadView.setVisibility(View.GONE);
                //检查是否有未读消息
                EventBus.getDefault().post("requestMobleMsg");
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press returns false without calling super, and only back is acted on.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            exitBy2Click();
        return false;
    }

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            ToastUtils.showToast(this, "再按一次退出程序");
            // The timer resets isExit on its own thread after 2000 ms, closing the window for the
            // second press.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                }

            }, 2000);

        } else {
            // A second press inside the window finishes every activity in SignInApplication's
            // list, not only this one.
            SignInApplication signInApplication = (SignInApplication) getApplication();
            signInApplication.finishActivity();
        }
    }

    /**
     * @功能描述 : 获取纬度
     */
    public double getGPSLatitude() {
        return latitude;
    }

    /**
     * @功能描述 : 获取经度
     */
    public double getGPSLongitude() {
        return longitude;
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case Constant.updateDevTokenSuccess:
                // The server reply comes as text; a reply with a non-zero error code shows its
                // message and a zero code stays silent. updateDevTokenFail means the request
                // itself failed.
                RespBaseBean updateDevTokenResp = gson.fromJson(msg.obj.toString(), RespBaseBean.class);
                if (updateDevTokenResp != null && updateDevTokenResp.getErrCode() != 0) {
                    showToast(updateDevTokenResp.getErrMsg());
                }
                break;
            case Constant.updateDevTokenFail:
                ToastUtils.showToast(this, "更新devToken失败");
                break;
        }
    }

    /**
     * @功能描述 :EventBut接收推送信息
     */
    public void onEventMainThread(String str) {
        // Only getNewNotification is acted on: it shows the unread marker and sets
        // Constant.isPushMessage, which the next onCreate of this activity uses to open the
        // notification page.
        if (str.equals("getNewNotification")) {
            unReadView.setVisibility(View.VISIBLE);
            Constant.isPushMessage = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location stops whenever the screen is no longer visible; onResume starts it again.
        stopLocation();
    }

    @Override
    protected void onResume() {
        // On resume, location restarts and polling resumes on the sign-in page last chosen; on the
        // first resume currentDisplay is 0, so no poll starts and it becomes 1 for later resumes.
        super.onResume();
        //启动位置定位
        startLocation();
        //通知轮询判断某一个fragment处于展示状态
        if (currentDisplay == 1) {
            ((SignInFragment) fragmentList.get(0)).startRequestCanSignin();
        } else if (currentDisplay == 2) {
            ((SignInFragment) fragmentList.get(1)).startRequestCanSignin();
        } else currentDisplay = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location listener is unregistered before the client is destroyed, and the EventBus
        // subscription is dropped so no further events reach this activity.
        mUnbinder.unbind();
        //退出应用时释放定位资源
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.onDestroy();
        //取消EventBus订阅
        EventBus.getDefault().unregister(this);
    }

    /**
     * 逆地理编码查询回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only a non-null formatted address updates the text; the suffix meaning nearby is
        // appended, so an address A becomes A followed by that suffix, and both sign-in pages get
        // the new text.
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
            currentLocation = regeocodeResult.getRegeocodeAddress().getFormatAddress() + "附近";
            //更新地点
            ((SignInFragment) fragmentList.get(0)).setLocationName(currentLocation);
            ((SignInFragment) fragmentList.get(1)).setLocationName(currentLocation);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

}
