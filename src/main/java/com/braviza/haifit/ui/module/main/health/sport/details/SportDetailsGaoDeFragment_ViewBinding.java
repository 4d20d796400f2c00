/*
 * Binds the AMap view into SportDetailsGaoDeFragment after the base binding has bound the shared
 * fields and click handlers. unbind clears that field and then runs the base unbind, so a second
 * call throws.
 */
package com.braviza.haifit.ui.module.main.health.sport.details;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.braviza.haifit.R;

public class SportDetailsGaoDeFragment_ViewBinding extends SportDetailsFragment_ViewBinding {
    private SportDetailsGaoDeFragment target;

    @UiThread
    public SportDetailsGaoDeFragment_ViewBinding(SportDetailsGaoDeFragment target, View source) {
        super(target, source);
        this.target = target;

        // Throws if the layout has no mv_sport_details_gaode view of the AMap MapView class.
        target.mv_sport_details = Utils.findRequiredViewAsType(source, R.id.mv_sport_details_gaode, "field 'mv_sport_details'", MapView.class);
    }

    @Override
    public void unbind() {
        SportDetailsGaoDeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mv_sport_details = null;

        super.unbind();
    }
}
