/*
 * Connects `LoginActivity` to its layout by looking up the six annotated views by id, assigning
 * them to the activity's fields, and attaching click listeners to the four buttons the activity's
 * `onClick` handles. `unbind` reverses all of this and can run only once.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yc.onbus.erp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.userName_edt = Utils.findRequiredViewAsType(source, R.id.userName_edt, "field 'userName_edt'", EditText.class);
    target.userName_clear = Utils.findRequiredViewAsType(source, R.id.userName_clear, "field 'userName_clear'", ImageView.class);
    target.passWord_edt = Utils.findRequiredViewAsType(source, R.id.passWord_edt, "field 'passWord_edt'", EditText.class);
    target.passWord_clear = Utils.findRequiredViewAsType(source, R.id.passWord_clear, "field 'passWord_clear'", ImageView.class);
    target.privacy_policy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'privacy_policy'", TextView.class);
    target.user_agreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'user_agreement'", TextView.class);
    // Each button keeps a reference so its listener can be removed in `unbind`; each listener is
    // built with this binding and the target activity.
    loginButton = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    loginButton.setOnClickListener(new LoginClickListener(this, target));
    forgetPasswordButton = Utils.findRequiredView(source, R.id.btn_forget_password, "method 'onClick'");
    forgetPasswordButton.setOnClickListener(new ForgetPasswordClickListener(this, target));
    enterpriseButton = Utils.findRequiredView(source, R.id.btn_enterprise, "method 'onClick'");
    enterpriseButton.setOnClickListener(new EnterpriseClickListener(this, target));
    fingerprintButton = Utils.findRequiredView(source, R.id.btn_fingerprint, "method 'onClick'");
    fingerprintButton.setOnClickListener(new FingerprintClickListener(this, target));
  }

  private View loginButton;
  private View forgetPasswordButton;
  private View enterpriseButton;
  private View fingerprintButton;

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because `target` is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName_edt = null;
    target.userName_clear = null;
    target.passWord_edt = null;
    target.passWord_clear = null;
    target.privacy_policy = null;
    target.user_agreement = null;

    // Listeners are detached before the references are dropped so the views stop holding them.
    loginButton.setOnClickListener(null);
    loginButton = null;
    forgetPasswordButton.setOnClickListener(null);
    forgetPasswordButton = null;
    enterpriseButton.setOnClickListener(null);
    enterpriseButton = null;
    fingerprintButton.setOnClickListener(null);
    fingerprintButton = null;
  }
}
