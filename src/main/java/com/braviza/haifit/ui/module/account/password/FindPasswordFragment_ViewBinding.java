/*
 * Fills FindPasswordFragment's five view fields from the given view and routes clicks on the
 * get-code label and the confirm button into its onClick; unbind undoes both.
 */
package com.braviza.haifit.ui.module.account.password;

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

public class FindPasswordFragment_ViewBinding implements Unbinder {
  private FindPasswordFragment target;

  /**
   * The two clicked views are kept so that unbind can remove their listeners.
   */
  private View viewGetCode;

  private View viewConfirm;

  @UiThread
  public FindPasswordFragment_ViewBinding(final FindPasswordFragment target, View source) {
    this.target = target;

    // One listener serves both views, and onClick tells them apart by view id; the library's
    // debouncing drops a click that comes too soon after another.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    View view;
    target.etFindAccount = Utils.findRequiredViewAsType(source, R.id.et_find_account, "field 'etFindAccount'", MyEditText.class);
    target.etFindCode = Utils.findRequiredViewAsType(source, R.id.et_find_code, "field 'etFindCode'", MyEditText.class);
    // Looking the view up first and casting it second lets a missing view report both the field
    // and the click method that need it.
    view = Utils.findRequiredView(source, R.id.tv_find_get_code, "field 'tvFindGetCode' and method 'onClick'");
    target.tvFindGetCode = Utils.castView(view, R.id.tv_find_get_code, "field 'tvFindGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(onClick);
    target.etFindPsw = Utils.findRequiredViewAsType(source, R.id.et_find_psw, "field 'etFindPsw'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.mbtn_find_confirm, "field 'mbtnFindConfirm' and method 'onClick'");
    target.mbtnFindConfirm = Utils.castView(view, R.id.mbtn_find_confirm, "field 'mbtnFindConfirm'", MyButton.class);
    viewConfirm = view;
    view.setOnClickListener(onClick);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordFragment target = this.target;
    // Unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFindAccount = null;
    target.etFindCode = null;
    target.tvFindGetCode = null;
    target.etFindPsw = null;
    target.mbtnFindConfirm = null;

    // Detaching the listeners stops clicks from reaching the fragment after its fields are nulled.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
