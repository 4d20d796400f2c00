/*
 * Binds the temperature setting page's switch row, interval container and interval row to the
 * fragment's fields, and sends clicks on the interval row to onViewClicked. unbind undoes both and
 * may run only once.
 */
package com.braviza.haifit.ui.module.main.device.temperature;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.LeftRightTextView;

public class TemperatureSettingFragment_ViewBinding implements Unbinder {
  private TemperatureSettingFragment target;

  /**
   * Kept apart from the target so that unbind can still reach the interval row and detach its
   * listener after the target is released.
   */
  private View lrtvTempIntervalView;

  @UiThread
  public TemperatureSettingFragment_ViewBinding(final TemperatureSettingFragment target, View source) {
    this.target = target;

    target.lrtvTempSwitch = Utils.findRequiredViewAsType(source, R.id.lrtv_temp_switch, "field 'lrtvTempSwitch'", LeftRightTextView.class);
    target.llTempInterval = Utils.findRequiredViewAsType(source, R.id.ll_temp_interval, "field 'llTempInterval'", LinearLayout.class);
    // Looked up once as a plain View and then cast, so the same instance fills the field and takes
    // the listener; a missing id makes this lookup throw.
    View view = Utils.findRequiredView(source, R.id.lrtv_temp_interval, "field 'lrtvTempInterval' and method 'onViewClicked'");
    target.lrtvTempInterval = Utils.castView(view, R.id.lrtv_temp_interval, "field 'lrtvTempInterval'", LeftRightTextView.class);
    lrtvTempIntervalView = view;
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
    TemperatureSettingFragment target = this.target;
    // A second unbind throws rather than nulling fields of a fragment that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrtvTempSwitch = null;
    target.llTempInterval = null;
    target.lrtvTempInterval = null;

    lrtvTempIntervalView.setOnClickListener(null);
    lrtvTempIntervalView = null;
  }
}
