/*
 * Robolectric tests of the login flow, each launching LoginActivity through helpers inherited from
 * AppHost and checking views, toasts, started activities and the stored login state. They cover
 * the first screen and push registration, a good login that keeps the token in Constant, SPUtils
 * and ACache, the input, credential and network error toasts, auto-login on the next start or on a
 * push, cancelling from the progress dialog, the forgot-password and location-permission answers,
 * pressing back twice to exit, and the boot broadcast.
 */
package cn.fennevel.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import cn.fennevel.schedule.activity.HomeActivity;
import cn.fennevel.schedule.activity.LoginActivity;
import cn.fennevel.schedule.utils.ACache;
import cn.fennevel.schedule.utils.Constant;
import cn.fennevel.schedule.utils.SPUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class LoginTest extends AppHost {

    @Test
    public void startShowsLoginAndRegistersPush() {
        LoginActivity login = launch();
        idle();
        assertTrue(login.findViewById(R.id.rl_login).isShown());
        assertEquals(1, app.getList().size());
        assertFalse(Constant.devToken.isEmpty());
        // The device token copied into Constant must equal the one kept under device_token in the
        // push_agent preferences file.
        assertEquals(Constant.devToken, app.getSharedPreferences("push_agent", 0).getString("device_token", null));
    }

    @Test
    public void loginKeepsTokenAndOpensHome() throws Exception {
        HomeActivity home = loginToHome("driver01", "123456");
        assertFalse(Constant.LOGIN_TOKEN.isEmpty());
        assertEquals("driver01", Constant.user);
        assertTrue(SPUtils.getBoolean(app, "isLogin"));
        assertEquals(Constant.LOGIN_TOKEN, ACache.get(app).getAsString("loginToken"));
        assertTrue(home.findViewById(R.id.rGroup_home).isShown());
    }

    @Test
    public void loginErrors() throws Exception {
        LoginActivity login = launch();
        // A user name of a single space must give the empty-name toast, so blank input counts as
        // empty.
        typeAndLogin(login, " ", "123456");
        waitForToast("用户名不能为空");
        typeAndLogin(login, "driver01", "");
        waitForToast("密码不能为空");
        // Neither input error may show a dialog, so the progress dialog opens only after both
        // fields pass their checks.
        assertNull(ShadowDialog.getLatestDialog());

        typeAndLogin(login, "driver01", "wrong");
        waitForToast("用户名或密码错误");
        // A refused login must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the server stopped, the same good credentials must give the network toast instead
        // of the wrong-credentials one.
        server.stop();
        typeAndLogin(login, "driver01", "123456");
        waitForToast("请检查网络");
    }

    @Test
    public void autoLoginOnNextStartAndOnPush() throws Exception {
        loginToHome("driver01", "123456").finish();
        // Clearing the in-memory token makes the next launch prove that it logs in again from
        // stored state; the assert below needs a new non-empty token.
        Constant.LOGIN_TOKEN = "";
        launch();
        startNext(HomeActivity.class).finish();
        assertFalse(Constant.LOGIN_TOKEN.isEmpty());

        // With isLogin false the launch must stay on the login screen; only the push notification
        // below moves it to HomeActivity and finishes LoginActivity.
        SPUtils.putBoolean(app, "isLogin", false);
        LoginActivity login = launch();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        UMessage message = new UMessage();
        message.title = "调度通知";
        PushAgent.getInstance(app).getMessageHandler().getNotification(app, message);
        startNext(HomeActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void backOnProgressDialogCancelsLogin() throws Exception {
        LoginActivity login = launch();
        typeAndLogin(login, "driver01", "123456");
        Dialog progress = ShadowDialog.getLatestDialog();
        // A released back key on the progress dialog cancels the running request.
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitForToast("取消请求");
        // The sleep gives a late reply of the cancelled request time to arrive, and idle runs its
        // callbacks, so the asserts below show that it was ignored.
        Thread.sleep(500);
        idle();
        assertFalse(progress.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A new login after the cancel must still reach HomeActivity.
        typeAndLogin(login, "driver01", "123456");
        startNext(HomeActivity.class);
    }

    @Test
    public void forgotPasswordAndPermissionAnswers() throws Exception {
        LoginActivity login = launch();
        click(login.findViewById(R.id.tv_forgetPwd));
        waitForToast("忘记密码");
        String[] permission = {android.Manifest.permission.ACCESS_COARSE_LOCATION};
        login.onRequestPermissionsResult(1, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForToast("获取定位权限成功");
        login.onRequestPermissionsResult(1, permission, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("拒绝获取定位权限将不能正常使用");
    }

    @Test
    public void backTwiceOnLoginClosesApp() {
        LoginActivity login = launch();
        // The first back press must only arm the exit; the second, sent straight after, finishes
        // the activity and kills the process.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void bootStartsLogin() {
        // The boot-completed broadcast must start LoginActivity.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
