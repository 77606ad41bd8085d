/*
 * Robolectric tests of HomeActivity's notification tab: plan reminders and dispatch notices read
 * from a local HTTP server, their read dots and unread badges, pull-to-refresh, the plan detail
 * screen, push taps, and the JSON parsing in ResolerJsonUtil. messages() builds the reply from the
 * PLAN and SCH templates, with createTime set relative to now, and passes it to startServer;
 * openNotifications() then logs in and opens the tab. The helpers reach views that the tests
 * cannot drive by gesture: pull() calls the refresh listener by reflection, tap() sends raw touch
 * events to a row, and dot() reads which mipmap a row's read icon came from.
 */
package cn.fennevel.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.fennevel.schedule.activity.HomeActivity;
import cn.fennevel.schedule.activity.LoginActivity;
import cn.fennevel.schedule.activity.PlanDetailActivity;
import cn.fennevel.schedule.bean.MobileMsgBean;
import cn.fennevel.schedule.fragment.PlanFragment;
import cn.fennevel.schedule.fragment.ScheduleNoticeFragment;
import cn.fennevel.schedule.utils.Constant;
import cn.fennevel.schedule.utils.OkHttpClientManager;
import cn.fennevel.schedule.utils.ResolerJsonUtil;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.TimeZone;

import cn.fennevel.schedule.view.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NotificationTest extends AppHost {
    /**
     * Template of a routePlan message. Its placeholders are, in order: id, createTime, readed
     * flag, planDate, memo, and the part of the vehicle number after 沪A. Every plan has the two
     * stations 北站 at 08:00 and 南站 at 09:00.
     */
    private static final String PLAN = "{\"id\":\"%s\",\"type\":\"routePlan\",\"title\":\"排班计划\",\"receiver\":\"driver01\","
            + "\"createTime\":\"%s\",\"readed\":%s,\"content\":{\"planDate\":\"%s\",\"memo\":\"%s\","
            + "\"shiftInfo\":{\"vehCustomNum\":\"沪A%s\"},\"details\":[{\"stationName\":\"北站\",\"plannedDepartTime\":\"08:00\"},"
            + "{\"stationName\":\"南站\",\"plannedDepartTime\":\"09:00\"}]}}";
    /**
     * Template of a routeSch message. Its placeholders are id, createTime, readed flag and
     * departTime; the tests give departTime both as plain text and as an ISO-8601 UTC instant.
     */
    private static final String SCH = "{\"id\":\"%s\",\"type\":\"routeSch\",\"title\":\"调度通知\",\"receiver\":\"driver01\","
            + "\"createTime\":\"%s\",\"readed\":%s,\"content\":{\"departTime\":\"%s\",\"departStnToArriveStn\":\"A站-B站\"}}";

    /**
     * Puts the given newer messages ahead of the fixed five, adding the joining comma only when
     * there are any, so the list stays valid JSON. p1 and s1 are read, p2 and s2 are unread and a
     * day old, and old is nine days back. Three plans go in but openNotifications waits for two,
     * so old is expected to be left out.
     */
    private void messages(String... newer) throws Exception {
        startServer(String.join(",", newer) + (newer.length > 0 ? "," : "") + String.join(",",
                String.format(PLAN, "p1", ago(2), true, "2026-12-20", "", "1001"),
                String.format(PLAN, "p2", ago(1), false, "2026-12-21", "带证件", "2002"),
                String.format(PLAN, "old", ago(9), false, "2026-12-01", "", "9009"),
                String.format(SCH, "s1", ago(2), true, "2026-12-18 10:00"),
                String.format(SCH, "s2", ago(1), false, "2026-12-18T01:30:00Z")));
    }

    /**
     * UTC ISO-8601 instant the given number of days before now; for example, ago(1) is yesterday
     * at the current time.
     */
    private static String ago(int days) {
        return Instant.now().minus(days, ChronoUnit.DAYS).toString();
    }

    /**
     * Searches the activity's fragments and one level of their child fragments, so pages held in a
     * nested pager are found too; fails the test with the type's simple name if none matches.
     */
    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) {
                    return type.cast(page);
                }
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Fires the SwipeRefreshLayout's private mListener directly, the listener a pull gesture would
     * call, without simulating a swipe; it depends on the support library keeping that field name.
     */
    private static void pull(HomeActivity home) throws Exception {
        SwipeRefreshLayout swipe = fragment(home, PlanFragment.class).getView().findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static RecyclerView list(HomeActivity home, Class<? extends Fragment> type, int id) {
        return fragment(home, type).getView().findViewById(id);
    }

    /**
     * Gives the resource id the row's read icon drawable was created from, so it can be compared
     * with R.mipmap.readed or R.mipmap.not_read.
     */
    private static int dot(RecyclerView list, int row) {
        ImageView dot = list.getChildAt(row).findViewById(R.id.iv_isRead);
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends a down and then an up 50 ms later at 5 px inside the row's top-left corner, so the
     * list's own touch handling sees a tap on that row.
     */
    private static void tap(RecyclerView list, int row) {
        View item = list.getChildAt(row);
        float x = item.getLeft() + 5, y = item.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Logs in, switches to the notification tab and waits for the plan list to be ready, so
     * callers can read its rows at once.
     */
    private HomeActivity openNotifications() throws Exception {
        HomeActivity home = loginToHome("driver01", "123456");
        click(home.findViewById(R.id.rb_notification));
        RecyclerView plans = list(home, PlanFragment.class, R.id.recyclerView_plan);
        // Both counts are needed, because the adapter can hold items before the RecyclerView has
        // laid out their rows.
        waitFor(() -> plans.getAdapter().getItemCount() == 2 && plans.getChildCount() == 2);
        return home;
    }

    @Test
    public void planRemindersNewestFirstWithDotsAndRefresh() throws Exception {
        messages();
        HomeActivity home = openNotifications();
        RecyclerView plans = list(home, PlanFragment.class, R.id.recyclerView_plan);
        // p2 is a day newer than p1, so it must come first in row 0.
        assertEquals("2026-12-21", text(plans.getChildAt(0), R.id.tv_date));
        assertEquals("北站 - ", text(plans.getChildAt(0), R.id.tv_startPlace));
        assertEquals("南站", text(plans.getChildAt(0), R.id.tv_destinationPlace));
        assertEquals(R.mipmap.not_read, dot(plans, 0));
        assertEquals(R.mipmap.readed, dot(plans, 1));
        // The plan badge shows while any plan is unread; here p2 is.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_unread_plan).getVisibility());

        // read elsewhere, then pulled to refresh
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty(OkHttpClientManager.SERVER_PROPERTY) + "mobileMsgs/markReaded").openConnection();
        put.setRequestMethod("PUT");
        put.setRequestProperty("token", Constant.LOGIN_TOKEN);
        put.setDoOutput(true);
        put.getOutputStream().write("{\"msgIds\":[\"p2\"]}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, put.getResponseCode());
        pull(home);
        tap(plans, 0);   // before the reply: the emptied list opens nothing
        assertNull(shadowOf(app).peekNextStartedActivity());
        waitForToast("刷新成功");
        waitFor(() -> plans.getChildCount() == 2 && dot(plans, 0) == R.mipmap.readed);
        // With p2 read no plan is unread any more, so the badge hides.
        assertEquals(View.GONE, home.findViewById(R.id.iv_unread_plan).getVisibility());

        pull(home);
        home.finish();   // left before the reply
        reap();
        // The sleep and idle let the late reply arrive after the activity has gone; the test
        // passes only if handling it throws nothing.
        Thread.sleep(500);
        idle();
    }

    @Test
    public void planDetailShowsThePlanAndMarksItRead() throws Exception {
        messages();
        HomeActivity home = openNotifications();
        RecyclerView plans = list(home, PlanFragment.class, R.id.recyclerView_plan);
        tap(plans, 0);
        // Tapping row 0, which is p2, must open its detail.
        PlanDetailActivity detail = startNext(PlanDetailActivity.class);
        assertEquals("沪A2002", text(detail.getWindow().getDecorView(), R.id.tv_carId));
        assertEquals("北站", text(detail.getWindow().getDecorView(), R.id.tv_startAddress));
        assertEquals("南站", text(detail.getWindow().getDecorView(), R.id.tv_targetPlace));
        // Start and end times join planDate and each station's plannedDepartTime with two spaces,
        // for example 2026-12-21 and 08:00.
        assertEquals("2026-12-21  08:00", text(detail.getWindow().getDecorView(), R.id.tv_startTime));
        assertEquals("2026-12-21  09:00", text(detail.getWindow().getDecorView(), R.id.tv_overTime));
        assertEquals("带证件", text(detail.getWindow().getDecorView(), R.id.remark));
        // flowlayout holds one tag per station; they are compared as a set because the layout may
        // reorder its children.
        android.view.ViewGroup tags = detail.findViewById(R.id.flowlayout);
        assertEquals(2, tags.getChildCount());
        java.util.Set<String> texts = new java.util.HashSet<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            texts.add(((android.widget.TextView) tags.getChildAt(i)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("北站 08:00", "南站 09:00")), texts);
        // Opening the detail marks p2 read, so row 0's dot turns to readed and the badge hides.
        waitFor(() -> plans.getChildCount() == 2 && dot(plans, 0) == R.mipmap.readed);
        assertEquals(View.GONE, home.findViewById(R.id.iv_unread_plan).getVisibility());
        detail.finish();

        // Row 1 is p1, whose memo is empty, so its detail must show 无 as the remark.
        tap(plans, 1);
        PlanDetailActivity read = startNext(PlanDetailActivity.class);
        assertEquals("无", text(read.getWindow().getDecorView(), R.id.remark));
    }

    @Test
    public void pullAsAPlanOpensLeavesTheNewListsDots() throws Exception {
        messages();
        HomeActivity home = openNotifications();
        RecyclerView plans = list(home, PlanFragment.class, R.id.recyclerView_plan);
        tap(plans, 0);   // p2; as it opens, the list is pulled and a new plan p3 comes first
        // the stand-in reads its messages once, so p3 comes with a new one, logged into again
        messages(String.format(PLAN, "p3", ago(0), false, "2026-12-22", "", "3003"));
        // Logs in over plain HTTP and makes the returned token the app's token, so the pull below
        // is authorised against the new message set.
        HttpURLConnection login = (HttpURLConnection) new URL(System.getProperty(OkHttpClientManager.SERVER_PROPERTY) + "login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("{\"userName\":\"driver01\",\"password\":\"123456\"}".getBytes(StandardCharsets.UTF_8));
        Constant.LOGIN_TOKEN = new org.json.JSONObject(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("result").getString("token");
        // The pull runs while p2's detail is still starting, so the list grows to three items with
        // p3 first.
        pull(home);
        waitFor(() -> plans.getAdapter().getItemCount() == 3);
        startNext(PlanDetailActivity.class);
        Thread.sleep(500);   // the reply of p2's mark
        idle();
        // p3 is new and unread, so row 0 must still show not_read after the reply to p2's mark
        // arrives; that reply must not change the row now at p2's old position.
        assertEquals(R.mipmap.not_read, dot(plans, 0));
    }

    @Test
    public void planWithOneStation() throws Exception {
        // p1 loses its 南站 entry, leaving it with 北站 only.
        startServer(String.join(",",
                String.format(PLAN, "p1", ago(2), true, "2026-12-20", "", "1001").replace(",{\"stationName\":\"南站\",\"plannedDepartTime\":\"09:00\"}", ""),
                String.format(PLAN, "p2", ago(1), false, "2026-12-21", "", "2002")));
        HomeActivity home = openNotifications();
        RecyclerView plans = list(home, PlanFragment.class, R.id.recyclerView_plan);
        // a row recycled from the two-station plan
        ((RecyclerView.Adapter) plans.getAdapter()).onBindViewHolder(plans.getChildViewHolder(plans.getChildAt(0)), 1);
        // A one-station plan shows no route in its row, and binding it over a row that showed two
        // stations must clear both texts.
        assertEquals("", text(plans.getChildAt(0), R.id.tv_startPlace));
        assertEquals("", text(plans.getChildAt(0), R.id.tv_destinationPlace));
        tap(plans, 1);
        PlanDetailActivity detail = startNext(PlanDetailActivity.class);
        assertEquals("沪A1001", text(detail.getWindow().getDecorView(), R.id.tv_carId));
        // One station gives one tag.
        assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.flowlayout)).getChildCount());
    }

    @Test
    public void dispatchNoticesInLocalTimeAndInnerTabs() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The zone is fixed to UTC+8 so the ISO time converts the same way on any machine, and it
        // is restored in finally. For example, 2026-12-18T01:30:00Z plus eight hours is 09:30:00.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            messages();
            HomeActivity home = openNotifications();
            NoScrollViewPager inner = home.findViewById(R.id.vp_notifi);
            // Clicking the notice header must switch the inner pager to page 1.
            click(home.findViewById(R.id.rl_notification));
            assertEquals(1, inner.getCurrentItem());
            RecyclerView notices = list(home, ScheduleNoticeFragment.class, R.id.recyclerView_scheduleNotice);
            waitFor(() -> notices.getChildCount() == 2);
            assertEquals("2026-12-18 09:30:00", text(notices.getChildAt(0), R.id.tv_date));
            // s1's plain departTime is shown as given, without seconds; only the ISO form is
            // converted.
            assertEquals("2026-12-18 10:00", text(notices.getChildAt(1), R.id.tv_date));
            assertEquals("A站-B站", text(notices.getChildAt(0), R.id.tv_startPlace));
            assertEquals(View.VISIBLE, home.findViewById(R.id.iv_unread_notification).getVisibility());
            click(home.findViewById(R.id.rl_plan));
            assertEquals(0, inner.getCurrentItem());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void pushTapWithNoScreenOpensItsList() throws Exception {
        messages();
        // Each push title picks an inner page, 排班计划 page 0 and 调度通知 page 1, checked at the end of
        // the loop.
        for (String title : new String[]{"排班计划", "调度通知"}) {
            UMessage message = new UMessage();
            message.title = title;
            PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message);
            // With no screen open the launch intent must carry FLAG_ACTIVITY_NEW_TASK, which
            // Android requires to start an activity from an application context.
            assertTrue((shadowOf(app).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            LoginActivity login = startNext(LoginActivity.class);
            typeAndLogin(login, "driver01", "123456");
            HomeActivity home = startNext(HomeActivity.class);
            idle();
            // After the login the home pager must open on page 2 with the notification button
            // checked.
            assertEquals(2, ((ViewPager) home.findViewById(R.id.noScrollViewPager)).getCurrentItem());
            assertTrue(((android.widget.RadioButton) home.findViewById(R.id.rb_notification)).isChecked());
            idleFor(1000);
            RecyclerView plans = list(home, PlanFragment.class, R.id.recyclerView_plan);
            RecyclerView notices = list(home, ScheduleNoticeFragment.class, R.id.recyclerView_scheduleNotice);
            waitFor(() -> plans.getAdapter().getItemCount() == 2 && notices.getAdapter().getItemCount() == 2);
            assertEquals(title.equals("排班计划") ? 0 : 1,
                    ((ViewPager) home.findViewById(R.id.vp_notifi)).getCurrentItem());
            home.finish();
            reap();
            // The app's list must be empty after finishing, so the next title again starts with no
            // screen.
            assertTrue(app.getList().isEmpty());
        }
    }

    @Test
    public void brokenEntryEndsTheParse() {
        // The reply holds one full plan carrying extra fields and then an entry with only an id.
        String reply = "{\"errCode\":0,\"errMsg\":\"\",\"result\":[" + String.format(PLAN, "p1", ago(1), false, "2026-12-20", "", "1")
                .replace("\"createTime\"", "\"sendTime\":null,\"readTime\":null,\"originator\":false,\"createTime\"")
                + ",{\"id\":\"p2\"}]}";
        List<MobileMsgBean.ResultBean> plans = ResolerJsonUtil.resolerPlanJson(reply);
        // Parsing stops at the broken entry but keeps the plan before it, whose vehicle number is
        // 沪A1.
        assertEquals(1, plans.size());
        assertEquals("沪A1", plans.get(0).getContent().getShiftInfo().getVehCustomNum());
        // A negative errCode with an empty-string result gives an empty list.
        assertTrue(ResolerJsonUtil.resolerScheduleJson("{\"errCode\":-15,\"errMsg\":\"x\",\"result\":\"\"}").isEmpty());
        // Neither parse may show a toast.
        assertFalse(ShadowToast.shownToastCount() > 0);
    }
}
