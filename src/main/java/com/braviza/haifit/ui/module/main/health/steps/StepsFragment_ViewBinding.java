/*
 * Butter Knife view binding for StepsFragment. The constructor lets the parent binding fill its
 * fields, then looks up each of the fragment's views by id in source and stores it in the matching
 * field. unbind clears those fields before handing over to the parent.
 */
package com.braviza.haifit.ui.module.main.health.steps;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment_ViewBinding;
import com.braviza.haifit.views.histogram.StepHistogramView;

public class StepsFragment_ViewBinding extends SwitchDateFragment_ViewBinding {
    /**
     * Fragment being bound; null once unbind has run.
     */
    private StepsFragment target;

    @UiThread
    public StepsFragment_ViewBinding(StepsFragment target, View source) {
        // The parent binding runs first, so the inherited fields are bound before this class's
        // own.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is absent from the layout or the view has
        // another type; the quoted field name goes into that error message.
        target.tvTotalData = Utils.findRequiredViewAsType(source, R.id.tv_total_data, "field 'tvTotalData'", TextView.class);
        target.view_step_histogram = Utils.findRequiredViewAsType(source, R.id.view_step_histogram, "field 'view_step_histogram'", StepHistogramView.class);
        target.tvStepsSportTime = Utils.findRequiredViewAsType(source, R.id.tv_steps_sport_time, "field 'tvStepsSportTime'", TextView.class);
        target.tvStepsSportDistance = Utils.findRequiredViewAsType(source, R.id.tv_steps_sport_distance, "field 'tvStepsSportDistance'", TextView.class);
        target.tvStepsCalorie = Utils.findRequiredViewAsType(source, R.id.tv_steps_calorie, "field 'tvStepsCalorie'", TextView.class);
        target.tvCommonContent = Utils.findRequiredViewAsType(source, R.id.tv_common_content, "field 'tvCommonContent'", TextView.class);
        target.tvSportTime = Utils.findRequiredViewAsType(source, R.id.tv_sport_time, "field 'tvSportTime'", TextView.class);
        target.tvTotalSportDistance = Utils.findRequiredViewAsType(source, R.id.tv_total_sport_distance, "field 'tvTotalSportDistance'", TextView.class);
        target.tvTotalCalories = Utils.findRequiredViewAsType(source, R.id.tv_total_calories, "field 'tvTotalCalories'", TextView.class);
        target.tv_switch_date_time = Utils.findRequiredViewAsType(source, R.id.tv_switch_date_time, "field 'tv_switch_date_time'", TextView.class);
        target.tvCommonUnit = Utils.findRequiredViewAsType(source, R.id.tv_common_unit, "field 'tvCommonUnit'", TextView.class);
    }

    @Override
    public void unbind() {
        StepsFragment target = this.target;
        // A second unbind fails instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind call hits the check above.
        this.target = null;

        target.tvTotalData = null;
        target.view_step_histogram = null;
        target.tvStepsSportTime = null;
        target.tvStepsSportDistance = null;
        target.tvStepsCalorie = null;
        target.tvCommonContent = null;
        target.tvSportTime = null;
        target.tvTotalSportDistance = null;
        target.tvTotalCalories = null;
        target.tv_switch_date_time = null;
        target.tvCommonUnit = null;

        // The parent is unbound last, reversing the order used in the constructor.
        super.unbind();
    }
}
