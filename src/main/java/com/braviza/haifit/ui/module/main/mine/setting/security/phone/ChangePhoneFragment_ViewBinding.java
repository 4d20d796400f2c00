/*
 * Wires ChangePhoneFragment's five views from its root view into the fragment's fields. Clicks on
 * the get-code label and the confirm button both go to the fragment's single onClick through one
 * shared debouncing listener. The binding keeps its own references to those two views so unbind
 * can detach the listener after clearing the fragment's fields.
 */
package com.braviza.haifit.ui.module.main.mine.setting.security.phone;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.MyButton;
import com.braviza.haifit.views.MyEditText;

public class ChangePhoneFragment_ViewBinding implements Unbinder {
  private ChangePhoneFragment target;

  /**
   * Kept apart from the fragment field so the listener can still be removed in unbind after that
   * field is nulled.
   */
  private View viewGetCode;

  private View viewConfirm;

  @UiThread
  public ChangePhoneFragment_ViewBinding(final ChangePhoneFragment target, View source) {
    this.target = target;

    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not reach
    // onClick twice.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    View view;
    target.tvChangeCurrent = Utils.findRequiredViewAsType(source, R.id.tv_change_current, "field 'tvChangeCurrent'", TextView.class);
    target.etChangeAccount = Utils.findRequiredViewAsType(source, R.id.et_change_account, "field 'etChangeAccount'", MyEditText.class);
    target.etChangeCode = Utils.findRequiredViewAsType(source, R.id.et_change_code, "field 'etChangeCode'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_change_get_code, "field 'tvChangeGetCode' and method 'onClick'");
    target.tvChangeGetCode = Utils.castView(view, R.id.tv_change_get_code, "field 'tvChangeGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.mbtn_change_confirm, "field 'mbtnChangeConfirm' and method 'onClick'");
    target.mbtnChangeConfirm = Utils.castView(view, R.id.mbtn_change_confirm, "field 'mbtnChangeConfirm'", MyButton.class);
    viewConfirm = view;
    view.setOnClickListener(onClick);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChangeCurrent = null;
    target.etChangeAccount = null;
    target.etChangeCode = null;
    target.tvChangeGetCode = null;
    target.mbtnChangeConfirm = null;

    // The shared listener captures the fragment, so removing it here stops these views from
    // keeping the fragment reachable.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
