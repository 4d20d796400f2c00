/*
 * Binds UnitSettingFragment's three unit RadioGroups from its root view to its fields and clears
 * them on unbind. It fails if a group is missing from the layout or if unbind runs twice.
 */
package com.braviza.haifit.ui.module.main.mine.setting.unit;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class UnitSettingFragment_ViewBinding implements Unbinder {
  private UnitSettingFragment target;

  @UiThread
  public UnitSettingFragment_ViewBinding(UnitSettingFragment target, View source) {
    this.target = target;

    target.rgUnitDistance = Utils.findRequiredViewAsType(source, R.id.rg_unit_distance, "field 'rgUnitDistance'", RadioGroup.class);
    target.rgUnitWeight = Utils.findRequiredViewAsType(source, R.id.rg_unit_weight, "field 'rgUnitWeight'", RadioGroup.class);
    target.rgUnitTemp = Utils.findRequiredViewAsType(source, R.id.rg_unit_temp, "field 'rgUnitTemp'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any repeat unbind throw above instead of clearing the
    // fragment's fields again.
    this.target = null;

    target.rgUnitDistance = null;
    target.rgUnitWeight = null;
    target.rgUnitTemp = null;
  }
}
