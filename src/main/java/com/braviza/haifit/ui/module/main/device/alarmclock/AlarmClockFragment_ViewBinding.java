/*
 * Binds the alarm fragment's list, empty-state text and add button from the inflated layout into
 * its fields. Clicks on the button go through a DebouncingOnClickListener to onViewClicked. unbind
 * clears those fields and the listener, so the fragment no longer holds the views.
 */
package com.braviza.haifit.ui.module.main.device.alarmclock;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class AlarmClockFragment_ViewBinding implements Unbinder {
  private AlarmClockFragment target;

  private View btnAddAlarmView;

  @UiThread
  public AlarmClockFragment_ViewBinding(final AlarmClockFragment target, View source) {
    this.target = target;

    // The findRequired helpers throw an exception naming the field if the id is missing or the
    // view has the wrong type.
    target.rv_alarm_list = Utils.findRequiredViewAsType(source, R.id.rv_alarm_list, "field 'rv_alarm_list'", RecyclerView.class);
    target.tvNoAlarm = Utils.findRequiredViewAsType(source, R.id.tv_no_alarm, "field 'tvNoAlarm'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_alarm, "field 'btnAddAlarm' and method 'onViewClicked'");
    target.btnAddAlarm = Utils.castView(view, R.id.btn_add_alarm, "field 'btnAddAlarm'", Button.class);
    // Kept so unbind can remove the click listener.
    btnAddAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmClockFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_alarm_list = null;
    target.tvNoAlarm = null;
    target.btnAddAlarm = null;

    btnAddAlarmView.setOnClickListener(null);
    btnAddAlarmView = null;
  }
}
