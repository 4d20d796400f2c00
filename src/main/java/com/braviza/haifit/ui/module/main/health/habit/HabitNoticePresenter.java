/*
 * Carries one reminder type between the fragment and the model. getNotice asks the model to query,
 * onNotice caches the answer and shows it, and each setter sends the whole reminder with one part
 * replaced by the new value.
 */
package com.braviza.haifit.ui.module.main.health.habit;

import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;

/**
 * Keeps the reminder last shown, so that a change to one part sends it with the other parts.
 */
public class HabitNoticePresenter extends BluetoothPresenter<HealthHabitContract.IHabitNoticeView,
        HabitNoticeModel> implements HealthHabitContract.IHabitNoticePresenter {
    private int type;
    private int state;
    private String time;
    private int interval;

    HabitNoticePresenter(HealthHabitContract.IHabitNoticeView view, int type) {
        super(view);
        this.type = type;
    }

    @Override
    protected HabitNoticeModel initModel() {
        return new HabitNoticeModel(this);
    }

    void getNotice() {
        getModel().queryNotice(type);
    }

    @Override
    public void onNotice(int state, String time, int interval) {
        // The cache is updated only here, from the model, so the setters combine a new part with
        // the stored values rather than with the last values sent.
        this.state = state;
        this.time = time;
        this.interval = interval;
        getView().showNotice(state, time, interval);
    }

    String getTime() {
        return time;
    }

    int getInterval() {
        return interval;
    }

    void setState(int state) {
        getModel().sendNotice(type, state, time, interval);
    }

    void setTime(String sh, String sm, String eh, String em) {
        // Rebuilds the period from its four parts; for example "08", "00", "22" and "00" give
        // "08:00-22:00".
        getModel().sendNotice(type, state, sh + ":" + sm + "-" + eh + ":" + em, interval);
    }

    void setInterval(int interval) {
        getModel().sendNotice(type, state, time, interval);
    }
}
