/*
 * Looks up the reminder page's switch, period row and interval row, stores them in the fragment's
 * fields, and gives all three a click handler that calls onViewClicked with the tapped view.
 * unbind clears the fields and the listeners, and may run only once.
 */
package com.braviza.haifit.ui.module.main.health.habit;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.LeftRightTextView;

/**
 * Serves both reminder pages, which have no binding of their own.
 */
public class HabitNoticeFragment_ViewBinding implements Unbinder {
    private HabitNoticeFragment target;
    /**
     * Holds the three clickable views so that unbind can detach their listeners after the target
     * is gone.
     */
    private View[] clickViews;

    @UiThread
    public HabitNoticeFragment_ViewBinding(final HabitNoticeFragment target, View source) {
        this.target = target;

        View swi = Utils.findRequiredView(source, R.id.swi_habit_notice, "field 'swiHabitNotice' and method 'onViewClicked'");
        target.swiHabitNotice = Utils.castView(swi, R.id.swi_habit_notice, "field 'swiHabitNotice'", Switch.class);
        View time = Utils.findRequiredView(source, R.id.lrtv_habit_notice_time, "field 'lrtvHabitNoticeTime' and method 'onViewClicked'");
        target.lrtvHabitNoticeTime = Utils.castView(time, R.id.lrtv_habit_notice_time, "field 'lrtvHabitNoticeTime'", LeftRightTextView.class);
        View interval = Utils.findRequiredView(source, R.id.lrtv_habit_notice_interval, "field 'lrtvHabitNoticeInterval' and method 'onViewClicked'");
        target.lrtvHabitNoticeInterval = Utils.castView(interval, R.id.lrtv_habit_notice_interval, "field 'lrtvHabitNoticeInterval'", LeftRightTextView.class);
        // The order here matters only for iteration, because onViewClicked tells the views apart
        // by their ids.
        clickViews = new View[]{swi, time, interval};
        for (View view : clickViews) {
            // Each view gets its own debouncing listener, which passes the tapped view through so
            // the fragment can switch on its id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        HabitNoticeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swiHabitNotice = null;
        target.lrtvHabitNoticeTime = null;
        target.lrtvHabitNoticeInterval = null;

        // The listeners are removed so the views no longer call into the released fragment.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
