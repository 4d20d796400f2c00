/*
 * Displays and edits assorted device settings: time format, target reminder, automatic heart
 * check, do-not-disturb and hand-rise, plus a link to music control. Settings load through the
 * presenter and arrive in showOtherData, which sets the switches, shows or hides the two
 * time-range rows, and writes each range as "HH:mm-HH:mm" text. Tapping a range row parses that
 * text to seed a time-period dialog whose result goes back to the presenter. Tapping a switch
 * sends just that one setting.
 */
package com.braviza.haifit.ui.module.main.device.otherset;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.dialog.BaseDialog;
import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;
import com.braviza.haifit.ui.module.main.device.otherset.musiccontrol.MusicControlFragment;
import com.braviza.haifit.views.LeftRightTextView;

//其他设置
public class OtherSettingFragment extends BaseImmersiveFragment<OtherSettingPresenter>
        implements OtherSettingContract.IOtherSettingView {

    /**
     * Host activity, taken in initUI. Its getFragmentId supplies the container where the music
     * control screen is added.
     */
    private DeviceActivity deviceActivity;

    @BindView(R.id.swi_time_format)
    Switch swiTimeFormat;
    @BindView(R.id.swi_compliance_reminder)
    Switch swiComplianceReminder;
    @BindView(R.id.swi_automatic_heart_test)
    Switch swiAutomaticHeartTest;
    @BindView(R.id.swi_not_disturb_mode)
    Switch swiNotDisturbMode;
    @BindView(R.id.swi_bright_screen)
    Switch swiBrightScreen;
    @BindView(R.id.ll_not_disturb_mode_time)
    LinearLayout llNotDisturbModeTime;
    @BindView(R.id.lrtv_not_disturb_mode_time)
    LeftRightTextView lrtvNotDisturbModeTime;
    @BindView(R.id.ll_bright_screen_time)
    LinearLayout llBrightScreenTime;
    @BindView(R.id.lrtv_bright_screen_time)
    LeftRightTextView lrtvBrightScreenTime;

    @Override
    @NonNull
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    @NonNull
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_other_setting, container, false);
    }

    @Override
    protected void initUI() {
        // The cast requires the fragment to be hosted by a DeviceActivity.
        deviceActivity = (DeviceActivity) getActivity();
    }

    @Override
    protected OtherSettingPresenter initPresenter() {
        return new OtherSettingPresenter(this);
    }

    @Override
    protected void initData() {
        getPresenter().getOtherData();
    }

    @OnClick({R.id.lrtv_not_disturb_mode_time, R.id.lrtv_bright_screen_time, R.id.lrtv_music_control})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.lrtv_music_control) {
            readyGoAdd(deviceActivity.getFragmentId(), this, new MusicControlFragment());
        } else {
            // 时间段格式为 "HH:mm-HH:mm"
            String splitTime = "00:00-00:00";
            if (view.getId() == R.id.lrtv_not_disturb_mode_time) {
                splitTime = lrtvNotDisturbModeTime.getRightText();
            } else if (view.getId() == R.id.lrtv_bright_screen_time) {
                splitTime = lrtvBrightScreenTime.getRightText();
            }
            // The text must contain '-' and ':' or the index reads fail. For "22:00-07:30", starts
            // is ["22","00"] and ends is ["07","30"].
            String[] period = splitTime.split("-");
            String[] starts = period[0].split(":");
            String[] ends = period[1].split(":");
            // The callback captures view so it can tell which of the two ranges was edited.
            BaseDialog.showTimePeriodDialog(getContext(), starts[0], starts[1], ends[0], ends[1], new BaseDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String... time) {
                    if (view.getId() == R.id.lrtv_not_disturb_mode_time) {
                        // The four strings from the dialog are passed to the presenter unchanged
                        // and in the same order.
                        getPresenter().setNotDisturb(time[0], time[1], time[2], time[3]);
                    } else if (view.getId() == R.id.lrtv_bright_screen_time) {
                        getPresenter().setHandRise(time[0], time[1], time[2], time[3]);
                    }
                    // The dialog is dismissed only here, after the chosen range has been
                    // forwarded.
                    dialog.dismiss();
                }
            });
        }
    }

    @OnClick({R.id.swi_time_format, R.id.swi_bright_screen, R.id.swi_not_disturb_mode
            , R.id.swi_automatic_heart_test, R.id.swi_compliance_reminder})
    public void viewClick(View view) {
        // Time format is inverted: a checked switch sends 0. showOtherData uses the same mapping
        // and unchecks the switch for a format of 1.
        int isTimeFormat = swiTimeFormat.isChecked() ? 0 : 1;
        // All five flags are read up front, but only the one for the tapped switch is sent.
        int isTargetRemind = swiComplianceReminder.isChecked() ? 1 : 0;
        int isHeartCheck = swiAutomaticHeartTest.isChecked() ? 1 : 0;
        int isDisturbMode = swiNotDisturbMode.isChecked() ? 1 : 0;
        int isHandRise = swiBrightScreen.isChecked() ? 1 : 0;
        switch (view.getId()) {
            case R.id.swi_time_format:
                getPresenter().setTimeFormat(isTimeFormat);
                break;
            case R.id.swi_compliance_reminder:
                getPresenter().setTargetRemind(isTargetRemind);
                break;
            case R.id.swi_automatic_heart_test:
                getPresenter().setHeartCheck(isHeartCheck);
                break;
            case R.id.swi_not_disturb_mode:
                getPresenter().setNotDisturb(isDisturbMode);
                // The range row is shown or hidden at once, without waiting for any device reply.
                llNotDisturbModeTime.setVisibility(swiNotDisturbMode.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case R.id.swi_bright_screen:
                getPresenter().setHandRise(isHandRise);
                llBrightScreenTime.setVisibility(swiBrightScreen.isChecked() ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showOtherData(DeviceSetting deviceSetting) {
        // These texts are the same strings that onViewClicked later splits, so they must be in
        // "HH:mm-HH:mm" form.
        lrtvNotDisturbModeTime.setRightText(deviceSetting.getNotDisturbTime());
        lrtvBrightScreenTime.setRightText(deviceSetting.getHandRiseTime());
        // Any time format other than 1 leaves the switch checked.
        if (deviceSetting.getTimeFormat() == 1) {
            swiTimeFormat.setChecked(false);
        } else {
            swiTimeFormat.setChecked(true);
        }
        if (deviceSetting.getTargetRemind() == 1) {
            swiComplianceReminder.setChecked(true);
        } else {
            swiComplianceReminder.setChecked(false);
        }
        if (deviceSetting.getHeartAutoSwitch() == 1) {
            swiAutomaticHeartTest.setChecked(true);
        } else {
            swiAutomaticHeartTest.setChecked(false);
        }
        // Each range row is visible exactly when its switch is on, which is the same rule
        // viewClick applies on a tap.
        if (deviceSetting.getNotDisturbSwitch() == 1) {
            swiNotDisturbMode.setChecked(true);
            llNotDisturbModeTime.setVisibility(View.VISIBLE);
        } else {
            swiNotDisturbMode.setChecked(false);
            llNotDisturbModeTime.setVisibility(View.GONE);
        }
        if (deviceSetting.getHandRiseSwitch() == 1) {
            swiBrightScreen.setChecked(true);
            llBrightScreenTime.setVisibility(View.VISIBLE);
        } else {
            swiBrightScreen.setChecked(false);
            llBrightScreenTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is closed only after the base class has run its own onDestroy.
        getPresenter().close();
    }
}
