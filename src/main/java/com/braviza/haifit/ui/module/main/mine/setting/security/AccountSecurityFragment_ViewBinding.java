/*
 * Binds the lrtv_phone row to the fragment's lrtvPhone field and its click to onViewClicked, and
 * undoes both in unbind.
 */
package com.braviza.haifit.ui.module.main.mine.setting.security;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.LeftRightTextView;

public class AccountSecurityFragment_ViewBinding implements Unbinder {
    private AccountSecurityFragment target;

    private View viewPhone;

    @UiThread
    public AccountSecurityFragment_ViewBinding(final AccountSecurityFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both uses: the view is found, kept in view for the listener, and cast
        // to LeftRightTextView, which fails with the field description if the layout holds another
        // type.
        target.lrtvPhone = Utils.castView(view = Utils.findRequiredView(source, R.id.lrtv_phone, "field 'lrtvPhone' and method 'onViewClicked'"), R.id.lrtv_phone, "field 'lrtvPhone'", LeftRightTextView.class);
        viewPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the fragment reachable after the field is nulled, so its lrtvPhone
        // can still be cleared; a second call throws.
        AccountSecurityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lrtvPhone = null;

        viewPhone.setOnClickListener(null);
        viewPhone = null;
    }
}
