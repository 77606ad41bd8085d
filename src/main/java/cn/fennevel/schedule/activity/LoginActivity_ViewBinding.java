/*
 * Binds LoginActivity's two input fields, its login row and its forgot-password text from a root
 * view into the activity's fields, and sends clicks on the last two to the activity's onClick. The
 * one-argument constructor takes the decor view as the root, so it needs the content view to be
 * set first. unbind clears the fields and listeners once; a second call throws.
 */
package cn.fennevel.schedule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fennevel.schedule.R;

/**
 * Of the four ids in LoginActivity's @OnClick, onClick handles only rl_login (2131427431) and
 * tv_forgetPwd (2131427434); those two are bound here.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginButtonView;
  private View forgetPwdView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Lookups below search the whole window, so the login layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mPwd'", EditText.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'mUserName'", EditText.class);
    // The same view serves both as the mLoginButton field and as a click source, so it is fetched
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.rl_login, "field 'mLoginButton' and method 'onClick'");
    target.mLoginButton = Utils.castView(view, R.id.rl_login, "field 'mLoginButton'", RelativeLayout.class);
    loginButtonView = view;
    // target.onClick receives the clicked view and must branch on its id, because both listeners
    // call the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetPwd, "field 'mForgetPwd' and method 'onClick'");
    target.mForgetPwd = Utils.castView(view, R.id.tv_forgetPwd, "field 'mForgetPwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran; failing here exposes a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPwd = null;
    target.mUserName = null;
    target.mLoginButton = null;
    target.mForgetPwd = null;

    // The listeners capture target, so they are removed to let the activity be collected.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
