/*
 * Shows and edits the current device's distance, weight and temperature units as three radio
 * groups. initData asks the presenter, which reads the stored settings and calls showUnitSetting
 * to check the matching buttons. Any later change in any group reads all three groups and hands
 * the full set to the presenter to save.
 */
package com.braviza.haifit.ui.module.main.mine.setting.unit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;

/**
 * Distance, weight and temperature units. Every choice is saved at once.
 */
public class UnitSettingFragment extends BaseImmersiveFragment<UnitSettingPresenter> implements UnitSettingContract.IUnitSettingView, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.rg_unit_distance)
    RadioGroup rgUnitDistance;
    @BindView(R.id.rg_unit_weight)
    RadioGroup rgUnitWeight;
    @BindView(R.id.rg_unit_temp)
    RadioGroup rgUnitTemp;

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_unit_setting, container, false);
    }

    @Override
    protected void initUI() {
        BaseImmersiveActivity activity = (BaseImmersiveActivity) getActivity();
        if (activity != null) {
            activity.setToolbarTitle(R.string.unit_setting);
        }
    }

    @Override
    protected UnitSettingPresenter initPresenter() {
        return new UnitSettingPresenter(this);
    }

    @Override
    protected void initData() {
        // The presenter queries synchronously, so the groups are filled before this returns.
        getPresenter().getUnitSetting();
    }

    @Override
    public void showUnitSetting(UnitSetting unitSetting) {
        // Any distance other than 0 shows as imperial and any temperature other than 0 as
        // Fahrenheit. Weight 0 is kg, 1 is lb and anything else is stone.
        rgUnitDistance.check(unitSetting.getDistanceUnit() == 0 ? R.id.rb_unit_metric : R.id.rb_unit_imperial);
        int weightUnit = unitSetting.getWeightUnit();
        rgUnitWeight.check(weightUnit == 0 ? R.id.rb_unit_kg : weightUnit == 1 ? R.id.rb_unit_lb : R.id.rb_unit_st);
        rgUnitTemp.check(unitSetting.getTempUnit() == 0 ? R.id.rb_unit_celsius : R.id.rb_unit_fahrenheit);
        // listened to only now, so showing the stored units saves nothing
        rgUnitDistance.setOnCheckedChangeListener(this);
        rgUnitWeight.setOnCheckedChangeListener(this);
        rgUnitTemp.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // miles are 16, the value ProtocolUtils converts on
        int distanceUnit = rgUnitDistance.getCheckedRadioButtonId() == R.id.rb_unit_imperial ? 16 : 0;
        int weightId = rgUnitWeight.getCheckedRadioButtonId();
        // Any weight state other than lb or st, including nothing checked, counts as kg.
        int weightUnit = weightId == R.id.rb_unit_lb ? 1 : weightId == R.id.rb_unit_st ? 2 : 0;
        int tempUnit = rgUnitTemp.getCheckedRadioButtonId() == R.id.rb_unit_fahrenheit ? 1 : 0;
        // Each save passes the whole set, not only the changed group: switching kg to st while km
        // and ℃ stay checked saves 0, 2, 0.
        getPresenter().saveUnitSetting(distanceUnit, weightUnit, tempUnit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().close();
    }
}
