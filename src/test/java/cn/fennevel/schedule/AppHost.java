/*
 * Base for the app's Robolectric tests. Before each test it clears shared static state, grants
 * location permissions and starts a local ischapi server on a free port, loaded with DATA; after
 * each test it stops the server. Helpers drive the app like a user: launch builds LoginActivity,
 * typeAndLogin fills the form, startNext builds whichever activity the app asked for, and fix
 * feeds GPS locations. Replies arrive on other threads, so waitFor keeps idling the main looper
 * until a condition holds or ten seconds pass.
 */
package cn.fennevel.schedule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import cn.fennevel.schedule.activity.HomeActivity;
import cn.fennevel.schedule.activity.LoginActivity;
import cn.fennevel.schedule.utils.Constant;
import cn.fennevel.schedule.utils.OkHttpClientManager;

import de.greenrobot.event.EventBus;

import ischapi.IschapiServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Hosts the app as Android does under Robolectric, with the ischapi stand-in on a free port and
 * the ischapi.url setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /** A site around (31.2304, 121.4737), 500 m; driver01 has plan 7, ops02 none. */
    static final String DATA = "{\"users\":[{\"userName\":\"driver01\",\"password\":\"123456\",\"staffCustumNum\":\"D001\"},"
            + "{\"userName\":\"ops02\",\"password\":\"abc\",\"staffCustumNum\":\"O002\"}],"
            + "\"sites\":[{\"name\":\"depot\",\"lat\":31.2304,\"lng\":121.4737,\"radius\":500}],"
            + "\"plans\":[{\"planId\":7,\"userName\":\"driver01\"}],\"messages\":[%s]}";
    static final double IN_LAT = 31.2281, IN_LNG = 121.4782;   // GCJ-02 of a point inside the site
    /**
     * About 8 km north and 12 km east of the site centre, far outside its 500 m radius.
     */
    static final double OUT_LAT = 31.30, OUT_LNG = 121.60;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected IschapiServer server;
    protected SignInApplication app;

    @Before
    public void host() throws Exception {
        // EventBus keeps its default bus in a static field. Nulling it by reflection gives each
        // test a fresh bus, so subscribers registered by an earlier test's activities receive
        // nothing.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // These statics outlive a test, so the login token, user and flags are reset to a
        // logged-out start.
        Constant.LOGIN_TOKEN = "";
        Constant.user = "";
        Constant.isExit = false;
        Constant.isPushMessage = false;
        Constant.isScheduleNotification = false;
        app = (SignInApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // An empty string leaves the messages array in DATA empty.
        startServer("");
        idle();
    }

    /** ischapi.url stays on this machine's (stopped) server: no request leaves it. */
    @After
    public void stopServer() {
        server.stop();
    }

    protected void startServer(String messages) throws Exception {
        // A test may restart the server with other messages, so the old one is stopped first.
        if (server != null) {
            server.stop();
        }
        // Each start gets a new temporary file, deleted by the TemporaryFolder rule after the
        // test.
        File data = tmp.newFile();
        Files.write(data.toPath(), String.format(DATA, messages).getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, read back through getPort.
        server = IschapiServer.start(0, data);
        // Points the app at this server by setting the system property named by
        // OkHttpClientManager.SERVER_PROPERTY to the server's base URL.
        System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/ischapi/");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor("timed out", condition);
    }

    protected static void waitFor(String failure, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, ten seconds from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs callbacks that other threads posted to the main
            // looper. The condition is checked before the deadline, so it always runs at least
            // once.
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue(failure, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        // Compares with the latest toast only, so an earlier toast with the same text also passes
        // unless ShadowToast.reset ran first.
        waitFor("no toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity that the app asked for last, as Android would. */
    protected <T extends Activity> T startNext(Class<T> type) throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so each started activity is consumed once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // When the app started a different activity, the test fails with that activity's class
        // name as the message.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return track(Robolectric.buildActivity(type, intent)).get();
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Sets the screen up and, as Android does once it shows, destroys the finished ones. */
    protected <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        controller.setup();
        // Reaping after setup means a screen that finished while its successor started is
        // destroyed only once the successor is up.
        reap();
        screens.add(controller);
        return controller;
    }

    protected void reap() {
        // Iterates a copy because finished screens are removed from the list inside the loop.
        for (ActivityController<?> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                screens.remove(screen);
            }
        }
    }

    protected LoginActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return track(Robolectric.buildActivity(LoginActivity.class, launcher)).get();
    }

    protected void typeAndLogin(LoginActivity login, String user, String password) {
        ((android.widget.EditText) login.findViewById(R.id.et_userName)).setText(user);
        ((android.widget.EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.rl_login).performClick();
    }

    protected HomeActivity loginToHome(String user, String password) throws Exception {
        typeAndLogin(launch(), user, password);
        HomeActivity home = startNext(HomeActivity.class);
        idle();
        return home;
    }

    /**
     * Static, so it counts fixes across the whole run. Each fix's elapsed time is the current
     * clock plus 10 s per fix so far; a third fix carries 30 s ahead.
     */
    private static long fixes;

    protected static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // updates are asked for every 5 s: each fix is taken as 10 s after the last
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + ++fixes * 10_000_000_000L);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
