/*
 * Puts the agreement page's web view into UserAgreementFragment and clears it on unbind;
 * BaseFragment calls unbind once, in onDetach or before binding a new view.
 */
package com.braviza.haifit.ui.module.account.login;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class UserAgreementFragment_ViewBinding implements Unbinder {
  private UserAgreementFragment target;

  @UiThread
  public UserAgreementFragment_ViewBinding(UserAgreementFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout lacks this id or the view is not a
    // WebView.
    target.wvUserAgreement = Utils.findRequiredViewAsType(source, R.id.wv_user_agreement, "field 'wvUserAgreement'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvUserAgreement = null;
  }
}
