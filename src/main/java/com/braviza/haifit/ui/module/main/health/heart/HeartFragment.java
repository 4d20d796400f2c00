/*
 * Shows heart-rate statistics for a selected day, week or month, and lets the user start or stop a
 * measurement on the connected device. Date switches in the base class call the refresh methods.
 * These set the caption and ask the presenter to query, and the presenter answers through
 * showHeartData or showTotalHeartData. The local flag mirrors the device's measure state: taps
 * flip it, device reports and reconnects overwrite it, and each tap sends its new value.
 */
package com.braviza.haifit.ui.module.main.health.heart;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.heart.HeartRateInfo;
import com.braviza.haifit.entity.health.heart.HeartRateRecord;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment;
import com.braviza.haifit.ui.module.main.health.share.ScreenShot;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.views.histogram.HeartRateHistogramView;

import java.util.List;

public class HeartFragment extends SwitchDateFragment<HeartPresenter> implements HeartContract.IHeartView {


    @BindView(R.id.nsv_heart)
    NestedScrollView nsv_heart;
    @BindView(R.id.view_heart_rate_histogram)
    HeartRateHistogramView view_heart_rate_histogram;
    @BindView(R.id.tv_heart_low)
    TextView tvHeartLow;
    @BindView(R.id.tv_heart_high)
    TextView tvHeartHigh;
    @BindView(R.id.tv_total_data)
    TextView tvTotalData;
    @BindView(R.id.tv_common_content)
    TextView tvCommonContent;
    @BindView(R.id.btn_blood_heart_test)
    Button btnBloodHeartTest;
    @BindView(R.id.tv_switch_date_time)
    TextView tv_switch_date_time;
    @BindView(R.id.tv_common_unit)
    TextView tvCommonUnit;
    /**
     * Measure state to send to the device: 0 or 1 after a tap, or whatever state the device last
     * reported.
     */
    private int flag = 0;

    @Override
    protected void onClickData(View view, String date) {
        //不需要点击
    }

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_heart, container, false);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // initData queries with this label's text, so the label must hold today's date before the
        // first query.
        String date = DateUtils.getCurrentDate("yyyy-MM-dd");
        tv_switch_date_time.setText(date);
    }

    @Override
    protected HeartPresenter initPresenter() {
        return new HeartPresenter(this);
    }

    @Override
    public void onClickToolbarRight(View v) {
        super.onClickToolbarRight(v);
        ScreenShot.shotShare(getActivity(), nsv_heart);
    }

    @Override
    protected void initData() {
        tvCommonContent.setText(R.string.average_heart_rate);
        getPresenter().queryHeartData(tv_switch_date_time.getText().toString());
        // The measure button appears only while a device is connected and supports heart rate;
        // onBluetoothConnectState keeps this in step afterwards.
        boolean visible = getPresenter().isConnectDevice() && getPresenter().isHeartRate();
        btnBloodHeartTest.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void refreshDayData(String date) {
        tvCommonContent.setText(R.string.average_heart_rate);
        getPresenter().queryHeartData(date);
    }

    @Override
    protected void refreshWeekData(String startDate, String endDate) {
        tvCommonContent.setText(R.string.week_average_heart);
        getPresenter().queryHeartData(startDate, endDate);
    }

    @Override
    protected void refreshMonthData(String date) {
        tvCommonContent.setText(R.string.month_average_heart);
        // The date is split on '-' with the year at index 0 and the month at index 1; a string
        // without a '-' or with non-numeric parts throws here.
        String[] split = date.split("-");
        getPresenter().queryHeartData(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
    }

    @OnClick(R.id.btn_blood_heart_test)
    public void onViewClicked() {
        // Taps toggle between 0 and 1: from 0 the button reads stop and 1 is sent, from 1 it reads
        // begin and 0 is sent. The label changes before the device answers.
        if (flag == 0) {
            flag = 1;
            btnBloodHeartTest.setText(R.string.stop_measure);
        } else {
            flag = 0;
            btnBloodHeartTest.setText(R.string.begin_measure);
        }
        getPresenter().sendHeartData(flag);

    }


    /**
     * A device-reported state of 0 shows the begin label, and any other value shows stop. flag
     * follows the state, so the next tap starts or stops as the label says.
     */
    @Override
    public void showMeasureBtnState(int measureBtnState) {
        flag = measureBtnState;
        if (measureBtnState == 0) {
            btnBloodHeartTest.setText(R.string.begin_measure);
        } else {
            btnBloodHeartTest.setText(R.string.stop_measure);
        }
    }

    @Override
    public void showTotalHeartData(String average, String max, String min, List<HeartRateRecord> recordList) {
        tvTotalData.setText(average);
        tvCommonUnit.setText("bpm");
        tvHeartLow.setText(changeFontSize(min));
        tvHeartHigh.setText(changeFontSize(max));
        // The histogram is redrawn only for week or month: week passes the range bounds and month
        // the selected date. When there are no records, the presenter passes null as the list.
        if (rb_week.isChecked()) {
            view_heart_rate_histogram.setHeartRateList(recordList, getStartWeek(), getEndWeek());
        }
        if (rb_month.isChecked()) {
            view_heart_rate_histogram.setHeartRateList(recordList, getDate());
        }
    }

    @Override
    public void showHeartData(String average, String max, String min, List<HeartRateInfo> heartRateInfo) {
        tvTotalData.setText(average);
        tvCommonUnit.setText("bpm");
        tvHeartLow.setText(changeFontSize(min));
        tvHeartHigh.setText(changeFontSize(max));
        view_heart_rate_histogram.setHeartRateList(heartRateInfo);
    }

    @Override
    public void refreshHeartRateData() {
        // Called when the model reports new heart-rate data from the device; it hands off to the
        // base class refreshData.
        refreshData();
    }

    /**
     * 改变字符串字体大小
     */
    private SpannableString changeFontSize(String str) {
        // The span enlarges the value and leaves "bpm": "72bpm" gets an end of 2.
        String baseStr = str + "bpm";
        SpannableString spannableString = new SpannableString(baseStr);
        // The enlarged size comes from the sp_18 dimension, converted to pixels through this
        // fragment's resources.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_18));
        spannableString.setSpan(sizeSpan, 0, baseStr.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onBluetoothConnectState(boolean connect) {
        boolean visible = connect && getPresenter().isHeartRate();
        btnBloodHeartTest.setVisibility(visible ? View.VISIBLE : View.GONE);
        // A reconnect with heart-rate support resets the button to the begin label and flag to 0,
        // so the next tap sends 1.
        if (connect && getPresenter().isHeartRate()) {
            flag = 0;
            btnBloodHeartTest.setText(R.string.begin_measure);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().close();
    }
}
