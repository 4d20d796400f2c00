/*
 * Connects AppAboutFragment to its inflated layout: the constructor looks up the version text view
 * and the two agreement rows, and unbind undoes that. Both rows call the same handler,
 * onViewClicked, which tells them apart by view id.
 */
package com.braviza.haifit.ui.module.main.mine.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class AppAboutFragment_ViewBinding implements Unbinder {
    private AppAboutFragment target;

    /**
     * These row views are kept only so unbind can detach their listeners.
     */
    private View viewUserAgreement;
    private View viewPrivacyPolicy;

    @UiThread
    public AppAboutFragment_ViewBinding(final AppAboutFragment target, View source) {
        this.target = target;

        // The required lookups throw if an id is missing from the layout, so a layout without
        // these views fails at bind time.
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.lrtv_user_agreement, "method 'onViewClicked'");
        viewUserAgreement = view;
        // The debouncing listener drops rapid repeat taps, so a double tap opens only one page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lrtv_privacy_policy, "method 'onViewClicked'");
        viewPrivacyPolicy = view;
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
        AppAboutFragment target = this.target;
        // A second unbind is an error; the cleared target marks the bindings as already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAppVersion = null;

        // Removing the listeners stops the row views from holding a reference to the fragment.
        viewUserAgreement.setOnClickListener(null);
        viewUserAgreement = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
    }
}
