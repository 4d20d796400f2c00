/*
 * Wires SwitchDateFragment to its layout views. The constructor looks up the label, the radio
 * group and the three radio buttons by id and stores them in the fragment's fields. It also routes
 * clicks on the label and on both arrow images to the fragment's onClick through debouncing
 * listeners. unbind reverses this by nulling the fragment's fields and removing the listeners, and
 * a second call throws.
 */
package com.braviza.haifit.ui.module.main.health;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class SwitchDateFragment_ViewBinding implements Unbinder {
    private SwitchDateFragment target;
    /**
     * Views that received a click listener are kept so that unbind can remove it.
     */
    private View tvTime;
    private View ivSwitchDateLeftDay;
    private View ivSwitchDateRightDay;

    @UiThread
    public SwitchDateFragment_ViewBinding(final SwitchDateFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is not found under source,
        // so a layout missing any of these views fails at bind time.
        view = Utils.findRequiredView(source, R.id.tv_switch_date_time, "field 'tv_time' and method 'onClick'");
        target.tv_time = Utils.castView(view, R.id.tv_switch_date_time, "field 'tv_time'", TextView.class);
        tvTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rg_day_week_month = Utils.findRequiredViewAsType(source, R.id.rg_day_week_month, "field 'rg_day_week_month'", RadioGroup.class);
        target.rb_day = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rb_day'", RadioButton.class);
        target.rb_week = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'rb_week'", RadioButton.class);
        target.rb_month = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'rb_month'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.iv_switch_date_left_day, "method 'onClick'");
        ivSwitchDateLeftDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_date_right_day, "method 'onClick'");
        ivSwitchDateRightDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled after the check, which marks the binding as used. A repeated call then
        // throws instead of working on the cleared view fields.
        SwitchDateFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_time = null;
        target.rg_day_week_month = null;
        target.rb_day = null;
        target.rb_week = null;
        target.rb_month = null;

        tvTime.setOnClickListener(null);
        tvTime = null;
        ivSwitchDateLeftDay.setOnClickListener(null);
        ivSwitchDateLeftDay = null;
        ivSwitchDateRightDay.setOnClickListener(null);
        ivSwitchDateRightDay = null;
    }
}
