/*
 * Drives HomeActivity end to end against the local ischapi server. Each test logs in through the
 * real login screen, feeds GPS fixes, taps views and waits for text, toasts, stored dates or
 * server state. Sign-in pages are reached as SignInFragment instances in the fragment manager:
 * index 0 is the first tab's page and index 1 the operation tab's. Clock-in records are read and
 * seeded through SPUtils under keys built from the user name, such as driver01job and driver01biz.
 */
package cn.fennevel.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fennevel.schedule.activity.HomeActivity;
import cn.fennevel.schedule.activity.LoginActivity;
import cn.fennevel.schedule.utils.Constant;
import cn.fennevel.schedule.utils.SPUtils;
import cn.fennevel.schedule.view.NoScrollViewPager;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppHost {

    /**
     * Filters fragments by simple class name and skips index of them, so fragment-manager order
     * decides which page is returned. A missing page fails with NoSuchElementException from get.
     */
    private static View page(HomeActivity home, int index) {
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("SignInFragment"))
                .skip(index).findFirst().get().getView();
    }

    private static int locationListeners() {
        LocationManager manager = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        // Counts GPS location requests currently registered: 1 means the activity is listening, 0
        // that it has stopped.
        return shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; returns
     * null when nothing matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void clockIn(View page) throws Exception {
        click(page.findViewById(R.id.iv_DriverSignIn));
    }

    @Test
    public void tabsMoveThePagerLocationAndPolling() throws Exception {
        HomeActivity home = loginToHome("driver01", "123456");
        NoScrollViewPager pager = home.findViewById(R.id.noScrollViewPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, locationListeners());
        // The pager must refuse a horizontal drag, so tabs are the only way to change pages.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 10, 0)));

        click(home.findViewById(R.id.rb_operation));
        assertEquals(1, pager.getCurrentItem());
        // idleFor moves the looper clock on one second, so timed range checks can run before the
        // wait on the label.
        fix(IN_LAT, IN_LNG);
        idleFor(1000);
        waitFor(() -> "已进入考勤范围".equals(text(page(home, 1), R.id.tv_driverCanSignIn)));

        click(home.findViewById(R.id.rb_notification));
        assertEquals(2, pager.getCurrentItem());
        // Leaving the sign-in pages for the notification tab removes the GPS listener, and
        // returning registers exactly one again.
        assertEquals(0, locationListeners());
        click(home.findViewById(R.id.rb_signIn));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, locationListeners());
    }

    @Test
    public void fixThenAddressFillBothPages() throws Exception {
        HomeActivity home = loginToHome("driver01", "123456");
        // Reflection reaches the Geocoder held inside HomeActivity's mGeocodeSearch, so its
        // Robolectric shadow can be given an address.
        Field search = HomeActivity.class.getDeclaredField("mGeocodeSearch");
        search.setAccessible(true);
        Field geocoder = search.getType().getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        fix(IN_LAT, IN_LNG);
        // The sleep gives off-main-thread work time to post back before the looper is idled.
        Thread.sleep(300);
        idle();
        // With no geocoder result yet, both pages show the raw fix with six decimals: 31.2281
        // becomes 31.228100.
        assertEquals("31.228100,121.478200", text(page(home, 0), R.id.tv_current_location));
        assertEquals("31.228100,121.478200", text(page(home, 1), R.id.tv_current_location));

        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "上海市黄浦区人民大道");
        shadowOf((Geocoder) geocoder.get(search.get(home))).setFromLocation(Collections.singletonList(address));
        // A new fix comes after the shadow has its address. Both pages then show the first address
        // line followed by 附近.
        fix(IN_LAT, IN_LNG);
        waitFor(() -> "上海市黄浦区人民大道附近".equals(text(page(home, 0), R.id.tv_current_location)));
        assertEquals("上海市黄浦区人民大道附近", text(page(home, 1), R.id.tv_current_location));
    }

    @Test
    public void driverClocksInAndOut() throws Exception {
        HomeActivity home = loginToHome("driver01", "123456");
        View page = page(home, 0);
        fix(IN_LAT, IN_LNG);
        clockIn(page);
        waitFor(() -> "已签到".equals(text(page, R.id.tv_DriverSignIn)));
        assertTrue(text(page, R.id.tv_driverSignInTime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("31.228100,121.478200", text(page, R.id.tv_driverSignInAddress));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_DriverIsSignIn).getVisibility());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The clock-in date is stored under the user name plus job, as yyyy-MM-dd.
        assertEquals(today, SPUtils.getString(app, "driver01job", ""));

        // A second clock-in on the same day yields the 已经签到 toast instead of a new record.
        clockIn(page);
        waitForToast("已经签到");
        click(page.findViewById(R.id.iv_DriverSignOut));
        waitFor(() -> "已签退".equals(text(page, R.id.tv_DriverSignOut)));
        assertEquals(today, SPUtils.getString(app, "driver01jobSignOut", ""));
    }

    @Test
    public void clockInRefusals() throws Exception {
        HomeActivity home = loginToHome("driver01", "123456");
        View page = page(home, 0);
        // No fix has arrived yet, so the first tap is already out of range.
        clockIn(page);
        waitForToast("不在考勤范围内");

        fix(OUT_LAT, OUT_LNG);
        // Reset so the earlier identical toast cannot satisfy the next wait.
        ShadowToast.reset();
        clockIn(page);
        waitForToast("不在考勤范围内");
        assertEquals("未进入考勤范围", text(page, R.id.tv_driverCanSignIn));
        assertEquals("签到", text(page, R.id.tv_DriverSignIn));

        // clocked elsewhere already today: the server refuses, sign-out says so in its own words
        fix(IN_LAT, IN_LNG);
        // Clears any stored sign-out date for driver01 before signing in and out again.
        SPUtils.putString(app, "driver01jobSignOut", "");
        clockIn(page);
        waitFor(() -> "已签到".equals(text(page, R.id.tv_DriverSignIn)));
        click(page.findViewById(R.id.iv_DriverSignOut));
        waitFor(() -> "已签退".equals(text(page, R.id.tv_DriverSignOut)));
        // A second HomeActivity, built without an intent, shows the refusal from a fresh screen.
        HomeActivity again = track(org.robolectric.Robolectric.buildActivity(HomeActivity.class)).get();
        idle();
        ((TextView) page(again, 0).findViewById(R.id.tv_DriverSignOut)).setText("签退");
        fix(IN_LAT, IN_LNG);
        click(page(again, 0).findViewById(R.id.iv_DriverSignOut));
        waitForToast("已经签退");

        // a token the server no longer knows
        Constant.LOGIN_TOKEN = "gone";
        // Cleared so that only a toast caused by the stale token matches.
        ShadowToast.reset();
        click(page(again, 0).findViewById(R.id.iv_DriverSignOut));
        waitForToast("登录已失效，请重新登录");
    }

    @Test
    public void operationsClockInUsesThePlan() throws Exception {
        HomeActivity home = loginToHome("driver01", "123456");
        click(home.findViewById(R.id.rb_operation));
        View page = page(home, 1);
        fix(IN_LAT, IN_LNG);
        clockIn(page);
        waitFor(() -> "已签到".equals(text(page, R.id.tv_DriverSignIn)));
        // An operation clock-in is stored under the user name plus biz rather than job.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SPUtils.getString(app, "driver01biz", ""));

        // Finishes the first home and clears the stored isLogin flag before a second login as
        // ops02, who has no plan in DATA.
        home.finish();
        SPUtils.putBoolean(app, "isLogin", false);
        HomeActivity noPlan = loginToHome("ops02", "abc");
        fix(IN_LAT, IN_LNG);
        clockIn(page(noPlan, 1));
        waitForToast("今天无排班无需签到！！");
    }

    @Test
    public void rangeIsPolledEvery20Seconds() throws Exception {
        HomeActivity home = loginToHome("driver01", "123456");
        View page = page(home, 0);
        fix(IN_LAT, IN_LNG);
        // Two seconds of looper time let the first range check report the inside fix.
        idleFor(2000);
        waitFor(() -> "已进入考勤范围".equals(text(page, R.id.tv_driverCanSignIn)));
        fix(OUT_LAT, OUT_LNG);
        // Advancing 20 seconds lets the next periodic range check see the outside fix.
        idleFor(20000);
        waitFor(() -> "未进入考勤范围".equals(text(page, R.id.tv_driverCanSignIn)));
    }

    @Test
    public void todayLineAndTodaysStateRestored() throws Exception {
        Calendar c = Calendar.getInstance();
        String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String today = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        // Seeds a clock-in dated today and a sign-out dated yesterday; only today's record should
        // be restored on the page.
        SPUtils.putString(app, "driver01job", today);
        SPUtils.putString(app, "driver01jobtime", "08:01:02");
        SPUtils.putString(app, "driver01jobaddress", "北门");
        SPUtils.putString(app, "driver01jobSignOut", yesterday);
        SPUtils.putString(app, "driver01jobSignOuttime", "18:00:00");

        HomeActivity home = loginToHome("driver01", "123456");
        View page = page(home, 0);
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0 and weekdays from Sunday = 1, hence month + 1 and
        // DAY_OF_WEEK - 1. A MONTH of 2 shows as 3月, and a Tuesday has DAY_OF_WEEK 3, so index 2
        // gives 星期二.
        assertEquals("今天 " + now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月"
                + now.get(Calendar.DAY_OF_MONTH) + "日 " + week[now.get(Calendar.DAY_OF_WEEK) - 1],
                text(page, R.id.tv_todayDate));
        assertEquals("已签到", text(page, R.id.tv_DriverSignIn));
        assertEquals("08:01:02", text(page, R.id.tv_driverSignInTime));
        assertEquals("北门", text(page, R.id.tv_driverSignInAddress));
        // Yesterday's sign-out is not shown: the button keeps 签退 and its record panel stays
        // hidden.
        assertEquals("签退", text(page, R.id.tv_DriverSignOut));
        assertEquals(View.GONE, page.findViewById(R.id.rl_DriverIsSignOut).getVisibility());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        HomeActivity home = loginToHome("driver01", "123456");
        // Captured before logout to confirm that the login had set a token.
        String token = Constant.LOGIN_TOKEN;
        // The logout action is found by its label 退出 inside the page's title bar, then confirmed
        // through the dialog's positive button.
        click(find(page(home, 0).findViewById(R.id.titleBar), "退出"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        startNext(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(SPUtils.getBoolean(app, "isLogin"));
        assertTrue(Constant.isExit);
        assertNotEquals("", token);
    }

    @Test
    public void deviceTokenIsSentAfterLogin() throws Exception {
        loginToHome("driver01", "123456");
        // Passes once the server holds a device token for driver01 equal to the app's
        // Constant.devToken.
        waitFor(() -> Constant.devToken.equals(server.getDevToken("driver01")));
    }

    @Test
    public void pushWhileHomeShowsTheMarkerAndBackTwiceFinishes() throws Exception {
        HomeActivity home = loginToHome("driver01", "123456");
        assertEquals(View.GONE, home.findViewById(R.id.iv_unReadView).getVisibility());
        UMessage message = new UMessage();
        message.title = "调度通知";
        // Hands a push message straight to the PushAgent message handler; the unread marker must
        // then appear.
        PushAgent.getInstance(app).getMessageHandler().getNotification(app, message);
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_unReadView).getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns. The second, with no looper time advanced in between,
        // finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        waitForToast("再按一次退出程序");
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
