/*
 * Binds the contacts page's state text and allow button onto ContactsFragment, and sends debounced
 * taps on the button to onViewClicked. unbind may run only once; it nulls both fields and detaches
 * the listener.
 */
package com.braviza.haifit.ui.module.main.device.contracs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  /**
   * A separate reference, so the listener can still be removed after the fragment's field is
   * nulled.
   */
  private View btnContactsAllowView;

  @UiThread
  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    this.target = target;

    target.tvContactsState = Utils.findRequiredViewAsType(source, R.id.tv_contacts_state, "field 'tvContactsState'", TextView.class);
    // One lookup serves both the field and the click binding, so a missing id fails the binding
    // for both.
    View view = Utils.findRequiredView(source, R.id.btn_contacts_allow, "field 'btnContactsAllow' and method 'onViewClicked'");
    target.btnContactsAllow = Utils.castView(view, R.id.btn_contacts_allow, "field 'btnContactsAllow'", Button.class);
    btnContactsAllowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContactsState = null;
    target.btnContactsAllow = null;

    // Removing the listener drops its reference to the fragment.
    btnContactsAllowView.setOnClickListener(null);
    btnContactsAllowView = null;
  }
}
