package com.braviza.haifit.ui.module.main.health.habit;

import com.braviza.haifit.ui.base.contract.BaseContract;

public interface HealthHabitContract {

    interface IHealthHabitView extends BaseContract.IBaseView {
    }

    /**
     * The drink-water (type 0) and sit (type 1) reminders: a switch, a time period "HH:mm-HH:mm"
     * and an interval in minutes.
     */
    interface IHabitNoticeView extends BaseContract.IBaseView {

        void showNotice(int state, String time, int interval);
    }

    interface IHabitNoticePresenter extends BaseContract.IBasePresenter {

        void onNotice(int state, String time, int interval);
    }

    interface IHabitNoticeModel {

        void queryNotice(int type);

        void sendNotice(int type, int state, String time, int interval);
    }
}
