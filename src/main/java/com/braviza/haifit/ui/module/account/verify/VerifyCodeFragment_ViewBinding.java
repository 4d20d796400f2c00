/*
 * Binds the verify-code page's views and handlers onto VerifyCodeFragment, and removes them again
 * later. The constructor finds each view by id under the given root and stores the typed views in
 * the fragment's fields. It sends taps on four views through one shared debouncing listener to the
 * fragment's onClick, and sends the password-visibility checkbox to onCheckedChanged. unbind may
 * run only once after construction: it clears the fragment's fields, detaches every listener and
 * drops its own view references.
 */
package com.braviza.haifit.ui.module.account.verify;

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

public class VerifyCodeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats a null here as a second call.
   */
  private VerifyCodeFragment target;

  /**
   * These references let unbind detach listeners after the fragment's fields are nulled;
   * viewVisible is the only reference to the checkbox, which has no fragment field.
   */
  private View viewPhone;

  private View viewEmail;

  private View viewGetCode;

  private View viewRegister;

  private View viewVisible;

  @UiThread
  public VerifyCodeFragment_ViewBinding(final VerifyCodeFragment target, View source) {
    this.target = target;

    // One listener serves the phone, email, get-code and register views, so the fragment's onClick
    // must tell them apart by the clicked view's id.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    View view;
    // Throws with this description if the layout lacks the id, so a missing view fails at bind
    // time instead of later.
    view = Utils.findRequiredView(source, R.id.tv_register_phone, "field 'tvRegisterPhone' and method 'onClick'");
    target.tvRegisterPhone = Utils.castView(view, R.id.tv_register_phone, "field 'tvRegisterPhone'", TextView.class);
    viewPhone = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.tv_register_email, "field 'tvRegisterEmail' and method 'onClick'");
    target.tvRegisterEmail = Utils.castView(view, R.id.tv_register_email, "field 'tvRegisterEmail'", TextView.class);
    viewEmail = view;
    view.setOnClickListener(onClick);
    target.etRegisterAccount = Utils.findRequiredViewAsType(source, R.id.et_register_account, "field 'etRegisterAccount'", MyEditText.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register_get_code, "field 'tvRegisterGetCode' and method 'onClick'");
    target.tvRegisterGetCode = Utils.castView(view, R.id.tv_register_get_code, "field 'tvRegisterGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(onClick);
    target.etRegisterPsw = Utils.findRequiredViewAsType(source, R.id.et_register_psw, "field 'etRegisterPsw'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.mbtn_register, "field 'mbtnRegister' and method 'onClick'");
    target.mbtnRegister = Utils.castView(view, R.id.mbtn_register, "field 'mbtnRegister'", MyButton.class);
    viewRegister = view;
    view.setOnClickListener(onClick);
    // The checkbox is bound only for its listener, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.cb_register_password_is_visible, "method 'onCheckedChanged'");
    viewVisible = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCodeFragment target = this.target;
    // A second unbind fails at once instead of dereferencing the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegisterPhone = null;
    target.tvRegisterEmail = null;
    target.etRegisterAccount = null;
    target.etRegisterCode = null;
    target.tvRegisterGetCode = null;
    target.etRegisterPsw = null;
    target.mbtnRegister = null;

    // Detaching the listeners drops their references to the fragment, so these views can no longer
    // call into it.
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewEmail.setOnClickListener(null);
    viewEmail = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    ((CompoundButton) viewVisible).setOnCheckedChangeListener(null);
    viewVisible = null;
  }
}
