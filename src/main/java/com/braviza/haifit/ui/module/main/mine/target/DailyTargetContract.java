package com.braviza.haifit.ui.module.main.mine.target;

import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * The user's daily step goal, kept on the server and in the local TargetInfo row.
 */
public interface DailyTargetContract {
    interface IDailyTargetView extends BaseContract.IBaseView {
        void showTargetSteps(int stepNumber);
    }

    interface IDailyTargetPresenter extends BaseContract.IBasePresenter {
        void onKeepTargetResult(int stepNumber);
    }

    interface IDailyTargetModel {
        int queryTargetSteps();

        void keepTargetInfo(int stepNumber);
    }
}
