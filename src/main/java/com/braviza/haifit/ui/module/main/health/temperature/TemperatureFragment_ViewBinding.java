/*
 * Connects TemperatureFragment's annotated fields to views in its layout and routes button clicks
 * to onViewClicked. The constructor looks each view up by id, and unbind clears the same fields
 * and the click listener before handing over to the base binding. One instance serves one bind and
 * one unbind.
 */
package com.braviza.haifit.ui.module.main.health.temperature;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment_ViewBinding;
import com.braviza.haifit.views.histogram.TempHistogramView;

public class TemperatureFragment_ViewBinding extends SwitchDateFragment_ViewBinding {
  private TemperatureFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment field is nulled.
   */
  private View btnTemperatureTestView;

  @UiThread
  public TemperatureFragment_ViewBinding(TemperatureFragment target, View source) {
    // The base binding runs first, so the date-switch fields are bound before these.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent or the view has another type,
    // so the layout and the fields must match.
    target.nsv_temperature = Utils.findRequiredViewAsType(source, R.id.nsv_temperature, "field 'nsv_temperature'", NestedScrollView.class);
    target.view_temp_histogram = Utils.findRequiredViewAsType(source, R.id.view_temp_histogram, "field 'view_temp_histogram'", TempHistogramView.class);
    target.rg_parent = Utils.findRequiredViewAsType(source, R.id.rg_parent, "field 'rg_parent'", RadioGroup.class);
    target.tvSwitchDateTime = Utils.findRequiredViewAsType(source, R.id.tv_switch_date_time, "field 'tvSwitchDateTime'", TextView.class);
    target.tvTotalData = Utils.findRequiredViewAsType(source, R.id.tv_total_data, "field 'tvTotalData'", TextView.class);
    target.tvCommonUnit = Utils.findRequiredViewAsType(source, R.id.tv_common_unit, "field 'tvCommonUnit'", TextView.class);
    target.tvCommonContent = Utils.findRequiredViewAsType(source, R.id.tv_common_content, "field 'tvCommonContent'", TextView.class);
    target.tvLess35 = Utils.findRequiredViewAsType(source, R.id.tv_less_35, "field 'tvLess35'", TextView.class);
    target.tvBetween35 = Utils.findRequiredViewAsType(source, R.id.tv_between_35, "field 'tvBetween35'", TextView.class);
    target.tvMore37 = Utils.findRequiredViewAsType(source, R.id.tv_more_37, "field 'tvMore37'", TextView.class);
    target.tvTemperatureLow = Utils.findRequiredViewAsType(source, R.id.tv_temperature_low, "field 'tvTemperatureLow'", TextView.class);
    target.tvTemperatureHigh = Utils.findRequiredViewAsType(source, R.id.tv_temperature_high, "field 'tvTemperatureHigh'", TextView.class);
    // The button is looked up once and cast separately because the same view also receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_temperature_test, "field 'btnTemperatureTest' and method 'onViewClicked'");
    target.btnTemperatureTest = Utils.castView(view, R.id.btn_temperature_test, "field 'btnTemperatureTest'", Button.class);
    btnTemperatureTestView = view;
    // The debouncing listener ignores a repeat click in quick succession, so one tap toggles
    // measurement only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTemperatureGone = Utils.findRequiredViewAsType(source, R.id.tv_temperature_gone, "field 'tvTemperatureGone'", TextView.class);
    target.rvTemperatureList = Utils.findRequiredViewAsType(source, R.id.rv_temperature_list, "field 'rvTemperatureList'", RecyclerView.class);
    target.tvTemper = Utils.findRequiredViewAsType(source, R.id.tv_temper, "field 'tvTemper'", TextView.class);
  }

  @Override
  public void unbind() {
    TemperatureFragment target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsv_temperature = null;
    target.view_temp_histogram = null;
    target.rg_parent = null;
    target.tvSwitchDateTime = null;
    target.tvTotalData = null;
    target.tvCommonUnit = null;
    target.tvCommonContent = null;
    target.tvLess35 = null;
    target.tvBetween35 = null;
    target.tvMore37 = null;
    target.tvTemperatureLow = null;
    target.tvTemperatureHigh = null;
    target.btnTemperatureTest = null;
    target.tvTemperatureGone = null;
    target.rvTemperatureList = null;
    target.tvTemper = null;

    // Removing the listener drops the button's reference back to this binding and the fragment.
    btnTemperatureTestView.setOnClickListener(null);
    btnTemperatureTestView = null;

    // Base fields are cleared last, mirroring the constructor order.
    super.unbind();
  }
}
