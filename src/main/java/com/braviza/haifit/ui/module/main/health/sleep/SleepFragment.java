/*
 * Shows the sleep summary for a selected day, week or month. The date switcher in the base class
 * calls the refresh methods, which set the caption and ask SleepPresenter for data. The presenter
 * answers through showSleepData or showTotalSleepData with preformatted strings, which are written
 * to the bound TextViews and the histogram. The toolbar's right button captures the scroll view
 * and shares it.
 */
package com.braviza.haifit.ui.module.main.health.sleep;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.sleep.SleepInfo;
import com.braviza.haifit.entity.health.sleep.SleepRecord;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment;
import com.braviza.haifit.ui.module.main.health.share.ScreenShot;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.views.histogram.SleepHistogramView;

import java.util.List;

/**
 * 功能描述:睡眠
 */
public class SleepFragment extends SwitchDateFragment<SleepPresenter> implements SleepContract.ISleepView{
    @BindView(R.id.nsv_sleep)
    NestedScrollView nsv_sleep;

    @BindView(R.id.view_sleep_histogram)
    SleepHistogramView view_sleep_histogram;

    @BindView(R.id.tv_total_data)
    TextView tvTotalData;

    @BindView(R.id.tv_common_unit)
    TextView tvCommonUnit;

    @BindView(R.id.tv_common_content)
    TextView tvCommonContent;

    @BindView(R.id.tv_sleep_deep_time)
    TextView tvSleepDeepTime;

    @BindView(R.id.tv_sleep_light_time)
    TextView tvSleepLightTime;

    @BindView(R.id.tv_sleep_waking_time)
    TextView tvSleepWakingTime;

    @BindView(R.id.tv_switch_date_time)
    TextView tv_switch_date_time;

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_sleep,container,false);
    }

    @Override
    protected void initUI() {
        super.initUI();

        tvCommonContent.setText(R.string.total_sleep_time);

        // The label starts at today's date, and initData reads it back as the first query key, so
        // its text must stay in yyyy-MM-dd form.
        String date = DateUtils.getCurrentDate("yyyy-MM-dd");
        tv_switch_date_time.setText(date);
    }

    @Override
    protected SleepPresenter initPresenter() {

        return new SleepPresenter(this);
    }

    @Override
    protected void initData() {
        getPresenter().querySleepData(tv_switch_date_time.getText().toString());
    }

    @Override
    public void onClickToolbarRight(View view) {
        super.onClickToolbarRight(view);
        // Passing the NestedScrollView makes ScreenShot capture the full scrolled content, not
        // only the visible part.
        ScreenShot.shotShare(getActivity(),nsv_sleep);
    }

    @Override
    protected void onClickData(View v, String date) {

    }

    @Override
    protected void refreshDayData(String date) {
        tvCommonContent.setText(R.string.total_sleep_time);
        getPresenter().querySleepData(date);
    }

    @Override
    protected void refreshWeekData(String startDate, String endDate) {
        // Week and month figures are shown as an average, so the caption differs from the day
        // view.
        tvCommonContent.setText(R.string.average_sleep_time);
        getPresenter().querySleepData(startDate, endDate);
    }

    @Override
    protected void refreshMonthData(String date) {
        tvCommonContent.setText(R.string.average_sleep_time);
        // The first two hyphen-separated parts are parsed as year and month; input without a
        // hyphen throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException.
        String[] strings = date.split("-");
        int year = Integer.valueOf(strings[0]);
        int month = Integer.valueOf(strings[1]);
        getPresenter().querySleepData(year, month);
    }

    @Override
    public void showTotalSleepData(String hour, String minute, String deepTime, String lightTime, String wakeFrequency, List<SleepRecord> sleepRecordList) {
        tvTotalData.setText(hour + getString(R.string.hour));
        tvCommonUnit.setText(minute + getString(R.string.minute));
        tvSleepDeepTime.setText(deepTime);
        tvSleepLightTime.setText(lightTime);
        tvSleepWakingTime.setText(changeFontSize(wakeFrequency));
        // The histogram is refreshed only when the week or month tab is checked; if neither is, it
        // keeps its previous content.
        if (rb_week.isChecked()) {
            view_sleep_histogram.setSleepList(sleepRecordList, getStartWeek(), getEndWeek());
        }
        if (rb_month.isChecked()) {
            // The month variant receives only the current date, while the week variant receives
            // explicit start and end bounds.
            view_sleep_histogram.setSleepList(sleepRecordList, getDate());
        }
    }

    @Override
    public void showSleepData(String hour, String minute, String deepTime, String lightTime, String wakeFrequency, List<SleepInfo> list) {
        tvTotalData.setText(hour + getString(R.string.hour));
        tvCommonUnit.setText(minute + getString(R.string.minute));
        tvSleepDeepTime.setText(deepTime);
        tvSleepLightTime.setText(lightTime);
        tvSleepWakingTime.setText(changeFontSize(wakeFrequency));
        // For a day with no record the presenter passes a null list here.
        view_sleep_histogram.setSleepList(list);
    }

    /**
     * Appends the localized count unit to the value and shrinks only that unit suffix to the sp_12
     * size; a value of length n with a unit of length u gets the span over [n, n+u).
     */
    private SpannableString changeFontSize(String value){
        String unit = getString(R.string.times);
        String text = value+unit;
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_12));
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the smaller size.
        spannableString.setSpan(absoluteSizeSpan,text.length()-unit.length(),text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private Spannable changeHourSize(String value){
        String unit = getString(R.string.hour);
        String text = value+unit;
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_14));
        spannableString.setSpan(absoluteSizeSpan,text.length()-unit.length(),text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private Spannable changeMinuteSize(String value){
        String unit = getString(R.string.minute);
        String text = value+unit;
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_14));
        spannableString.setSpan(absoluteSizeSpan,text.length()-unit.length(),text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closing the presenter here releases what it holds once the fragment is destroyed.
        getPresenter().close();
    }
}
