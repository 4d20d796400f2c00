/*
 * Binds the update fragment's views and click handler to its fields by id, and clears them on
 * unbind. The constructor fills each annotated field from the given root view and routes taps on
 * the update button to onViewClicked through a listener that drops rapid repeated clicks; unbind
 * nulls the same fields and detaches that listener.
 */
package com.braviza.haifit.ui.module.main.device.update;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.CircularProgressView;

public class HardwareUpdateFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind so a second unbind call is detected.
     */
    private HardwareUpdateFragment target;

    /**
     * Kept so unbind can remove the click listener after the fragment's button field has been
     * cleared.
     */
    private View btnUpdateView;

    @UiThread
    public HardwareUpdateFragment_ViewBinding(final HardwareUpdateFragment target, View source) {
        this.target = target;

        target.ivAnimalLoading = Utils.findRequiredViewAsType(source, R.id.iv_animal_loading, "field 'ivAnimalLoading'", ImageView.class);
        target.tvDeviceUpgradeState = Utils.findRequiredViewAsType(source, R.id.tv_device_upgrade_state, "field 'tvDeviceUpgradeState'", TextView.class);
        target.flDeviceUpgradeLoading = Utils.findRequiredViewAsType(source, R.id.fl_device_upgrade_loading, "field 'flDeviceUpgradeLoading'", FrameLayout.class);
        target.progressCircular = Utils.findRequiredViewAsType(source, R.id.progress_circular, "field 'progressCircular'", CircularProgressView.class);
        target.tvProgressValue = Utils.findRequiredViewAsType(source, R.id.tv_progress_value, "field 'tvProgressValue'", TextView.class);
        target.flUpdateLoading = Utils.findRequiredViewAsType(source, R.id.fl_update_loading, "field 'flUpdateLoading'", FrameLayout.class);
        target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvUpdateDesc = Utils.findRequiredViewAsType(source, R.id.tv_update_desc, "field 'tvUpdateDesc'", TextView.class);
        // The button is looked up once as a plain View so the same reference can be cast into the
        // field and also receive the click listener.
        View view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
        target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);

        btnUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HardwareUpdateFragment target = this.target;
        // A second call throws instead of silently doing nothing, because target was cleared by
        // the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAnimalLoading = null;
        target.tvDeviceUpgradeState = null;
        target.flDeviceUpgradeLoading = null;
        target.progressCircular = null;
        target.tvProgressValue = null;
        target.flUpdateLoading = null;
        target.tvNewVersion = null;
        target.tvVersion = null;
        target.tvUpdateDesc = null;
        target.btnUpdate = null;

        btnUpdateView.setOnClickListener(null);
        btnUpdateView = null;
    }
}
