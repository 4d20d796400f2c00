/*
 * Shows the device firmware update screen and forwards user actions to its presenter. It starts a
 * loading animation and asks for version info, and the presenter answers through the show methods,
 * which swap the visible panels and the update button's label. The button label doubles as the
 * screen's state: each click compares it with string resources to decide between rechecking,
 * starting or retrying the upgrade. When the last packet is confirmed, the hosting activity is
 * finished.
 */
package com.braviza.haifit.ui.module.main.device.update;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;
import com.braviza.haifit.views.CircularProgressView;

import java.text.DecimalFormat;
import java.util.Locale;

public class HardwareUpdateFragment extends BaseImmersiveFragment<HardwareUpdatePresenter>
        implements HardwareUpdateContract.IHardwareUpdateView {
    @BindView(R.id.iv_animal_loading)
    ImageView ivAnimalLoading;
    @BindView(R.id.tv_device_upgrade_state)
    TextView tvDeviceUpgradeState;
    @BindView(R.id.fl_device_upgrade_loading)
    FrameLayout flDeviceUpgradeLoading;
    @BindView(R.id.progress_circular)
    CircularProgressView progressCircular;
    @BindView(R.id.tv_progress_value)
    TextView tvProgressValue;
    @BindView(R.id.fl_update_loading)
    FrameLayout flUpdateLoading;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_update_desc)
    TextView tvUpdateDesc;
    @BindView(R.id.btn_update)
    Button btnUpdate;
    /**
     * Host activity captured in initUI so the screen can close itself when the upgrade completes;
     * null if getActivity() returned null.
     */
    private DeviceActivity deviceActivity;

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_hardware_update, viewGroup, false);
    }

    /**
     * Puts the screen into its checking state; the version request itself is made in initData.
     */
    @Override
    protected void initUI() {
        deviceActivity = (DeviceActivity) getActivity();
        checkUpdate();
    }

    @Override
    protected HardwareUpdatePresenter initPresenter() {
        return new HardwareUpdatePresenter(this);
    }

    @Override
    protected void initData() {
        getPresenter().getVersionInfo();
    }

    /**
     * Picks the action from the button's current label as set by the show methods: check_update
     * rechecks, update and retry both start the upgrade, stop_update is ignored, and any other
     * label does nothing.
     */
    @OnClick(R.id.btn_update)
    public void onViewClicked() {
        String text = btnUpdate.getText().toString();
        if (text.equals(getString(R.string.check_update))) {
            //  未发现新版本
            checkUpdate();
            getPresenter().getVersionInfo();

        } else if (text.equals(getString(R.string.update))) {
            //  发现新版本 ，开始升级
            getPresenter().startUpgrade();

        } else if (text.equals(getString(R.string.retry))) {
            //  重试下载升级包
            getPresenter().startUpgrade();

        } else if (text.equals(getString(R.string.stop_update))) {
            // 不做处理

        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Hides the previous result and disables the button while the spinner runs;
        // showCurrentVersion or showNewVersion re-enables it.
        tvNewVersion.setVisibility(View.GONE);

        btnUpdate.setText(R.string.check_update);

        flDeviceUpgradeLoading.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.update_loading);
        ivAnimalLoading.startAnimation(animation);
        btnUpdate.setEnabled(false);
    }

    @Override
    public void showCurrentVersion() {
        // Stops the checking animation and offers another check, since the device already has the
        // latest firmware.
        ivAnimalLoading.clearAnimation();
        flDeviceUpgradeLoading.setVisibility(View.GONE);

        tvNewVersion.setVisibility(View.VISIBLE);

        btnUpdate.setEnabled(true);
        btnUpdate.setText(R.string.check_update);

        tvNewVersion.setText(R.string.is_new_version);
        tvNewVersion.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_new_version), null, null);
    }

    @Override
    public void showNewVersion(String version, String describe) {
        ivAnimalLoading.clearAnimation();
        flDeviceUpgradeLoading.setVisibility(View.GONE);

        tvNewVersion.setVisibility(View.VISIBLE);

        btnUpdate.setEnabled(true);
        // Relabelling to update makes the next click start the upgrade.
        btnUpdate.setText(R.string.update);

        tvNewVersion.setText(String.format(getString(R.string.update_version), version));
        tvUpdateDesc.setText(describe);
        tvNewVersion.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_has_new_version), null, null);
    }

    @Override
    public void showStartUpgrade() {
        // Replaces the version panel with a progress ring reset to zero and hides the button, so
        // no clicks arrive until a failure shows it again.
        tvNewVersion.setVisibility(View.GONE);
        flUpdateLoading.setVisibility(View.VISIBLE);
        progressCircular.setProgress(0);
        tvProgressValue.setText("0%");

        btnUpdate.setVisibility(View.GONE);
    }

    /**
     * Starts a new download if the failed path deleted the firmware file, since getHardwareFile
     * downloads only when the file is missing; then shows the failure text in red and relabels the
     * button retry.
     */
    @Override
    public void showUpgradeFailed() {
        //  显示升级失败的提示
        getPresenter().getHardwareFile();

        flUpdateLoading.setVisibility(View.GONE);

        tvNewVersion.setVisibility(View.VISIBLE);
        tvNewVersion.setText(R.string.update_failed);

        btnUpdate.setVisibility(View.VISIBLE);
        btnUpdate.setText(R.string.retry);

        tvNewVersion.setTextColor(getResources().getColor(R.color.color_FF5E42));
        tvNewVersion.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_update_failed), null, null);

    }

    @Override
    public void showSyncProgress(double progress) {
        // The ring takes the integer part while the label keeps up to two decimals: 33.333 gives a
        // ring value of 33 and the text 33.33%, and 50.0 prints as 50%. Locale.CHINA fixes the
        // decimal separator as a dot whatever the device locale.
        progressCircular.setProgress((int) progress);
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.CHINA);
        decimalFormat.applyPattern("#.##");
        tvProgressValue.setText(String.format("%s%%", decimalFormat.format(progress)));
    }

    @Override
    public void onSyncComplete() {
        if (deviceActivity != null) {
            deviceActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().close();
    }
}
