/*
 * Signs a user in against the login URL and opens HomeActivity on success. Credentials come from
 * the two input fields when the login button is pressed. They come from the cache for an automatic
 * login, which runs at startup when the stored isLogin flag is true and Constant.isExit is false,
 * or when a "loginApp" string arrives over EventBus. login posts the request with the loginSuccess
 * and loginFail codes, and handleUiMessage reacts to those codes by closing the progress dialog
 * and, on success, saving token, user data and the isLogin flag. onCreate binds views and
 * registers with EventBus, and onDestroy undoes both.
 */
package cn.fennevel.schedule.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.base.BaseActivity;
import cn.fennevel.schedule.bean.CaptchaBean;
import cn.fennevel.schedule.bean.LoginInfoBean;
import cn.fennevel.schedule.model.LoginParam;
import cn.fennevel.schedule.utils.BlowfishECBUtil;
import cn.fennevel.schedule.utils.Constant;
import cn.fennevel.schedule.utils.LogUtil;
import cn.fennevel.schedule.utils.RequestUtils;
import cn.fennevel.schedule.utils.SPUtils;
import cn.fennevel.schedule.utils.ToastUtils;
import cn.fennevel.schedule.utils.URLS;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity {

    private final String TAG = "LoginActivity";
    @BindView(R.id.et_pwd)
    EditText mPwd;
    @BindView(R.id.et_userName)
    EditText mUserName;
    @BindView(R.id.rl_login)
    RelativeLayout mLoginButton;
    @BindView(R.id.tv_forgetPwd)
    TextView mForgetPwd;
    /**
     * Created in onCreate and used by handleUiMessage to parse the captcha and login replies.
     */
    Gson gson;
    private Unbinder mUnbinder;
    private ProgressDialog pd;
    /**
     * passWord and userName hold the credentials of the current attempt; login sends them and the
     * success branch of handleUiMessage caches them, so they must be set before login runs.
     */
    private String passWord;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        setContentView(R.layout.activity_login);

        // Views must be bound before autoLogin below writes into mUserName and mPwd.
        mUnbinder = ButterKnife.bind(this);

        // Registration lets onEventMainThread receive the "loginApp" string; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        gson = new Gson();
        checkPermissions();

        // isLogin is written true only after a successful login, so automatic login runs only once
        // credentials have been cached; a set Constant.isExit flag skips it.
        boolean isLogin = SPUtils.getBoolean(LoginActivity.this, "isLogin");
        if (!Constant.isExit && isLogin) {
            autoLogin();
        }

    }

    /**
     * Reads the cached userName and passWord into the fields and the input boxes, then sends them
     * without going through checkInput, showing the progress dialog before the request.
     */
    private void autoLogin() {
        initProgressDialog();
        userName = mACache.getAsString("userName");
        passWord = mACache.getAsString("passWord");
        mUserName.setText(userName);
        mPwd.setText(passWord);
        login();
    }

    /**
     * Asks for coarse location only on API 23 and above, where runtime permissions exist; request
     * code 1 is the value onRequestPermissionsResult matches.
     */
    public void checkPermissions() {

        if (Build.VERSION.SDK_INT >= 23) {
            int checkPermission = ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION);//检查此权限是否授权
            if (checkPermission != PackageManager.PERMISSION_GRANTED) { //没有权限申请一下
                ActivityCompat.requestPermissions(this, new String[]{ACCESS_COARSE_LOCATION}, 1);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as when the request is interrupted, falls into the
                // denied branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToast(this, "获取定位权限成功");
                } else {
                    ToastUtils.showToast(this, "拒绝获取定位权限将不能正常使用");
                }
                break;
        }

    }

    @OnClick({2131427431, 2131427434, 2131427438, 2131427439})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_login:
                // checkInput returns true when a field is empty, so the request only goes out when
                // both fields hold non-blank text.
                if (!checkInput()) {

                    // Values are trimmed, matching checkInput, which treats whitespace-only input
                    // such as "  " as empty.
                    passWord = mPwd.getText().toString().trim();
                    userName = mUserName.getText().toString().trim();

                    login();
                    initProgressDialog();

                }
                break;
            case R.id.tv_forgetPwd:
                ToastUtils.showToast(this, "忘记密码");
                break;

        }
    }

    /**
     * 初始化请求数据对话框
     */
    public void initProgressDialog() {
        pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setMessage("请求中，请稍后...");
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        // The listener consumes every key event by returning true; on release of Back it cancels
        // the pending RequestUtils request and closes the dialog, so backing out also stops the
        // request.
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    ToastUtils.showToast(LoginActivity.this, "取消请求");
                    RequestUtils.getInstance().cancelRequest();
                    dialog.dismiss();
                }
                return true;
            }
        });
        pd.show();
    }

    /**
     * Shows the dialog and requests a captcha; the reply arrives in handleUiMessage under
     * qryCaptchaSuccess or qryCaptchaFail.
     */
    public void requestCaptcha() {
        initProgressDialog();
        RequestUtils.getInstance().getJsonRequest(mUiHandler, this, Constant.qryCaptcha, null,
                Constant.qryCaptchaSuccess, Constant.qryCaptchaFail, Constant.qryCaptchaSuccess, Constant.qryCaptchaFail);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case Constant.qryCaptchaSuccess:
                CaptchaBean captchaBean = gson.fromJson(msg.obj.toString(), CaptchaBean.class);
                int error = captchaBean.getErrCode();
                if (error == 0) {
                    CaptchaBean.ResultBean result = captchaBean.getResult();
                    result.getCaptchaId();
                } else {
                    closeProgress();
                    ToastUtils.showToast(this, "请求captchaId错误");
                }
                break;
            case Constant.qryCaptchaFail:
                closeProgress();
                ToastUtils.showToast(this, "请求验证id失败");
                break;

            case Constant.loginSuccess:
                closeProgress();
                ToastUtils.showToast(this, "msg.obj.toString()");
                LoginInfoBean loginInfoBean = gson.fromJson(msg.obj.toString(), LoginInfoBean.class);
                if (loginInfoBean != null) {
                    ToastUtils.showToast(this, loginInfoBean.toString());
                    int errCode = loginInfoBean.getErrCode();
                    // errCode 0 marks a successful login; any other value leaves the user on this
                    // screen with the server's errMsg shown.
                    if (errCode == 0) {
                        LoginInfoBean.ResultBean result = loginInfoBean.getResult();
                        // Token, staff number and user name go into static Constant fields for use
                        // outside this activity; Constant.pwd receives the password after
                        // BlowfishECBUtil.encryptBase64.
                        Constant.LOGIN_TOKEN = result.getToken();
                        Constant.staffCustumNum = result.getStaffCustumNum();
                        Constant.user = userName;

                        BlowfishECBUtil blowfishECBUtil = new BlowfishECBUtil();

                        Constant.pwd = blowfishECBUtil.encryptBase64(passWord);
                        mACache.put("loginToken", Constant.LOGIN_TOKEN);
                        // Storing isLogin true together with the cached credentials is what makes
                        // onCreate call autoLogin on a later start.
                        SPUtils.putBoolean(this, "isLogin", true);
                        mACache.put("userName", userName);
                        mACache.put("passWord", passWord);

                        ToastUtils.showToast(this, "登录成功");
                        Intent intent = new Intent(this, HomeActivity.class);
                        startActivity(intent);
                        Constant.isExit = false;
                        // finish removes the login screen so Back from HomeActivity does not
                        // return to it.
                        finish();
                    } else {
                        ToastUtils.showToast(this, loginInfoBean.getErrMsg());
                    }
                }

                break;

            case Constant.loginFail:
                closeProgress();
                ToastUtils.showToast(this, "请检查网络");
                break;

        }
    }

    /**
     * 关闭对话框
     */
    public void closeProgress() {
        // pd is null until initProgressDialog has run once, so a reply handled before any dialog
        // was built does not fail here.
        if (pd != null)
            pd.dismiss();
    }

    /**
     * Wraps the current userName and passWord in a LoginParam and posts it as JSON to
     * URLS.loginUrl; the result codes passed here are the ones handleUiMessage switches on.
     */
    public void login() {
        LoginParam loginParam = new LoginParam();
        loginParam.setPassword(passWord);
        loginParam.setUserName(userName);

        RequestUtils.getInstance().postJsonRequest(mUiHandler, this, URLS.loginUrl, loginParam,
                Constant.loginSuccess, Constant.loginFail, Constant.loginSuccess, Constant.loginFail);
    }

    /**
     * 判断输入框是否为空
     *
     * @return true：为空
     */
    public boolean checkInput() {
        // Both fields are checked without an early return, so with both empty the user sees two
        // toasts and the result is true.
        boolean isEmpty = false;
        String userName = mUserName.getText().toString();
        String pwd = mPwd.getText().toString();

        if (TextUtils.isEmpty(userName.trim())) {
            ToastUtils.showToast(this, "用户名不能为空");
            isEmpty = true;
        }
        if (TextUtils.isEmpty(pwd.trim())) {
            ToastUtils.showToast(this, "密码不能为空");
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * A "loginApp" string posted on the bus sets Constant.isPushMessage and starts an automatic
     * login with the cached credentials; any other string is ignored.
     */
    public void onEventMainThread(String message) {
        if (message.equals("loginApp")) {
            Constant.isPushMessage = true;
            autoLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


}
