/*
 * Connects the daily-target view to DailyTargetModel. getTargetSteps reads the goal synchronously
 * and shows it. keepTargetInfo shows a loading indicator and starts the save. Its result comes
 * back asynchronously through onKeepTargetResult, which hides the indicator and shows the saved
 * value.
 */
package com.braviza.haifit.ui.module.main.mine.target;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;

public class DailyTargetPresenter extends BasePresenter<DailyTargetContract.IDailyTargetView, DailyTargetModel> implements DailyTargetContract.IDailyTargetPresenter {

    DailyTargetPresenter(DailyTargetContract.IDailyTargetView view) {
        super(view);
    }

    @Override
    protected DailyTargetModel initModel() {
        return new DailyTargetModel(this);
    }

    void getTargetSteps() {
        // The query runs on the calling thread, so the value is shown in the same call.
        getView().showTargetSteps(getModel().queryTargetSteps());
    }

    void keepTargetInfo(int stepNumber) {
        // The indicator is dismissed only in onKeepTargetResult.
        getView().showLoading(R.string.loading);
        getModel().keepTargetInfo(stepNumber);
    }

    @Override
    public void onKeepTargetResult(int stepNumber) {
        getView().dismissLoading();
        getView().showTargetSteps(stepNumber);
    }
}
