package com.braviza.haifit.ui.module.main.health.sugar;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment_ViewBinding;
import com.braviza.haifit.views.histogram.BloodSugarHistogramView;

/**
 * Butter Knife binding for BloodSugarFragment. It looks up each annotated view in the inflated
 * layout and assigns it to the fragment's fields. It also wires the measure button's click to
 * onViewClicked. The parent binding handles the SwitchDateFragment views, and unbind clears both
 * in reverse order.
 */
public class BloodSugarFragment_ViewBinding extends SwitchDateFragment_ViewBinding {
    private BloodSugarFragment target;

    /**
     * The button view is kept here so unbind can remove its listener after the fragment field has
     * been cleared.
     */
    private View btnBloodSugarTestView;

    @UiThread
    public BloodSugarFragment_ViewBinding(BloodSugarFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. Binding therefore fails at once instead of leaving a null field.
        target.nsv_blood_sugar = Utils.findRequiredViewAsType(source, R.id.nsv_blood_sugar, "field 'nsv_blood_sugar'", NestedScrollView.class);
        target.view_blood_sugar_histogram = Utils.findRequiredViewAsType(source, R.id.view_blood_sugar_histogram, "field 'view_blood_sugar_histogram'", BloodSugarHistogramView.class);
        target.tvSwitchDateTime = Utils.findRequiredViewAsType(source, R.id.tv_switch_date_time, "field 'tvSwitchDateTime'", TextView.class);
        target.tvTotalData = Utils.findRequiredViewAsType(source, R.id.tv_total_data, "field 'tvTotalData'", TextView.class);
        target.tvCommonUnit = Utils.findRequiredViewAsType(source, R.id.tv_common_unit, "field 'tvCommonUnit'", TextView.class);
        target.tvCommonContent = Utils.findRequiredViewAsType(source, R.id.tv_common_content, "field 'tvCommonContent'", TextView.class);
        target.tvSugarLow = Utils.findRequiredViewAsType(source, R.id.tv_sugar_low, "field 'tvSugarLow'", TextView.class);
        target.tvSugarHigh = Utils.findRequiredViewAsType(source, R.id.tv_sugar_high, "field 'tvSugarHigh'", TextView.class);
        // The button is fetched as a plain View and then cast, because the same view also needs a
        // click listener.
        View view = Utils.findRequiredView(source, R.id.btn_blood_sugar_test, "field 'btnBloodSugarTest' and method 'onViewClicked'");
        target.btnBloodSugarTest = Utils.castView(view, R.id.btn_blood_sugar_test, "field 'btnBloodSugarTest'", Button.class);
        btnBloodSugarTestView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap toggles the measuring flag
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvSugarGone = Utils.findRequiredViewAsType(source, R.id.tv_sugar_gone, "field 'tvSugarGone'", TextView.class);
        target.rvSugarList = Utils.findRequiredViewAsType(source, R.id.rv_sugar_list, "field 'rvSugarList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BloodSugarFragment target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.nsv_blood_sugar = null;
        target.view_blood_sugar_histogram = null;
        target.tvSwitchDateTime = null;
        target.tvTotalData = null;
        target.tvCommonUnit = null;
        target.tvCommonContent = null;
        target.tvSugarLow = null;
        target.tvSugarHigh = null;
        target.btnBloodSugarTest = null;
        target.tvSugarGone = null;
        target.rvSugarList = null;

        // The listener is removed so the view no longer holds the anonymous class that refers to
        // the fragment.
        btnBloodSugarTestView.setOnClickListener(null);
        btnBloodSugarTestView = null;

        // The parent binding is cleared last, after this class has cleared its own fields.
        super.unbind();
    }
}
