/*
 * Connects the fragment's @BindView fields and onViewClicked handler to the inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it in the
 * fragment. The three clickable rows also keep a reference here and get a debouncing listener that
 * forwards to onViewClicked. unbind reverses all of this and may run only once.
 */
package com.braviza.haifit.ui.module.main.device.alarmclock.alarmnotice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.LeftRightTextView;
import com.braviza.haifit.views.MyButton;
import com.braviza.haifit.views.wheelpicker.WheelPicker;

public class AddAlarmNoticeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment receiving the views; unbind sets it to null, which is how a second call is
     * detected.
     */
    private AddAlarmNoticeFragment target;
    
    /**
     * Kept so unbind can remove the click listeners from the same views.
     */
    private View lrtvAlarmNameView;
    private View lrtvAlarmRepeatView;
    private View btnDeleteAlarmView;
    
    @UiThread
    public AddAlarmNoticeFragment_ViewBinding(AddAlarmNoticeFragment target, View source) {
        this.target = target;
        
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.wpAlarmHour = Utils.findRequiredViewAsType(source, R.id.wp_alarm_hour, "field 'wpAlarmHour'", WheelPicker.class);
        target.wpAlarmMinute = Utils.findRequiredViewAsType(source, R.id.wp_alarm_minute, "field 'wpAlarmMinute'", WheelPicker.class);
        View view;
        view = Utils.findRequiredView(source, R.id.lrtv_alarm_name, "field 'lrtvAlarmName' and method 'onViewClicked'");
        target.lrtvAlarmName = Utils.castView(view, R.id.lrtv_alarm_name, "field 'lrtvAlarmName'", LeftRightTextView.class);
        lrtvAlarmNameView = view;
        // The debouncing listener drops clicks that arrive before the main thread has finished
        // with the previous one, so a double tap does not open two dialogs or send two deletes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.lrtv_alarm_repeat, "field 'lrtvAlarmRepeat' and method 'onViewClicked'");
        target.lrtvAlarmRepeat = Utils.castView(view, R.id.lrtv_alarm_repeat, "field 'lrtvAlarmRepeat'", LeftRightTextView.class);
        lrtvAlarmRepeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete_alarm, "field 'btnDeleteAlarm' and method 'onViewClicked'");
        target.btnDeleteAlarm = Utils.castView(view, R.id.btn_delete_alarm, "field 'btnDeleteAlarm'", MyButton.class);
        btnDeleteAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }
    
    @Override
    @CallSuper
    public void unbind() {
        AddAlarmNoticeFragment target = this.target;
        // A second unbind throws instead of clearing references that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        // Clearing the fields and listeners stops the views and the fragment from holding on to
        // each other after the view is gone.
        target.wpAlarmHour = null;
        target.wpAlarmMinute = null;
        target.lrtvAlarmName = null;
        target.lrtvAlarmRepeat = null;
        target.btnDeleteAlarm = null;
        
        lrtvAlarmNameView.setOnClickListener(null);
        lrtvAlarmNameView = null;
        lrtvAlarmRepeatView.setOnClickListener(null);
        lrtvAlarmRepeatView = null;
        btnDeleteAlarmView.setOnClickListener(null);
        btnDeleteAlarmView = null;
    }
}
