/*
 * Connects HeartFragment's annotated fields to views in the inflated layout and routes taps on the
 * measure button to onViewClicked, on top of the base binding's own fields. Every lookup is
 * required: a missing id or a wrong view type fails during construction, with the quoted field
 * name in the message. unbind reverses the work, clearing the fields and the click listener before
 * the base class unbinds.
 */
package com.braviza.haifit.ui.module.main.health.heart;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment_ViewBinding;
import com.braviza.haifit.views.histogram.HeartRateHistogramView;

public class HeartFragment_ViewBinding extends SwitchDateFragment_ViewBinding {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private HeartFragment target;

    /**
     * Kept separately so unbind can remove the click listener after the fragment's field has been
     * nulled.
     */
    private View btnBloodHeartTestView;
    @UiThread
    public HeartFragment_ViewBinding(final HeartFragment target, View source) {
        super(target, source);
        this.target = target;

        target.nsv_heart = Utils.findRequiredViewAsType(source, R.id.nsv_heart, "field 'nsv_heart'", NestedScrollView.class);
        target.view_heart_rate_histogram = Utils.findRequiredViewAsType(source, R.id.view_heart_rate_histogram, "field 'view_heart_rate_histogram'", HeartRateHistogramView.class);
        target.tvHeartLow = Utils.findRequiredViewAsType(source, R.id.tv_heart_low, "field 'tvHeartLow'", TextView.class);
        target.tvHeartHigh = Utils.findRequiredViewAsType(source, R.id.tv_heart_high, "field 'tvHeartHigh'", TextView.class);
        target.tvTotalData = Utils.findRequiredViewAsType(source, R.id.tv_total_data, "field 'tvTotalData'", TextView.class);
        target.tvCommonContent = Utils.findRequiredViewAsType(source, R.id.tv_common_content, "field 'tvCommonContent'", TextView.class);
        target.tv_switch_date_time = Utils.findRequiredViewAsType(source, R.id.tv_switch_date_time, "field 'tv_switch_date_time'", TextView.class);
        View view;
        // Found as a plain View first because it serves both the field and the click method, then
        // cast to Button.
        view = Utils.findRequiredView(source, R.id.btn_blood_heart_test, "field 'btnBloodHeartTest' and method 'onViewClicked'");
        target.btnBloodHeartTest = Utils.castView(view, R.id.btn_blood_heart_test, "field 'btnBloodHeartTest'", Button.class);
        btnBloodHeartTestView = view;
        // The debouncing listener ignores clicks that arrive in quick succession, which limits
        // repeated toggles of the measure state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvCommonUnit = Utils.findRequiredViewAsType(source, R.id.tv_common_unit, "field 'tvCommonUnit'", TextView.class);
    }

    @Override
    public void unbind() {
        HeartFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.nsv_heart = null;
        target.view_heart_rate_histogram = null;
        target.tvHeartLow = null;
        target.tvHeartHigh = null;
        target.tvTotalData = null;
        target.tvCommonContent = null;
        target.tv_switch_date_time = null;
        target.btnBloodHeartTest = null;
        target.tvCommonUnit = null;

        btnBloodHeartTestView.setOnClickListener(null);
        btnBloodHeartTestView = null;

        // Base fields are cleared last, after this class's own.
        super.unbind();
    }
}
