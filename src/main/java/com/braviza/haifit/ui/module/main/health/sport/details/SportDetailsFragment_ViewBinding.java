/*
 * Connects a SportDetailsFragment to its inflated layout. The constructor looks up each required
 * view by id, assigns it to the fragment's fields and wires the back and share icons to the
 * fragment's onClick. unbind reverses this once, clearing every field and both listeners. Subclass
 * bindings call this constructor first and then add their own map field; they clear that field
 * before calling this unbind.
 */
package com.braviza.haifit.ui.module.main.health.sport.details;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.braviza.haifit.R;

public class SportDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private SportDetailsFragment target;

    /**
     * Icon views are kept only so that unbind can detach their listeners.
     */
    private View ivSportDetailsShareView;
    private View ivSportDetailsBackView;

    @UiThread
    public SportDetailsFragment_ViewBinding(final SportDetailsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
        // the given class; the quoted text names the field in that error.
        target.fl_sport_details_head = Utils.findRequiredViewAsType(source, R.id.fl_sport_details_head, "field 'fl_sport_details_head'", FrameLayout.class);
        target.mv_sport_details_google = Utils.findRequiredViewAsType(source, R.id.mv_sport_details_google, "field 'mv_sport_details_google'", MapView.class);
        target.linear_sport_details_info = Utils.findRequiredViewAsType(source, R.id.linear_sport_details_info, "field 'linear_sport_details_info'", LinearLayout.class);
        target.tv_sport_details_date = Utils.findRequiredViewAsType(source, R.id.tv_sport_details_date, "field 'tv_sport_details_date'", TextView.class);
        target.tv_sport_details_speed = Utils.findRequiredViewAsType(source, R.id.tv_sport_details_speed, "field 'tv_sport_details_speed'", TextView.class);
        target.tv_sport_details_time = Utils.findRequiredViewAsType(source, R.id.tv_sport_details_time, "field 'tv_sport_details_time'", TextView.class);
        target.tv_sport_details_kcal = Utils.findRequiredViewAsType(source, R.id.tv_sport_details_kcal, "field 'tv_sport_details_kcal'", TextView.class);
        target.tv_sport_details_heart_rate = Utils.findRequiredViewAsType(source, R.id.tv_sport_details_heart_rate, "field 'tv_sport_details_heart_rate'", TextView.class);
        target.tv_sport_details_step = Utils.findRequiredViewAsType(source, R.id.tv_sport_details_step, "field 'tv_sport_details_step'", TextView.class);
        target.tv_sport_details_km = Utils.findRequiredViewAsType(source, R.id.tv_sport_details_km, "field 'tv_sport_details_km'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_sport_details_back, "method 'onClick'");
        ivSportDetailsBackView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sport_details_share, "method 'onClick'");
        ivSportDetailsShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SportDetailsFragment target = this.target;
        // A second unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_sport_details_head = null;
        target.mv_sport_details_google = null;
        target.linear_sport_details_info = null;
        target.tv_sport_details_date = null;
        target.tv_sport_details_speed = null;
        target.tv_sport_details_time = null;
        target.tv_sport_details_kcal = null;
        target.tv_sport_details_heart_rate = null;
        target.tv_sport_details_step = null;
        target.tv_sport_details_km = null;

        // Removing the listeners drops the references the icons held to the fragment through the
        // anonymous listeners.
        ivSportDetailsBackView.setOnClickListener(null);
        ivSportDetailsBackView = null;
        ivSportDetailsShareView.setOnClickListener(null);
        ivSportDetailsShareView = null;
    }
}
