/*
 * Health-habit menu screen shown inside HealthActivity, where two rows open the drink-water or sit
 * reminder screens in the activity's fragment container. Both rows first check that the BLE link
 * to the stored device MAC is connected, and show a toast instead when it is not. The fragment has
 * no presenter and loads no data.
 */
package com.braviza.haifit.ui.module.main.health.habit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.health.HealthActivity;
import com.braviza.haifit.ui.module.main.health.habit.drink.DrinkWaterNoticeFragment;
import com.braviza.haifit.ui.module.main.health.habit.sitnotice.SitNoticeFragment;

public class HealthHabitFragment
        extends BaseImmersiveFragment
        implements HealthHabitContract.IHealthHabitView {

    /**
     * Set in initUI by casting getActivity, so a host other than HealthActivity would throw
     * ClassCastException there. The title update and the click handler both rely on it.
     */
    HealthActivity mHealthActivity;

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_health_habit, container, false);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initUI() {
        mHealthActivity = ((HealthActivity) getActivity());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores the toolbar title whenever the fragment is shown again after being hidden.
            mHealthActivity.setToolbarTitle(R.string.health_habit);
        }
    }

    @OnClick({R.id.ll_drink_habit, R.id.ll_sit_habit})
    public void onViewClicked(View view) {
        BleManager mBleManager = BleManager.getInstance();
        if (!mBleManager.isConnected(DeviceManager.getInstance().getDeviceMac())) {
            showShortToast(R.string.toast_not_connected_hint);
            return;
        }

        switch (view.getId()) {
            case R.id.ll_drink_habit:
                // readyGoAdd receives HealthActivity's container id, this fragment and the new
                // reminder screen.
                readyGoAdd(mHealthActivity.getFragmentId(), this, new DrinkWaterNoticeFragment());
                break;

            case R.id.ll_sit_habit:
                readyGoAdd(mHealthActivity.getFragmentId(), this, new SitNoticeFragment());
                break;
        }
    }
}
