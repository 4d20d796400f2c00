/*
 * Shows the body-temperature switch and interval and sends changes through
 * TemperatureSettingPresenter. initData asks for the stored setting, and showTempSetting fills the
 * rows and keeps the interval for the picker. Flipping the switch sends the new state at once and
 * shows or hides the interval row locally; picking an interval sends the chosen value. The
 * presenter is closed in onDestroy.
 */
package com.braviza.haifit.ui.module.main.device.temperature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.dialog.BaseDialog;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.views.LeftRightTextView;

/**
 * Body-temperature monitoring: a switch and, only while it is on, the measuring interval row.
 */
public class TemperatureSettingFragment extends BaseImmersiveFragment<TemperatureSettingPresenter>
        implements TemperatureSettingContract.ITemperatureSettingView, LeftRightTextView.ChangeSwitchState {
    @BindView(R.id.lrtv_temp_switch)
    LeftRightTextView lrtvTempSwitch;
    @BindView(R.id.ll_temp_interval)
    LinearLayout llTempInterval;
    @BindView(R.id.lrtv_temp_interval)
    LeftRightTextView lrtvTempInterval;

    /**
     * Last interval shown by showTempSetting, used as the picker's starting value; it stays 0
     * until the setting has arrived.
     */
    private int tempTimeInterval;

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_temperature_setting, viewGroup, false);
    }

    @Override
    protected void initUI() {
        lrtvTempSwitch.setChangeSwitchState(this);
    }

    @Override
    protected TemperatureSettingPresenter initPresenter() {
        return new TemperatureSettingPresenter(this);
    }

    @Override
    protected void initData() {
        getPresenter().getTemSetting();
    }

    @Override
    public void showTempSetting(int tempSwitch, int tempTimeInterval) {
        this.tempTimeInterval = tempTimeInterval;
        lrtvTempSwitch.setBtnRightCheckState(tempSwitch);
        // A switch value of 1 means on; any other value hides the interval row.
        llTempInterval.setVisibility(tempSwitch == 1 ? View.VISIBLE : View.GONE);
        // The row shows the number, a space and the localized minute unit.
        lrtvTempInterval.setRightText(tempTimeInterval + " " + getString(R.string.unit_minute));
    }

    @Override
    public void onChangeListener(LeftRightTextView view, boolean isChecked) {
        getPresenter().updateTempSwitch(isChecked ? 1 : 0);
        // The row is shown or hidden from the new state without waiting for the device's reply.
        llTempInterval.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.lrtv_temp_interval)
    public void onViewClicked() {
        // Every 5 to 60 minutes, in steps of 5.
        BaseDialog.showPersonInfoDialog(getContext(), R.string.temp_interval, R.string.unit_minute, 5,
                String.valueOf(tempTimeInterval), 5, 60, (dialog, values) -> {
                    // The picker returns strings; values[0] holds the chosen minutes.
                    getPresenter().updateTempTimeInterval(Integer.parseInt(values[0]));
                    dialog.dismiss();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().close();
    }
}
