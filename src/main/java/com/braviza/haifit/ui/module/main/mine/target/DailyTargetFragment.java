/*
 * Shows the daily step goal in one row and lets the user change it in a picker dialog. initData
 * asks the presenter for the goal, which arrives in showTargetSteps. A confirmed choice goes to
 * the presenter's keepTargetInfo, and this fragment sets the row text only in showTargetSteps.
 */
package com.braviza.haifit.ui.module.main.mine.target;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.dialog.BaseDialog;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.views.LeftRightTextView;

/**
 * The daily step goal; the row opens a picker from 2000 to 50000 in steps of 1000.
 */
public class DailyTargetFragment extends BaseImmersiveFragment<DailyTargetPresenter> implements DailyTargetContract.IDailyTargetView {
    @BindView(R.id.lrtv_daily_target_steps)
    LeftRightTextView lrtvDailyTargetSteps;

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_daily_target, container, false);
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected DailyTargetPresenter initPresenter() {
        return new DailyTargetPresenter(this);
    }

    @Override
    protected void initData() {
        getPresenter().getTargetSteps();
    }

    @OnClick(R.id.lrtv_daily_target_steps)
    public void onViewClicked() {
        BaseDialog.showPersonInfoDialog(getActivity(), R.string.title_target_steps, R.string.steps_unit, 1000,
                lrtvDailyTargetSteps.getRightText(), 2000, 50000, (dialog, strings) -> {
                    // The first picked string is parsed as the step count, and the dialog closes
                    // only after that count has been passed on.
                    getPresenter().keepTargetInfo(Integer.parseInt(strings[0]));
                    dialog.dismiss();
                });
    }

    @Override
    public void showTargetSteps(int stepNumber) {
        // The row's right text is also handed to the picker the next time it opens.
        lrtvDailyTargetSteps.setRightText(String.valueOf(stepNumber));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().close();
    }
}
