/*
 * Shows blood sugar results for a day, week or month chosen through the SwitchDateFragment base,
 * and lets the user start or stop a measurement on the connected device. Each refresh calls
 * BloodSugarPresenter, which asks BloodSugarModel to read stored records. The formatted results
 * come back through showBloodSugarData for a day, or showWeekBloodSugarData for a week or month.
 * The flag field holds the measuring state. A button click toggles it, device events overwrite it,
 * and a Bluetooth reconnect resets it.
 */
package com.braviza.haifit.ui.module.main.health.sugar;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.sugar.BloodSugarInfo;
import com.braviza.haifit.entity.health.sugar.BloodSugarRecord;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment;
import com.braviza.haifit.ui.module.main.health.share.ScreenShot;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.views.histogram.BloodSugarHistogramView;

import java.util.List;

public class BloodSugarFragment extends SwitchDateFragment<BloodSugarPresenter> implements BloodSugarContract.IBloodSugarView {

    @BindView(R.id.nsv_blood_sugar)
    NestedScrollView nsv_blood_sugar;
    @BindView(R.id.view_blood_sugar_histogram)
    BloodSugarHistogramView view_blood_sugar_histogram;
    @BindView(R.id.tv_switch_date_time)
    TextView tvSwitchDateTime;
    @BindView(R.id.tv_total_data)
    TextView tvTotalData;
    @BindView(R.id.tv_common_unit)
    TextView tvCommonUnit;
    @BindView(R.id.tv_common_content)
    TextView tvCommonContent;
    @BindView(R.id.tv_sugar_low)
    TextView tvSugarLow;
    @BindView(R.id.tv_sugar_high)
    TextView tvSugarHigh;
    @BindView(R.id.btn_blood_sugar_test)
    Button btnBloodSugarTest;
    @BindView(R.id.tv_sugar_gone)
    TextView tvSugarGone;
    @BindView(R.id.rv_sugar_list)
    RecyclerView rvSugarList;

    /**
     * 0 means not measuring and 1 means measuring. The same value is sent to the device as the
     * switch state.
     */
    private int flag = 0;
    private BloodSugarAdapter bloodSugarAdapter;

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_blood_sugar, container, false);
    }

    @Override
    protected void initUI() {
        super.initUI();
        String dateYMD = DateUtils.getCurrentDate("yyyy-MM-dd");
        tvSwitchDateTime.setText(dateYMD);
        tvCommonContent.setText(R.string.average_blood_sugar);
        tvSugarGone.setVisibility(View.VISIBLE);
        // Only day mode fills this list. Week and month hide it and show their data in the
        // histogram only.
        bloodSugarAdapter = new BloodSugarAdapter(R.layout.item_measure_record);
        rvSugarList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSugarList.setAdapter(bloodSugarAdapter);
    }

    @Override
    protected BloodSugarPresenter initPresenter() {
        return new BloodSugarPresenter(this);
    }

    @Override
    protected void initData() {
        // This reads the date text that initUI set, so initUI must run first. The measure button
        // is shown only while a device is connected.
        getPresenter().queryBloodSugarData(tvSwitchDateTime.getText().toString());
        btnBloodSugarTest.setVisibility(getPresenter().isConnectDevice() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onClickData(View v, String date) {

    }

    @Override
    public void onClickToolbarRight(View v) {
        super.onClickToolbarRight(v);
        ScreenShot.shotShare(getActivity(), nsv_blood_sugar);
    }

    @OnClick(R.id.btn_blood_sugar_test)
    public void onViewClicked() {
        // Each click flips between 0 and 1. The button label names the next action: "stop" while
        // measuring, "begin" otherwise.
        if (flag == 0) {
            flag = 1;
            btnBloodSugarTest.setText(R.string.stop_measure);
        } else {
            flag = 0;
            btnBloodSugarTest.setText(R.string.begin_measure);
        }
        getPresenter().sendBloodSugarData(flag);
    }

    @Override
    protected void refreshDayData(String date) {
        // Day mode shows the per-reading list and its header, which week and month mode hide.
        tvCommonContent.setText(R.string.average_blood_sugar);
        tvSugarGone.setVisibility(View.VISIBLE);
        rvSugarList.setVisibility(View.VISIBLE);
        getPresenter().queryBloodSugarData(date);
    }

    @Override
    protected void refreshWeekData(String startDate, String endDate) {
        tvCommonContent.setText(R.string.week_average_blood_sugar);
        tvSugarGone.setVisibility(View.GONE);
        rvSugarList.setVisibility(View.GONE);
        getPresenter().queryBloodSugarData(startDate, endDate);
    }

    @Override
    protected void refreshMonthData(String month) {
        tvCommonContent.setText(R.string.month_average_blood_sugar);
        tvSugarGone.setVisibility(View.GONE);
        rvSugarList.setVisibility(View.GONE);
        // month must look like "year-month". Text without "-" throws ArrayIndexOutOfBoundsException,
        // and a non-numeric part throws NumberFormatException.
        String[] str = month.split("-");
        getPresenter().queryBloodSugarData(Integer.valueOf(str[0]), Integer.valueOf(str[1]));
    }


    @Override
    public void showMeasureBtnState(int switchState) {
        // This keeps flag in step with the device, so the next click toggles from the device's
        // real state rather than the last local click.
        flag = switchState;
        if (switchState == 0) {
            btnBloodSugarTest.setText(R.string.begin_measure);
        } else {
            btnBloodSugarTest.setText(R.string.stop_measure);
        }
    }

    /**
     * Used for both week and month. recordList goes to the chart, not into the adapter.
     */
    @Override
    public void showWeekBloodSugarData(String rAve, String rMin, String rMax, List<BloodSugarRecord> recordList) {
        tvTotalData.setText(rAve);
        tvCommonUnit.setText("mmol/L");
        tvSugarLow.setText(changeFontSize(rMin));
        tvSugarHigh.setText(changeFontSize(rMax));
        // The same callback serves week and month. The checked radio button from the base class
        // decides which chart range the records are drawn over.
        if (rb_week.isChecked()) {
            view_blood_sugar_histogram.setBloodSugarList(recordList, getStartWeek(), getEndWeek());
        }
        if (rb_month.isChecked()) {
            view_blood_sugar_histogram.setBloodSugarList(recordList, getDate());
        }
    }

    @Override
    public void showBloodSugarData(String rAve, String rMin, String rMax, List<BloodSugarInfo> list) {
        tvTotalData.setText(rAve);
        tvCommonUnit.setText("mmol/L");
        tvSugarLow.setText(changeFontSize(rMin));
        tvSugarHigh.setText(changeFontSize(rMax));
        // When there is no record for the day, the presenter passes null here, and both the
        // adapter and the chart receive it.
        bloodSugarAdapter.setNewInstance(list);
        view_blood_sugar_histogram.setBloodSugarList(list);
    }

    @Override
    public void refreshBloodSugarData() {
        // refreshData from the base class reloads whichever mode is selected, so new device data
        // shows up for a day, week or month alike.
        refreshData();
    }

    private SpannableString changeFontSize(String value) {
        String dataUnit = value + "mmol/L";
        SpannableString spannableString = new SpannableString(dataUnit);
        int mUnitSizePixels = getResources().getDimensionPixelSize(R.dimen.sp_12);
        // The span covers only the last 6 characters, which is the length of "mmol/L", so just the
        // unit is shrunk. For "5.6", the text "5.6mmol/L" gets the span over 3..9. For "--", only
        // the unit part is shrunk.
        spannableString.setSpan(new AbsoluteSizeSpan(mUnitSizePixels),
                dataUnit.length() - 6,
                dataUnit.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onBluetoothConnectState(boolean connectState) {
        // Visibility comes from isConnectDevice, not from connectState. A new connection also
        // resets flag to 0, so the next click sends "on".
        btnBloodSugarTest.setVisibility(getPresenter().isConnectDevice() ? View.VISIBLE : View.GONE);
        if (connectState) {
            flag = 0;
            btnBloodSugarTest.setText(R.string.begin_measure);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the presenter is closed, a switch state of 0 is sent to ask the device to stop
        // measuring.
        getPresenter().close();
        getPresenter().sendBloodSugarData(0);
    }
}
