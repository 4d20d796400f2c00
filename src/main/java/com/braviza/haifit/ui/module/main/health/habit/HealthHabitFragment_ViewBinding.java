/*
 * Connects HealthHabitFragment's drink and sit rows to its onViewClicked through debouncing click
 * listeners, and unbind detaches them. Only listeners are bound and no view fields are assigned,
 * so unbind has nothing to null on the fragment.
 */
package com.braviza.haifit.ui.module.main.health.habit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class HealthHabitFragment_ViewBinding implements Unbinder {
    private HealthHabitFragment target;
    private View llDrinkHabit;
    private View llSitHabit;

    @UiThread
    public HealthHabitFragment_ViewBinding(final HealthHabitFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_drink_habit, "method 'onViewClicked'");
        llDrinkHabit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sit_habit, "method 'onViewClicked'");
        llSitHabit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws here, because the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // The stored row views let unbind remove each listener and then drop the reference.
        llDrinkHabit.setOnClickListener(null);
        llDrinkHabit = null;
        llSitHabit.setOnClickListener(null);
        llSitHabit = null;
    }
}
