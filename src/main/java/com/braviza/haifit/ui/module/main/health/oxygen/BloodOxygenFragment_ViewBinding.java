/*
 * Connects BloodOxygenFragment's annotated fields to the views of an inflated layout and wires the
 * measure button to onViewClicked. The constructor looks up each view by id after the parent
 * binding has run. unbind undoes this: it clears every field and the click listener, then hands
 * over to the parent. A binding can be unbound only once.
 */
package com.braviza.haifit.ui.module.main.health.oxygen;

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
import com.braviza.haifit.views.histogram.BloodOxygenHistogramView;

public class BloodOxygenFragment_ViewBinding extends SwitchDateFragment_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private BloodOxygenFragment target;

  /**
   * Kept separately so unbind can detach the click listener after the fragment's button field has
   * been nulled.
   */
  private View btnBloodOxygenTestView;

  @UiThread
  public BloodOxygenFragment_ViewBinding(final BloodOxygenFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the layout lacks the id or the view has another type, so
    // layout changes must keep these ids and types.
    target.nsv_blood_oxygen = Utils.findRequiredViewAsType(source, R.id.nsv_blood_oxygen, "field 'nsv_blood_oxygen'", NestedScrollView.class);
    target.view_blood_oxygen_histogram = Utils.findRequiredViewAsType(source, R.id.view_blood_oxygen_histogram, "field 'view_blood_oxygen_histogram'", BloodOxygenHistogramView.class);
    target.tvSwitchDateTime = Utils.findRequiredViewAsType(source, R.id.tv_switch_date_time, "field 'tvSwitchDateTime'", TextView.class);
    target.tvCommonUnit = Utils.findRequiredViewAsType(source, R.id.tv_common_unit, "field 'tvCommonUnit'", TextView.class);
    target.tvCommonContent = Utils.findRequiredViewAsType(source, R.id.tv_common_content, "field 'tvCommonContent'", TextView.class);
    target.tvOxygenLow = Utils.findRequiredViewAsType(source, R.id.tv_oxygen_low, "field 'tvOxygenLow'", TextView.class);
    target.tvOxygenHigh = Utils.findRequiredViewAsType(source, R.id.tv_oxygen_high, "field 'tvOxygenHigh'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_blood_oxygen_test, "field 'btnBloodOxygenTest' and method 'onViewClicked'");
    target.btnBloodOxygenTest = Utils.castView(view, R.id.btn_blood_oxygen_test, "field 'btnBloodOxygenTest'", Button.class);
    btnBloodOxygenTestView = view;
    // The debouncing listener drops clicks that arrive too soon after one it has just handled, so
    // rapid taps do not toggle the measurement twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.tvOxygenGone = Utils.findRequiredViewAsType(source, R.id.tv_oxygen_gone, "field 'tvOxygenGone'", TextView.class);
    target.rvOxygenList = Utils.findRequiredViewAsType(source, R.id.rv_oxygen_list, "field 'rvOxygenList'", RecyclerView.class);
    target.tvTotalData = Utils.findRequiredViewAsType(source, R.id.tv_total_data, "field 'tvTotalData'", TextView.class);
  }

  @Override
  public void unbind() {
    BloodOxygenFragment target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsv_blood_oxygen = null;
    target.view_blood_oxygen_histogram = null;
    target.tvSwitchDateTime = null;
    target.tvCommonUnit = null;
    target.tvCommonContent = null;
    target.tvOxygenLow = null;
    target.tvOxygenHigh = null;
    target.btnBloodOxygenTest = null;
    target.tvOxygenGone = null;
    target.rvOxygenList = null;
    target.tvTotalData = null;

    btnBloodOxygenTestView.setOnClickListener(null);
    btnBloodOxygenTestView = null;

    // Parent bindings are released last, after this class's own fields.
    super.unbind();
  }
}
