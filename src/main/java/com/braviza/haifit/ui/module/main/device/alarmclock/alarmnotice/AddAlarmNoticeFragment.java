/*
 * Adds, edits or deletes one alarm for the connected device. The fragment reads an optional
 * AlarmInfo from its arguments and fills the hour and minute wheels with zero-padded strings. When
 * editing, it selects the stored time and shows the alarm's name and repeat days. Taps on the
 * name, repeat and delete rows go through onViewClicked. The toolbar save action copies the wheel
 * choices and a start day into the alarm and hands it to AddAlarmNoticePresenter, which sends the
 * full alarm list; the screen closes when success is reported.
 */
package com.braviza.haifit.ui.module.main.device.alarmclock.alarmnotice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.dialog.BaseDialog;
import com.braviza.haifit.dialog.EditDialog;
import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.views.LeftRightTextView;
import com.braviza.haifit.views.MyButton;
import com.braviza.haifit.views.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddAlarmNoticeFragment extends BaseImmersiveFragment<AddAlarmNoticePresenter> implements AddAlarmNoticeContract.IAddAlarmNoticeView {
    
    @BindView(R.id.wp_alarm_hour)
    WheelPicker wpAlarmHour;
    @BindView(R.id.wp_alarm_minute)
    WheelPicker wpAlarmMinute;
    @BindView(R.id.lrtv_alarm_name)
    LeftRightTextView lrtvAlarmName;
    @BindView(R.id.lrtv_alarm_repeat)
    LeftRightTextView lrtvAlarmRepeat;
    @BindView(R.id.btn_delete_alarm)
    MyButton btnDeleteAlarm;
    
    /**
     * Alarm being edited. It is null after onAttach for a new alarm; initData then creates one, so
     * later clicks and saving always have an object to change.
     */
    private AlarmInfo alarmInfo;
    private DeviceActivity deviceActivity;
    /**
     * Weekday labels from R.array.Week, read in initData; showRepeatWeek indexes it from 0 to 6,
     * so the array needs at least seven entries.
     */
    private List<String> listWeek;
    
    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key "alarm_info" must match the one the caller puts in the arguments; with no
            // bundle or no entry the screen works in add mode.
            alarmInfo = bundle.getParcelable("alarm_info");
        }
    }
    
    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_add_alarm_notice, parent, false);
    }
    
    @Override
    protected void initUI() {
        deviceActivity = (DeviceActivity) getActivity();
        if (deviceActivity != null) {
            // alarmInfo was set in onAttach, so the title and the delete button's visibility
            // follow add or edit mode.
            if (alarmInfo == null) {
                deviceActivity.setToolbarTitle(R.string.add_alarm);
            } else {
                deviceActivity.setToolbarTitle(R.string.edit_alarm);
                btnDeleteAlarm.setVisibility(View.VISIBLE);
            }
            deviceActivity.setToolbarRightText(R.string.save, getResources().getColor(R.color.color_FF6B51), true);
        }
        // Two-digit strings, e.g. 7 becomes "07", so initData can find a stored hour by its string
        // and onClickToolbarRight can parse it back to 7.
        List<String> listHour = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                listHour.add("0" + i);
            } else {
                listHour.add(i + "");
            }
        }
        wpAlarmHour.setData(listHour);
        List<String> listMinute = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                listMinute.add("0" + i);
            } else {
                listMinute.add(i + "");
            }
        }
        wpAlarmMinute.setData(listMinute);
    }
    
    @Override
    protected AddAlarmNoticePresenter initPresenter() {
        return new AddAlarmNoticePresenter(this);
    }
    
    @Override
    protected void initData() {
        // The picker lookups below depend on the lists from initUI already being set.
        listWeek = Arrays.asList(getResources().getStringArray(R.array.Week));
        if (alarmInfo == null) {
            alarmInfo = new AlarmInfo();
            // A new alarm takes its default name from whatever the name row shows from the layout.
            alarmInfo.setName(lrtvAlarmName.getRightText());
        } else {
            int hour = alarmInfo.getHour();
            String hourStr = (hour < 10) ? ("0" + hour) : (hour + "");
            // The stored hour is formatted like the wheel entries, e.g. 9 becomes "09", which is
            // found at index 9.
            int index = wpAlarmHour.getData().indexOf(hourStr);
            wpAlarmHour.setSelectedItemPosition(index, false);
            
            int minute = alarmInfo.getMinute();
            String minuteStr = (minute < 10) ? ("0" + minute) : (minute + "");
            index = wpAlarmMinute.getData().indexOf(minuteStr);
            wpAlarmMinute.setSelectedItemPosition(index, false);
            
            lrtvAlarmName.setRightText(alarmInfo.getName());
            
            // Only this exact mask gives the not-repeat label; any other value goes to
            // showRepeatWeek, which checks its own mask.
            if (alarmInfo.getWeekRepeat() == 0b01111111) {
                lrtvAlarmRepeat.setRightText(getResources().getString(R.string.not_repeat));
            } else {
                showRepeatWeek(alarmInfo.getRepeatWeek());
            }
            
        }
    }
    
    @OnClick({R.id.btn_delete_alarm, R.id.lrtv_alarm_repeat, R.id.lrtv_alarm_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lrtv_alarm_repeat:
                // The dialog starts from the current repeat days; its result is stored on the
                // alarm and shown at once, but it reaches the device only on save.
                BaseDialog.showWeekDialog(deviceActivity, alarmInfo.getRepeatWeek(), list -> {
                    alarmInfo.setRepeatWeek(list);
                    showRepeatWeek(list);
                });
                break;
            case R.id.lrtv_alarm_name:
                String name = lrtvAlarmName.getRightText();
                EditDialog.showAlarmNameDialog(deviceActivity, name, new EditDialog.OnEditDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        // An empty entry leaves both the name and the dialog as they are; only
                        // non-empty text is stored and closes the dialog.
                        if (!TextUtils.isEmpty(content)) {
                            lrtvAlarmName.setRightText(content);
                            alarmInfo.setName(content);
                            dialog.dismiss();
                        }
                    }
    
                    @Override
                    public void onCancel() {
        
                    }
                });
                break;
            case R.id.btn_delete_alarm:
                // Deleting sends the remaining alarms; the screen closes only after success is
                // reported.
                getPresenter().deleteAlarmClock(alarmInfo);
                break;
        }
    }
    
    /**
     * Turns a list of single-bit day values into labels joined by spaces: 1 maps to listWeek[0], 1
     * << 1 to listWeek[1], and so on up to 1 << 6, while other values are skipped. For example,
     * [1, 4] gives the first and third labels separated by a space. If getWeekRepeat equals
     * 0b11111111, the every-day label is shown and the list is ignored.
     */
    private void showRepeatWeek(List<Integer> list) {
        if (alarmInfo.getWeekRepeat() == 0b11111111) {
            lrtvAlarmRepeat.setRightText(getResources().getString(R.string.every_day));
        } else {
            StringBuilder builder = new StringBuilder();
            for (Integer week : list) {
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                switch (week) {
                    case 1:
                        builder.append(listWeek.get(0));
                        break;
                    case 1 << 1:
                        builder.append(listWeek.get(1));
                        break;
                    case 1 << 2:
                        builder.append(listWeek.get(2));
                        break;
                    case 1 << 3:
                        builder.append(listWeek.get(3));
                        break;
                    case 1 << 4:
                        builder.append(listWeek.get(4));
                        break;
                    case 1 << 5:
                        builder.append(listWeek.get(5));
                        break;
                    case 1 << 6:
                        builder.append(listWeek.get(6));
                        break;
                }
            }
            lrtvAlarmRepeat.setRightText(builder.toString());
        }
    }
    
    @Override
    public void onClickToolbarRight(View view) {
        // The wheel holds strings, so the selected entry is parsed, e.g. "08" gives 8; the same
        // strings build the "HH:mm" text below.
        String hour = (String) wpAlarmHour.getData().get(wpAlarmHour.getCurrentItemPosition());
        alarmInfo.setHour(Integer.parseInt(hour));
        String minute = (String) wpAlarmMinute.getData().get(wpAlarmMinute.getCurrentItemPosition());
        alarmInfo.setMinute(Integer.parseInt(minute));
        // Today if the chosen time is still ahead, otherwise tomorrow
        long timeStamp = DateUtils.stringTimeToTimeStamp(hour + ":" + minute, "HH:mm");
        long timeNow = DateUtils.getCurrentTimeStamp("HH:mm");
        // The comparison is strict, so a time equal to the current minute takes the else branch
        // and gets the next day.
        if (timeStamp > timeNow) {
            timeStamp = DateUtils.getCurrentTimeStamp("yyyy-MM-dd");
        } else {
            timeStamp = DateUtils.getAfterDay(DateUtils.getCurrentTimeStamp("yyyy-MM-dd"), 1);
        }
        alarmInfo.setTime_stamp(timeStamp);
        // The presenter merges this alarm into the stored list and sends all of them together.
        getPresenter().saveAlarmClock(alarmInfo);
    }
    
    @Override
    public void onApiRequestSuccess() {
        super.onApiRequestSuccess();
        // Closes the screen once the base class has handled success.
        onBackPressed();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the fragment's own teardown.
        getPresenter().close();
    }
}
