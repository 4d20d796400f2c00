/*
 * Connects the emergency contacts fragment to its layout. The constructor looks up the SOS switch
 * row, the contact container and the contact number row by id and stores them in the fragment's
 * fields, throwing if any is missing or has another type. unbind sets the three fields to null and
 * throws on a second call, because the first call cleared target.
 */
package com.braviza.haifit.ui.module.main.device.sos;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.LeftRightTextView;

public class EmergencyContactsFragment_ViewBinding implements Unbinder {
  private EmergencyContactsFragment target;

  @UiThread
  public EmergencyContactsFragment_ViewBinding(EmergencyContactsFragment target, View source) {
    this.target = target;

    target.lrtvSosSet = Utils.findRequiredViewAsType(source, R.id.lrtv_sos_set, "field 'lrtvSosSet'", LeftRightTextView.class);
    target.llEmergencyContracts = Utils.findRequiredViewAsType(source, R.id.ll_emergency_contracts, "field 'llEmergencyContracts'", LinearLayout.class);
    target.lrtvEmergencyContracts = Utils.findRequiredViewAsType(source, R.id.lrtv_emergency_contracts, "field 'lrtvEmergencyContracts'", LeftRightTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrtvSosSet = null;
    target.llEmergencyContracts = null;
    target.lrtvEmergencyContracts = null;
  }
}
