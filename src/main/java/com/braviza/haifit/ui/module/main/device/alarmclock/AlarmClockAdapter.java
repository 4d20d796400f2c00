/*
 * Renders each AlarmInfo as a row showing the zero-padded time, the name, an on/off switch checked
 * when state is 1, and a repeat label. The label is a fixed string for the two special weekRepeat
 * values. Otherwise it lists the weekday name for each flag in getRepeatWeek, taken from the Week
 * string array.
 */
package com.braviza.haifit.ui.module.main.device.alarmclock;

import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.ui.module.application.HaiFitApplication;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AlarmClockAdapter extends BaseQuickAdapter<AlarmInfo, BaseViewHolder> {

    /**
     * Loaded once per adapter; position i holds the name used for flag 2^i, so the array needs at
     * least seven entries in that order.
     */
    private List<String> listWeek = Arrays.asList(HaiFitApplication.getAppInstance()
            .getApplicationContext().getResources().getStringArray(R.array.Week));

    AlarmClockAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, AlarmInfo alarm) {
        StringBuilder time = new StringBuilder();
        // Hour and minute below 10 get a leading zero, so 7 and 5 give "07:05".
        if (alarm.getHour() < 10) {
            time.append("0");
        }
        time.append(alarm.getHour()).append(":");
        if (alarm.getMinute() < 10) {
            time.append("0");
        }
        time.append(alarm.getMinute());
        helper.setText(R.id.tv_alarm_time, time.toString());
        helper.setText(R.id.tv_alarm_name, alarm.getName());
        Switch aSwitch=helper.getView(R.id.swi_alarm_switch);
        aSwitch.setChecked(alarm.getState()==1);
        int weekRepeat = alarm.getWeekRepeat();
        // 127 and 255 are checked against the whole value before any per-day text is built.
        if(weekRepeat==127){
            helper.setText(R.id.tv_alarm_repeat,R.string.not_repeat);
        }else if(weekRepeat==255){
            helper.setText(R.id.tv_alarm_repeat,R.string.every_day);
        }else{
            StringBuilder builder=new StringBuilder();
            // Names are joined with single spaces, so flags [1, 4] give the first and third names;
            // a value other than the seven flags adds no name, though the separating space is
            // still appended.
            for(Integer day:alarm.getRepeatWeek()){
                if(builder.length()>0){
                    builder.append(" ");
                }
                // each repeat day is a single bit flag
                switch (day){
                    case 1:
                        builder.append(listWeek.get(0));
                        break;
                    case 2:
                        builder.append(listWeek.get(1));
                        break;
                    case 4:
                        builder.append(listWeek.get(2));
                        break;
                    case 8:
                        builder.append(listWeek.get(3));
                        break;
                    case 16:
                        builder.append(listWeek.get(4));
                        break;
                    case 32:
                        builder.append(listWeek.get(5));
                        break;
                    case 64:
                        builder.append(listWeek.get(6));
                        break;
                }
            }
            helper.setText(R.id.tv_alarm_repeat,builder.toString());
        }
    }
}
