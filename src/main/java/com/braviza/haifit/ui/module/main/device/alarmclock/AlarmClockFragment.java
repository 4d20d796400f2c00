/*
 * Shows the stored alarms of the bound watch in a list inside DeviceActivity, with an empty-state
 * text and an add button. Tapping a row opens AddAlarmNoticeFragment with that alarm as the
 * alarm_info argument; the add button opens it with no argument. Toggling a row's switch updates
 * the alarm's state and next trigger date and passes the alarm to the presenter. Each time the
 * fragment becomes visible, the presenter is re-initialized and the list reloaded; the presenter
 * is closed when the fragment is hidden or destroyed.
 */
package com.braviza.haifit.ui.module.main.device.alarmclock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;
import com.braviza.haifit.ui.module.main.device.alarmclock.alarmnotice.AddAlarmNoticeFragment;
import com.braviza.haifit.utils.DateUtils;

import java.util.List;

public class AlarmClockFragment extends BaseImmersiveFragment<AlarmClockPresenter>
        implements AlarmClockContract.IAlarmClockView, OnItemClickListener, OnItemChildClickListener {
    @BindView(R.id.rv_alarm_list)
    RecyclerView rv_alarm_list;
    @BindView(R.id.tv_no_alarm)
    TextView tvNoAlarm;
    @BindView(R.id.btn_add_alarm)
    Button btnAddAlarm;
    private AlarmClockAdapter alarmClockAdapter;
    private DeviceActivity mDeviceActivity;

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_alarm_clorck, container, false);
    }

    @Override
    protected void initUI() {
        // The cast assumes the host activity is DeviceActivity, which supplies the toolbar and the
        // container id.
        mDeviceActivity = (DeviceActivity) getActivity();
        alarmClockAdapter = new AlarmClockAdapter(R.layout.item_alarm_content);
        rv_alarm_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_alarm_list.setAdapter(alarmClockAdapter);
        // Registering the switch id routes its clicks to onItemChildClick instead of onItemClick.
        alarmClockAdapter.addChildClickViewIds(R.id.swi_alarm_switch);
        alarmClockAdapter.setOnItemClickListener(this);
        alarmClockAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected AlarmClockPresenter initPresenter() {
        return new AlarmClockPresenter(this);
    }

    @Override
    protected void initData() {
        getPresenter().getAlarmClock();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, for example after returning from the add screen, the
        // toolbar is reset and the list reloaded.
        if (!hidden) {
            mDeviceActivity.setToolbarTitle(R.string.watch_alarm_clock);
            mDeviceActivity.setToolbarRightText(0, 0, false);
            getPresenter().getAlarmClock();
            getPresenter().initPresenter();
        } else {
            getPresenter().close();
        }
    }

    @OnClick(R.id.btn_add_alarm)
    public void onViewClicked() {
        readyGoAdd(mDeviceActivity.getFragmentId(),this, new AddAlarmNoticeFragment());
    }

    @Override
    public void showAlarmClock(List<AlarmInfo> listAlarm) {
        alarmClockAdapter.setNewInstance(listAlarm);
        // An empty list shows the placeholder and leaves the add button's visibility unchanged; at
        // exactly 5 alarms the button is hidden, otherwise it is shown.
        if (listAlarm.size() == 0) {
            tvNoAlarm.setVisibility(View.VISIBLE);
        } else {
            tvNoAlarm.setVisibility(View.GONE);
            if (listAlarm.size() == 5) {
                btnAddAlarm.setVisibility(View.GONE);
            } else {
                btnAddAlarm.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        AlarmInfo alarm = alarmClockAdapter.getItem(position);
        AddAlarmNoticeFragment fragment = new AddAlarmNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("alarm_info",alarm);
        fragment.setArguments(bundle);
        readyGoAdd(mDeviceActivity.getFragmentId(), this,fragment);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The switch has already toggled when this runs, so isChecked gives the new state.
        Switch alarmSwitch = (Switch) view;
        AlarmInfo alarm = alarmClockAdapter.getItem(position);
        alarm.setState(alarmSwitch.isChecked() ? 1 : 0);
        // If the alarm's time of day is later than now, the trigger date is today, otherwise
        // tomorrow; for example, an alarm at 07:30 set at 09:00 gets the next day.
        if(DateUtils.stringTimeToTimeStamp(alarm.getHour()+":"+alarm.getMinute(),"HH:mm")
                >DateUtils.getCurrentTimeStamp("HH:mm")){
            alarm.setTime_stamp(DateUtils.getCurrentTimeStamp("yyyy-MM-dd"));
        }else {
            alarm.setTime_stamp(DateUtils.getAfterDay(DateUtils.getCurrentTimeStamp("yyyy-MM-dd"),1));
        }
        getPresenter().updateAlarmClock(alarm);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is also closed here, since onHiddenChanged closes it only when the
        // fragment is hidden.
        getPresenter().close();
    }
}
