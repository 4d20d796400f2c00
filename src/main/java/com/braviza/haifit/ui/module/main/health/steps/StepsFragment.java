/*
 * Shows step statistics for a day, a week or a month. On start it fills in today's date and asks
 * the presenter for that day. The date-switching base class then calls refreshDayData,
 * refreshWeekData or refreshMonthData, and each asks the presenter to query again. The presenter
 * answers through showStepsData for a single day and showTotalStepsData for summed ranges. Both
 * put distance and calories through changeFontSize so the unit appears at a smaller size.
 */
package com.braviza.haifit.ui.module.main.health.steps;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.braviza.haifit.R;
import com.braviza.haifit.dialog.PopupWindowDialog;
import com.braviza.haifit.entity.health.sport.SportDetails;
import com.braviza.haifit.entity.health.sport.SportRecord;
import com.braviza.haifit.ui.module.main.health.HealthActivity;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment;
import com.braviza.haifit.ui.module.main.health.share.ScreenShot;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.views.histogram.StepHistogramView;

import java.util.List;
import java.util.Map;

public class StepsFragment extends SwitchDateFragment<StepsPresenter> implements StepsContract.IStepsView {

    /**
     * Views here are assigned by StepsFragment_ViewBinding and set back to null when it unbinds.
     */
    @BindView(R.id.tv_total_data)
    TextView tvTotalData;

    @BindView(R.id.view_step_histogram)
    StepHistogramView view_step_histogram;

    @BindView(R.id.tv_steps_sport_time)
    TextView tvStepsSportTime;

    @BindView(R.id.tv_steps_sport_distance)
    TextView tvStepsSportDistance;

    @BindView(R.id.tv_steps_calorie)
    TextView tvStepsCalorie;

    @BindView(R.id.tv_common_content)
    TextView tvCommonContent;

    @BindView(R.id.tv_sport_time)
    TextView tvSportTime;

    @BindView(R.id.tv_total_sport_distance)
    TextView tvTotalSportDistance;

    @BindView(R.id.tv_total_calories)
    TextView tvTotalCalories;

    @BindView(R.id.tv_switch_date_time)
    TextView tv_switch_date_time;

    @BindView(R.id.tv_common_unit)
    TextView tvCommonUnit;

    /**
     * Host activity, used as the owner of the date popup. initUI casts it, so the fragment must
     * live in a HealthActivity.
     */
    private HealthActivity healthActivity;

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_steps, container, false);
    }

    @Override
    protected void initUI() {
        super.initUI();
        healthActivity = (HealthActivity) getActivity();
        // Today's date seeds the text view that initData reads back, so initUI has to run before
        // initData.
        String currentDate = DateUtils.getCurrentDate("yyyy-MM-dd");
        tv_switch_date_time.setText(currentDate);
    }

    @Override
    protected StepsPresenter initPresenter() {
        return new StepsPresenter(this);
    }

    @Override
    protected void initData() {
        String dateTime = tv_switch_date_time.getText().toString();
        getPresenter().queryStepsData(dateTime);
    }

    @Override
    public void onClickToolbarRight(View view) {
        super.onClickToolbarRight(view);
        // Hands the activity and the tapped view to ScreenShot for capture and sharing.
        ScreenShot.shotShare(getActivity(), view);
    }

    @Override
    protected void onClickData(View view, String dateTime) {
        List<String> listDate = getPresenter().getListDate();
        Map<String, List<Integer>> mapDate = getPresenter().getMapSelectDate();
        // Without a list of months or days to choose from, the popup is not shown at all.
        if (listDate == null || listDate.isEmpty() || mapDate == null || mapDate.isEmpty()) {
            return;
        }
        PopupWindowDialog.showSelectDateDialog(healthActivity, view, dateTime, listDate, mapDate,
                (String date) -> {
                    // The picked date replaces the shown date and that day is reloaded.
                    tv_time.setText(date);
                    refreshDayData(date);
                });
    }

    @Override
    protected void refreshDayData(String strDate) {
        getPresenter().queryStepsData(strDate);
        // Puts the target-step line back into tvCommonContent, which the week and month views
        // overwrite with their own titles.
        getPresenter().showStepNumber();
    }

    @Override
    protected void refreshWeekData(String startWeek, String endWeek) {
        tvCommonContent.setText(R.string.week_total_steps);
        tvSportTime.setText(R.string.total_sport_time);
        tvTotalSportDistance.setText(R.string.total_sport_distance);
        tvTotalCalories.setText(R.string.total_calories);
        getPresenter().queryStepsData(startWeek, endWeek);
    }

    @Override
    protected void refreshMonthData(String startDate) {
        tvCommonContent.setText(R.string.month_total_steps);
        // startDate must begin with a numeric year and month joined by '-'. For "2020-03-01" this
        // gives year 2020 and month 3; a non-numeric part throws NumberFormatException.
        String[] s = startDate.split("-");
        int year = Integer.valueOf(s[0]);
        int month = Integer.valueOf(s[1]);
        getPresenter().queryStepsData(year, month);
    }

    @Override
    public void showTargetStepNumber(String number) {
        String target_step = getString(R.string.title_target_steps);
        tvCommonContent.setText(String.format("%s%s%s", target_step, number, getString(R.string.steps_unit)));
    }

    @Override
    public void showTotalStepsData(String total_data, String sport_time, String sport_distance, String sport_calories,
                                   List<SportRecord> listSportRecord) {

        tvTotalData.setText(total_data);
        tvCommonUnit.setText(R.string.steps_unit);
        tvStepsSportTime.setText(sport_time);

        // Distance unit 0 means kilometres; every other value shows miles.
        String distanceUnit = getPresenter().getDistanceUnit() == 0 ? getString(R.string.unit_km) : getString(R.string.mile);
        tvStepsSportDistance.setText(changeFontSize(sport_distance, distanceUnit));
        tvStepsCalorie.setText(changeFontSize(sport_calories, getString(R.string.unit_kcal)));
        // The histogram is only redrawn for the week or month tab. Week passes the range ends;
        // month passes the date from getDate.
        if (rb_week.isChecked()) {
            String startTime = getStartWeek();
            String endTime = getEndWeek();
            view_step_histogram.setStepList(listSportRecord, startTime, endTime);
        }
        if (rb_month.isChecked()) {
            String time = getDate();
            view_step_histogram.setStepList(listSportRecord, time);
        }
    }


    @Override
    public void showStepsData(String steps, String sport_time, String distance, String calorie, List<SportDetails> listSportDetails) {
        tvTotalData.setText(steps);
        tvCommonUnit.setText(R.string.steps_unit);
        tvStepsSportTime.setText(sport_time);
        String distanceUnit = getPresenter().getDistanceUnit() == 0 ? getString(R.string.unit_km) : getString(R.string.mile);
        tvStepsSportDistance.setText(changeFontSize(distance, distanceUnit));
        tvStepsCalorie.setText(changeFontSize(calorie, getString(R.string.unit_kcal)));
        // A single day's histogram is drawn from the per-record details, which are null when the
        // presenter found no record.
        view_step_histogram.setSportList(listSportDetails);
    }

    @Override
    public void refreshStepData() {
        refreshData();
    }

    /**
     * Example: text "3.5" with unit "km" builds "3.5km" and sizes indices 3 to 5, so only "km" is
     * drawn at the sp_12 size.
     */
    private SpannableString changeFontSize(String text, String unit) {
        String str = text + unit;
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_12)),
                str.length() - unit.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter once the fragment's own teardown is done.
        getPresenter().close();
    }
}
