/*
 * Binds the all-sport page's period radio group, its total distance, duration and calories texts,
 * its record list, record text, distance hint and switch-date time text. The switch-date base
 * binding first binds its own views; unbind clears this class's fields and then the base's.
 */
package com.braviza.haifit.ui.module.main.health.sport;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment_ViewBinding;

public class AllSportFragment_ViewBinding extends SwitchDateFragment_ViewBinding {
    private AllSportFragment target;

    @UiThread
    public AllSportFragment_ViewBinding(AllSportFragment target, View source) {
        // The base binding runs first, so its fields are set before these lookups, and an
        // exception there stops binding before any of them.
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // class, and the exception message names the field.
        target.rgDayWeekMonth = Utils.findRequiredViewAsType(source, R.id.rg_day_week_month, "field 'rgDayWeekMonth'", RadioGroup.class);
        target.tvAllSportTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_all_sport_total_distance, "field 'tvAllSportTotalDistance'", TextView.class);
        target.tvAllSportTotalDuration = Utils.findRequiredViewAsType(source, R.id.tv_all_sport_total_duration, "field 'tvAllSportTotalDuration'", TextView.class);
        target.tvAllSportTotalCalories = Utils.findRequiredViewAsType(source, R.id.tv_all_sport_total_calories, "field 'tvAllSportTotalCalories'", TextView.class);
        target.rvAllSportList = Utils.findRequiredViewAsType(source, R.id.rv_all_sport_list, "field 'rvAllSportList'", RecyclerView.class);
        target.tvAllSportRecord = Utils.findRequiredViewAsType(source, R.id.tv_all_sport_record, "field 'tvAllSportRecord'", TextView.class);
        // The distance hint field is bound to the view with the id tv_a7.
        target.tvTotalDistanceHint = Utils.findRequiredViewAsType(source, R.id.tv_a7, "field 'tvTotalDistanceHint'", TextView.class);
        target.tv_switch_date_time = Utils.findRequiredViewAsType(source, R.id.tv_switch_date_time, "field 'tv_switch_date_time'", TextView.class);
    }

    @Override
    public void unbind() {
        AllSportFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rgDayWeekMonth = null;
        target.tvAllSportTotalDistance = null;
        target.tvAllSportTotalDuration = null;
        target.tvAllSportTotalCalories = null;
        target.rvAllSportList = null;
        target.tvAllSportRecord = null;
        target.tvTotalDistanceHint = null;
        target.tv_switch_date_time = null;

        // The base is unbound last, after this class has dropped its target and fields.
        super.unbind();
    }
}
