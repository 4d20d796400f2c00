/*
 * Connects DeviceFragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id, casts it, stores it in the fragment and routes clicks on
 * five views to onViewClicked; unbind undoes all of this. The constructor needs the layout to
 * exist already. unbind can run only once: a second call finds target null and throws.
 */
package com.braviza.haifit.ui.module.main.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.BatteryPowerView;

public class DeviceFragment_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; null means the bindings were already released.
     */
    private DeviceFragment target;
    /**
     * Clickable views are kept here so unbind can detach their listeners, including tv_more and
     * the version-update entry, which have no fragment field.
     */
    private View ivDeviceAddView;
    private View ivDeviceIconView;
    private View btnRemoveDeviceView;
    private View tvMoreView;
    private View tvDeviceVersionUpdateView;

    @UiThread
    public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails, quoting the field and method description, if the layout lacks
        // the id.
        view = Utils.findRequiredView(source, R.id.iv_device_add, "field 'ivDeviceAdd' and method 'onViewClicked'");
        target.ivDeviceAdd = Utils.castView(view, R.id.iv_device_add, "field 'ivDeviceAdd'", ImageView.class);
        ivDeviceAddView = view;
        // ButterKnife's debouncing listener ignores repeat clicks in quick succession, so a double
        // tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_device_icon, "field 'ivDeviceIcon' and method 'onViewClicked'");
        target.ivDeviceIcon = Utils.castView(view, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
        ivDeviceIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Views with no click handler are found and cast in one step.
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.tvDeviceIsConnect = Utils.findRequiredViewAsType(source, R.id.tv_device_is_connect, "field 'tvDeviceIsConnect'", TextView.class);
        target.batteryPower = Utils.findRequiredViewAsType(source, R.id.battery_power, "field 'batteryPower'", BatteryPowerView.class);
        target.rv_device_set_list = Utils.findRequiredViewAsType(source, R.id.rv_device_set_list, "field 'rv_device_set_list'", RecyclerView.class);
        target.rv_default_watch_list = Utils.findRequiredViewAsType(source, R.id.rv_default_watch_list, "field 'rv_default_watch_list'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.btn_remove_device, "field 'btnRemoveDevice' and method 'onViewClicked'");
        target.btnRemoveDevice = Utils.castView(view, R.id.btn_remove_device, "field 'btnRemoveDevice'", Button.class);
        btnRemoveDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tv_device_version = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tv_device_version'", TextView.class);
        target.tv_battery_power_value = Utils.findRequiredViewAsType(source, R.id.tv_battery_power_value, "field 'tv_battery_power_value'", TextView.class);

        // Only a listener is attached; the fragment keeps no field for this view.
        view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
        tvMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_device_version_update, "method 'onViewClicked'");
        tvDeviceVersionUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {

        DeviceFragment target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        // Nulls the fragment's view fields so it holds no view references after unbinding.
        target.ivDeviceAdd = null;
        target.ivDeviceIcon = null;
        target.tvDeviceName = null;
        target.tvDeviceIsConnect = null;
        target.batteryPower = null;
        target.rv_device_set_list = null;
        target.rv_default_watch_list = null;
        target.btnRemoveDevice = null;
        target.tv_device_version = null;
        target.tv_battery_power_value = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // into the fragment.
        ivDeviceAddView.setOnClickListener(null);
        ivDeviceAddView = null;

        ivDeviceIconView.setOnClickListener(null);
        ivDeviceIconView = null;

        btnRemoveDeviceView.setOnClickListener(null);
        btnRemoveDeviceView = null;

        tvMoreView.setOnClickListener(null);
        tvMoreView = null;

        tvDeviceVersionUpdateView.setOnClickListener(null);
        tvDeviceVersionUpdateView = null;
    }
}
