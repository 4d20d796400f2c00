/*
 * Shared page for one watch reminder. Loading data asks the presenter for the stored reminder,
 * which comes back through showNotice; each tap on the switch, the period row or the interval row
 * becomes a new setting sent through the presenter. Subclasses choose the reminder with
 * getNoticeType and the toolbar title with getTitle, and the type is read once, when the presenter
 * is created.
 */
package com.braviza.haifit.ui.module.main.health.habit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.dialog.BaseDialog;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.health.HealthActivity;
import com.braviza.haifit.views.LeftRightTextView;

/**
 * Page of one reminder on the watch, opened from the habit menu.
 */
public abstract class HabitNoticeFragment extends BaseImmersiveFragment<HabitNoticePresenter>
        implements HealthHabitContract.IHabitNoticeView {

    @BindView(R.id.swi_habit_notice)
    Switch swiHabitNotice;
    @BindView(R.id.lrtv_habit_notice_time)
    LeftRightTextView lrtvHabitNoticeTime;
    @BindView(R.id.lrtv_habit_notice_interval)
    LeftRightTextView lrtvHabitNoticeInterval;

    /**
     * 0 drink water, 1 sit
     */
    protected abstract int getNoticeType();

    @StringRes
    protected abstract int getTitle();

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_habit_notice, container, false);
    }

    /**
     * The cast assumes the hosting activity is a HealthActivity; any other host throws
     * ClassCastException here.
     */
    @Override
    protected void initUI() {
        ((HealthActivity) getActivity()).setToolbarTitle(getTitle());
    }

    @Override
    protected HabitNoticePresenter initPresenter() {
        return new HabitNoticePresenter(this, getNoticeType());
    }

    @Override
    protected void initData() {
        getPresenter().getNotice();
    }

    @OnClick({R.id.swi_habit_notice, R.id.lrtv_habit_notice_time, R.id.lrtv_habit_notice_interval})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.swi_habit_notice:
                // A Switch toggles before its click listener runs, so isChecked is already the new
                // state: checked sends 1 and unchecked sends 0.
                getPresenter().setState(swiHabitNotice.isChecked() ? 1 : 0);
                break;
            case R.id.lrtv_habit_notice_time:
                // "HH:mm-HH:mm"
                String[] times = getPresenter().getTime().split("[-:]");
                // The four parts of the cached period prefill the dialog; for example
                // "08:00-22:00" splits into 08, 00, 22 and 00. The four chosen strings go back to
                // setTime.
                BaseDialog.showTimePeriodDialog(getContext(), times[0], times[1], times[2], times[3],
                        (dialog, time) -> {
                            getPresenter().setTime(time[0], time[1], time[2], time[3]);
                            dialog.dismiss();
                        });
                break;
            case R.id.lrtv_habit_notice_interval:
                BaseDialog.showPersonInfoDialog(getContext(), R.string.notice_interval, R.string.unit_minute,
                        30, String.valueOf(getPresenter().getInterval()), 30, 240, (dialog, value) -> {
                            // The dialog returns strings, so value[0] is parsed to become the new
                            // interval in minutes.
                            getPresenter().setInterval(Integer.parseInt(value[0]));
                            dialog.dismiss();
                        });
                break;
        }
    }

    @Override
    public void showNotice(int state, String time, int interval) {
        // Only state 1 checks the switch. The interval is shown with the minute unit string
        // appended, for example 60 followed by that unit.
        swiHabitNotice.setChecked(state == 1);
        lrtvHabitNoticeTime.setRightText(time);
        lrtvHabitNoticeInterval.setRightText(interval + getString(R.string.unit_minute));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().close();
    }
}
