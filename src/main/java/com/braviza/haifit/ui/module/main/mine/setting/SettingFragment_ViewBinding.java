/*
 * Connects the three settings rows in the inflated layout to SettingFragment.onViewClicked and
 * removes those links on unbind. The constructor finds each row by id, keeps the view so unbind
 * can reach it, and installs a debouncing listener; unbind may be called only once.
 */
package com.braviza.haifit.ui.module.main.mine.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    private View viewAccountSecurity;
    private View viewUnitSetting;
    private View viewPermissionManager;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, and the description string
        // names the bound method in that error.
        view = Utils.findRequiredView(source, R.id.lrtv_account_security, "method 'onViewClicked'");
        viewAccountSecurity = view;
        // DebouncingOnClickListener drops clicks that arrive before its reset runs on the main
        // thread, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lrtv_unit_setting, "method 'onViewClicked'");
        viewUnitSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lrtv_permission_manager, "method 'onViewClicked'");
        viewPermissionManager = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails here, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners stops the views from reaching the fragment through the anonymous
        // listener classes.
        viewAccountSecurity.setOnClickListener(null);
        viewAccountSecurity = null;
        viewUnitSetting.setOnClickListener(null);
        viewUnitSetting = null;
        viewPermissionManager.setOnClickListener(null);
        viewPermissionManager = null;
    }
}
