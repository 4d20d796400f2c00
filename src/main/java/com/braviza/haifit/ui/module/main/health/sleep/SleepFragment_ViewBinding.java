/*
 * Connects SleepFragment's annotated fields to views in the inflated layout and clears them again
 * on unbind. The constructor first lets the base binding fill the inherited fields, then looks up
 * each own field by id. unbind nulls the fields and then delegates to the base class, so the
 * fragment keeps no view references after its views are gone.
 */
package com.braviza.haifit.ui.module.main.health.sleep;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment_ViewBinding;
import com.braviza.haifit.views.histogram.SleepHistogramView;

public class SleepFragment_ViewBinding extends SwitchDateFragment_ViewBinding {
    /**
     * Holds the bound fragment; null after unbind, which marks the binding as cleared.
     */
    private SleepFragment target;

    @UiThread
    public SleepFragment_ViewBinding(SleepFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so the layout must keep these ids and view classes in step with the
        // fields.
        target.nsv_sleep = Utils.findRequiredViewAsType(source, R.id.nsv_sleep, "field 'nsv_sleep'", NestedScrollView.class);
        target.view_sleep_histogram = Utils.findRequiredViewAsType(source, R.id.view_sleep_histogram, "field 'view_sleep_histogram'", SleepHistogramView.class);
        target.tvTotalData = Utils.findRequiredViewAsType(source, R.id.tv_total_data, "field 'tvTotalData'", TextView.class);
        target.tvCommonUnit = Utils.findRequiredViewAsType(source, R.id.tv_common_unit, "field 'tvCommonUnit'", TextView.class);
        target.tvCommonContent = Utils.findRequiredViewAsType(source, R.id.tv_common_content, "field 'tvCommonContent'", TextView.class);
        target.tvSleepDeepTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_deep_time, "field 'tvSleepDeepTime'", TextView.class);
        target.tvSleepLightTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_light_time, "field 'tvSleepLightTime'", TextView.class);
        target.tvSleepWakingTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_waking_time, "field 'tvSleepWakingTime'", TextView.class);
        target.tv_switch_date_time = Utils.findRequiredViewAsType(source, R.id.tv_switch_date_time, "field 'tv_switch_date_time'", TextView.class);
    }

    @Override
    public void unbind() {
        SleepFragment target = this.target;
        // A second unbind call fails fast instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsv_sleep = null;
        target.view_sleep_histogram = null;
        target.tvTotalData = null;
        target.tvCommonUnit = null;
        target.tvCommonContent = null;
        target.tvSleepDeepTime = null;
        target.tvSleepLightTime = null;
        target.tvSleepWakingTime = null;
        target.tv_switch_date_time = null;

        // The base class's fields are cleared only after this class's own fields.
        super.unbind();
    }
}
