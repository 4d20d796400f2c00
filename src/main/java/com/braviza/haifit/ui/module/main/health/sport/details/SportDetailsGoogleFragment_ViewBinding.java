/*
 * Binds the Google MapView into SportDetailsGoogleFragment after the base binding. unbind clears
 * that field before the base unbind, and a second call throws.
 */
package com.braviza.haifit.ui.module.main.health.sport.details;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.braviza.haifit.R;

public class SportDetailsGoogleFragment_ViewBinding extends SportDetailsFragment_ViewBinding {
    private SportDetailsGoogleFragment target;

    @UiThread
    public SportDetailsGoogleFragment_ViewBinding(SportDetailsGoogleFragment target, View source) {
        super(target, source);
        this.target = target;

        // Uses the same id as the base field mv_sport_details_google, so both fields refer to one
        // MapView; the lookup throws if that view is missing.
        target.mv_sport_details = Utils.findRequiredViewAsType(source, R.id.mv_sport_details_google, "field 'mv_sport_details'", MapView.class);
    }

    @Override
    public void unbind() {
        SportDetailsGoogleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mv_sport_details = null;

        super.unbind();
    }
}
