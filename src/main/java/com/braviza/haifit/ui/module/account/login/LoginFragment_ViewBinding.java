/*
 * Connects LoginFragment's annotated fields and handlers to views in its layout, and undoes this
 * in unbind. Each click target gets a DebouncingOnClickListener that forwards to target.onClick,
 * and the password checkbox forwards to onCheckedChanged. The views that get listeners are kept in
 * fields so unbind can detach those listeners. findRequiredView throws when an id is missing from
 * source, using the description string in its message.
 */
package com.braviza.haifit.ui.module.account.login;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.MyButton;
import com.braviza.haifit.views.MyEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private LoginFragment target;

  /**
   * Each view field below exists only so unbind can remove its listener.
   */
  private View viewTitleLeft;

  private View viewTitleRight;

  private View viewLogin;

  private View viewPasswordVisible;

  private View viewRegister;

  private View viewForgetPassword;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised if the view is missing
    // or has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_title_left, "field 'tv_title_left' and method 'onClick'");
    target.tv_title_left = Utils.castView(view, R.id.tv_title_left, "field 'tv_title_left'", TextView.class);
    viewTitleLeft = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right' and method 'onClick'");
    target.tv_title_right = Utils.castView(view, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The input fields get no listeners, so they need no view field for unbind.
    target.et_account_phone = Utils.findRequiredViewAsType(source, R.id.et_account_phone, "field 'et_account_phone'", MyEditText.class);
    target.et_account_email = Utils.findRequiredViewAsType(source, R.id.et_account_email, "field 'et_account_email'", MyEditText.class);
    target.medt_input_psw = Utils.findRequiredViewAsType(source, R.id.medt_input_psw, "field 'medt_input_psw'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.mbtn_login, "field 'mbtn_login' and method 'onClick'");
    target.mbtn_login = Utils.castView(view, R.id.mbtn_login, "field 'mbtn_login'", MyButton.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The checkbox is bound only for its listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.cb_login_password_is_visible, "method 'onCheckedChanged'");
    viewPasswordVisible = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    // Register and forgot-password are bound only to onClick and have no fragment fields.
    view = Utils.findRequiredView(source, R.id.tv_login_register, "method 'onClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_forget_psw, "method 'onClick'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view references so it holds no views after unbinding.
    target.tv_title_left = null;
    target.tv_title_right = null;
    target.et_account_phone = null;
    target.et_account_email = null;
    target.medt_input_psw = null;
    target.mbtn_login = null;

    // Detaches each listener so the views no longer reach the fragment.
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    ((CompoundButton) viewPasswordVisible).setOnCheckedChangeListener(null);
    viewPasswordVisible = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
  }
}
