/*
 * Assigns the fragment's view fields by resource id after the base binding has run, and sends
 * debounced clicks on the measure button to onViewClicked. unbind reverses this: it clears the
 * same fields, detaches the click listener and then unbinds the base.
 */
package com.braviza.haifit.ui.module.main.health.pressure;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment_ViewBinding;
import com.braviza.haifit.views.histogram.BloodPressureHistogramView;

public class BloodPressureFragment_ViewBinding extends SwitchDateFragment_ViewBinding {
  private BloodPressureFragment target;

  private View btnBloodPressureTestView;

  @UiThread
  public BloodPressureFragment_ViewBinding(final BloodPressureFragment target, View source) {
    // Base-class bindings are made before the fields declared on this fragment.
    super(target, source);

    this.target = target;

    // Each required lookup throws IllegalStateException when the id is missing from the inflated
    // layout. Renaming a view id therefore needs a matching change here and in the fragment's
    // @BindView.
    target.nsv_blood_pressure = Utils.findRequiredViewAsType(source, R.id.nsv_blood_pressure, "field 'nsv_blood_pressure'", NestedScrollView.class);
    target.view_blood_pressure_histogram = Utils.findRequiredViewAsType(source, R.id.view_blood_pressure_histogram, "field 'view_blood_pressure_histogram'", BloodPressureHistogramView.class);
    target.tvSwitchDateTime = Utils.findRequiredViewAsType(source, R.id.tv_switch_date_time, "field 'tvSwitchDateTime'", TextView.class);
    target.tvTotalData = Utils.findRequiredViewAsType(source, R.id.tv_total_data, "field 'tvTotalData'", TextView.class);
    target.tvCommonUnit = Utils.findRequiredViewAsType(source, R.id.tv_common_unit, "field 'tvCommonUnit'", TextView.class);
    target.tvCommonContent = Utils.findRequiredViewAsType(source, R.id.tv_common_content, "field 'tvCommonContent'", TextView.class);
    target.tvPressureLow = Utils.findRequiredViewAsType(source, R.id.tv_pressure_low, "field 'tvPressureLow'", TextView.class);
    target.tvPressureHigh = Utils.findRequiredViewAsType(source, R.id.tv_pressure_high, "field 'tvPressureHigh'", TextView.class);
    target.tvPressureGone = Utils.findRequiredViewAsType(source, R.id.tv_pressure_gone, "field 'tvPressureGone'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_blood_pressure_test, "field 'btnBloodPressureTest' and method 'onViewClicked'");
    target.btnBloodPressureTest = Utils.castView(view, R.id.btn_blood_pressure_test, "field 'btnBloodPressureTest'", Button.class);
    // The button view is kept separately so unbind can detach its listener after the fragment
    // field is nulled.
    btnBloodPressureTestView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's reset has
    // run on the main thread, so a fast double tap toggles flag once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvLeftPressure = Utils.findRequiredViewAsType(source, R.id.tv_left_pressure, "field 'tvLeftPressure'", TextView.class);
    target.tvRightPressure = Utils.findRequiredViewAsType(source, R.id.tv_right_pressure, "field 'tvRightPressure'", TextView.class);
    target.rvPressureList = Utils.findRequiredViewAsType(source, R.id.rv_pressure_list, "field 'rvPressureList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BloodPressureFragment target = this.target;
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsv_blood_pressure = null;
    target.view_blood_pressure_histogram = null;
    target.tvSwitchDateTime = null;
    target.tvTotalData = null;
    target.tvCommonUnit = null;
    target.tvCommonContent = null;
    target.tvPressureLow = null;
    target.tvPressureHigh = null;
    target.tvPressureGone = null;
    target.btnBloodPressureTest = null;
    target.tvLeftPressure = null;
    target.tvRightPressure = null;
    target.rvPressureList = null;

    // Detaching the listener stops a late click from calling onViewClicked on a fragment whose
    // fields are now null.
    btnBloodPressureTestView.setOnClickListener(null);
    btnBloodPressureTestView = null;

    // The base unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
