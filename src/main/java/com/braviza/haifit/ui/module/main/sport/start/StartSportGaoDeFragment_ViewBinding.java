/*
 * Each level of the binding chain keeps and clears its own typed target reference, so the base
 * binding still performs its own checks when this one delegates to it. The map is found by the
 * GaoDe-specific id but stored in the field name shared with the Google binding.
 */
package com.braviza.haifit.ui.module.main.sport.start;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.braviza.haifit.R;

/**
 * Adds the AMap MapView to the base bindings. Its own field is cleared before the base unbind
 * runs.
 */
public class StartSportGaoDeFragment_ViewBinding extends StartSportFragment_ViewBinding {
    private StartSportGaoDeFragment target;

    @UiThread
    public StartSportGaoDeFragment_ViewBinding(StartSportGaoDeFragment target, View source) {
        super(target, source);
        this.target = target;

        // The layout must contain an AMap MapView with this id, otherwise binding throws.
        target.mv_start_sport = Utils.findRequiredViewAsType(source, R.id.mv_start_sport_gaode, "field 'mv_start_sport'", MapView.class);
    }

    @Override
    public void unbind() {
        StartSportGaoDeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mv_start_sport = null;

        // Runs last, so the base class's own already-cleared check still applies to its separate
        // target field.
        super.unbind();
    }
}
