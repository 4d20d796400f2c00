/*
 * Shows blood pressure for one day, one week or one month, reusing the same summary views for all
 * three periods. Each refresh method relabels the fields and asks the presenter for data. The
 * presenter answers through showBloodPressureData for a day (pairs, measurement list and chart) or
 * showTotalBloodPressureData for a week or month (ranges and chart). The measure button toggles
 * flag and sends it through the presenter. Device-reported state and connection changes also
 * overwrite flag. Pressing back sends 0, and destroying the fragment closes the presenter.
 */
package com.braviza.haifit.ui.module.main.health.pressure;

import android.text.Spannable;
import android.text.SpannableString;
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
import com.braviza.haifit.entity.health.pressure.BloodPressureInfo;
import com.braviza.haifit.entity.health.pressure.BloodPressureRecord;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment;
import com.braviza.haifit.ui.module.main.health.share.ScreenShot;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.views.histogram.BloodPressureHistogramView;

import java.util.List;

/**
 * @ClassName: BloodPressureFragment
 * @Description: (血压界面))
 */
public class BloodPressureFragment extends SwitchDateFragment<BloodPressurePresenter> implements BloodPressureContract.IBloodPressureView {
    @BindView(R.id.rv_pressure_list)
    RecyclerView rvPressureList;
    @BindView(R.id.nsv_blood_pressure)
    NestedScrollView nsv_blood_pressure;
    @BindView(R.id.view_blood_pressure_histogram)
    BloodPressureHistogramView view_blood_pressure_histogram;
    @BindView(R.id.tv_switch_date_time)
    TextView tvSwitchDateTime;
    @BindView(R.id.tv_total_data)
    TextView tvTotalData;
    @BindView(R.id.tv_common_unit)
    TextView tvCommonUnit;
    @BindView(R.id.tv_common_content)
    TextView tvCommonContent;
    @BindView(R.id.tv_pressure_low)
    TextView tvPressureLow;
    @BindView(R.id.tv_pressure_high)
    TextView tvPressureHigh;
    @BindView(R.id.tv_pressure_gone)
    TextView tvPressureGone;
    @BindView(R.id.btn_blood_pressure_test)
    Button btnBloodPressureTest;
    @BindView(R.id.tv_left_pressure)
    TextView tvLeftPressure;
    @BindView(R.id.tv_right_pressure)
    TextView tvRightPressure;

    /**
     * Created once in initUI; only day results feed it.
     */
    private BloodPressureAdapter bloodPressureAdapter;

    /**
     * Button clicks, a reconnect and showMeasureBtnState change this flag, so it always matches
     * the button text.
     */
    private int flag;//启动或关闭测量标志位0关闭1开启

    /**
     * Holds the last day list given to the adapter and chart; it is null when the chosen day had
     * no record.
     */
    private List<BloodPressureInfo> bloodPressureInfos;

    @Override
    public
    @NonNull
    String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    protected @NonNull
    View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_blood_pressure, container, false);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The label starts at today's date in yyyy-MM-dd form, and initData reads this text back,
        // so the first query uses this exact string.
        String date = DateUtils.getCurrentDate("yyyy-MM-dd");
        tvSwitchDateTime.setText(date);
        tvCommonContent.setText(R.string.average_blood_pressure);
        tvLeftPressure.setText(R.string.lowest_blood_pressure);
        tvRightPressure.setText(R.string.most_hypertension);
        // In the day layout the extra field and the list are visible; refreshWeekData and
        // refreshMonthData hide both, and refreshDayData shows them again.
        tvPressureGone.setVisibility(View.VISIBLE);
        bloodPressureAdapter = new BloodPressureAdapter(R.layout.item_measure_record);
        rvPressureList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPressureList.setAdapter(bloodPressureAdapter);
    }

    @Override
    protected BloodPressurePresenter initPresenter() {
        return new BloodPressurePresenter(this);
    }

    @Override
    protected void initData() {
        // The measure button is visible only while a device is connected; onBluetoothConnectState
        // keeps it in step afterwards.
        boolean value = getPresenter().isConnectDevice();
        btnBloodPressureTest.setVisibility(value ? View.VISIBLE : View.GONE);
        /*获取历史数据*/
        getPresenter().queryBloodPressureData(tvSwitchDateTime.getText().toString());
    }

    @Override
    public void onClickToolbarRight(View view) {
        super.onClickToolbarRight(view);
        ScreenShot.shotShare(getActivity(), nsv_blood_pressure);
    }

    @OnClick(R.id.btn_blood_pressure_test)
    public void onViewClicked() {
        // Toggles between 0 and 1 and changes the text at once, before any device reply; the new
        // value is then sent, and a later showMeasureBtnState call can overwrite both.
        if (flag == 0) {
            flag = 1;
            btnBloodPressureTest.setText(R.string.stop_measure);
        } else {
            flag = 0;
            btnBloodPressureTest.setText(R.string.begin_measure);

        }
        getPresenter().sendBloodPressureData(flag);
    }

    @Override
    public void showMeasureBtnState(int switchValue) {
        // Adopts the state reported by the model, so the next click toggles from the device's
        // state rather than from the local one.
        flag = switchValue;
        if (switchValue == 0) {
            btnBloodPressureTest.setText(R.string.begin_measure);
        } else {
            btnBloodPressureTest.setText(R.string.stop_measure);
        }

    }

    @Override
    protected void refreshDayData(String date) {
        // Restores the day labels and visibility that week and month modes change, since all three
        // modes share these views.
        tvCommonContent.setText(R.string.average_blood_pressure);
        tvLeftPressure.setText(R.string.lowest_blood_pressure);
        tvRightPressure.setText(R.string.most_hypertension);
        tvPressureGone.setVisibility(View.VISIBLE);
        rvPressureList.setVisibility(View.VISIBLE);
        /*查询日血压*/
        getPresenter().queryBloodPressureData(date);
    }

    @Override
    protected void refreshWeekData(String startDate, String endDate) {
        tvCommonContent.setText(R.string.week_average_blood_pressure);
        // Labels become diastolic on the left and systolic on the right because
        // showTotalBloodPressureData fills the low field with the diastolic range and the high
        // field with the systolic range.
        tvLeftPressure.setText(R.string.blood_pressure_diastolic);
        tvRightPressure.setText(R.string.blood_pressure_systolic);
        tvPressureGone.setVisibility(View.GONE);
        rvPressureList.setVisibility(View.GONE);
        /*查询时间区间数据*/
        getPresenter().queryBloodPressureData(startDate, endDate);
    }

    @Override
    protected void refreshMonthData(String date) {
        tvCommonContent.setText(R.string.month_average_blood_pressure);
        tvLeftPressure.setText(R.string.blood_pressure_diastolic);
        tvRightPressure.setText(R.string.blood_pressure_systolic);
        // Year and month must be the first two numeric parts separated by "-". A string without
        // "-" throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        String[] temp = date.split("-");
        tvPressureGone.setVisibility(View.GONE);
        rvPressureList.setVisibility(View.GONE);
        getPresenter().queryBloodPressureData(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
    }

    @Override
    protected void onClickData(View view, String dateTime) {
    }

    @Override
    public void showBloodPressureData(String avgSystolic, String avgDiastolic, String minSystolic, String minDiastolic, String maxSystolic, String maxDiastolic, List<BloodPressureInfo> pressureList) {
        // Values arrive as strings, so a day without data shows "--/--" here with no special case.
        this.tvTotalData.setText(String.format("%s/%s", avgSystolic, avgDiastolic));
        this.tvCommonUnit.setText("mmHg");
        // The low field pairs the minimum systolic with the minimum diastolic: 105 and 68 become
        // "105/68mmHg", with the unit in a smaller size.
        this.tvPressureLow.setText(changeFontSize(String.format("%s/%s", minSystolic, minDiastolic)));
        this.tvPressureHigh.setText(changeFontSize(String.format("%s/%s", maxSystolic, maxDiastolic)));
        this.bloodPressureInfos = pressureList;
        // pressureList is null when the presenter found no record for the day; the same reference
        // goes to both the adapter and the chart.
        bloodPressureAdapter.setNewInstance(bloodPressureInfos);
        view_blood_pressure_histogram.setBloodPressureList(pressureList);
    }

    /**
     * Range pairs are joined with "-" instead of "/". The list goes to the chart; the adapter keeps
     * its previous contents, hidden in these views.
     */
    @Override
    public void showTotalBloodPressureData(String avgSystolic, String avgDiastolic, String minDiastolic, String maxDiastolic, String minSystolic, String maxSystolic, List<BloodPressureRecord> pressureList) {
        this.tvTotalData.setText(String.format("%s/%s", avgSystolic, avgDiastolic));
        this.tvCommonUnit.setText("mmHg");
        this.tvPressureLow.setText(changeFontSize(String.format("%s-%s", minDiastolic, maxDiastolic)));
        this.tvPressureHigh.setText(changeFontSize(String.format("%s-%s", minSystolic, maxSystolic)));
        // The base class's period buttons choose the chart overload. Week draws against
        // getStartWeek() to getEndWeek(), and month draws against getDate(). With neither checked,
        // the chart keeps its old data.
        if (rb_week.isChecked()) {
            view_blood_pressure_histogram.setBloodPressureList(pressureList, getStartWeek(), getEndWeek());
        }
        if (rb_month.isChecked()) {
            view_blood_pressure_histogram.setBloodPressureList(pressureList, getDate());
        }
    }

    private SpannableString changeFontSize(String string) {
        // The span covers the last 4 characters, the length of the "mmHg" suffix. For example,
        // "110/70" becomes "110/70mmHg", and only indices 6 to 10 shrink to the sp_12 size;
        // changing the suffix means changing that 4.
        String sLowest = string + "mmHg";
        SpannableString spannableString = new SpannableString(sLowest);
        int sizeSpan = getResources().getDimensionPixelSize(R.dimen.sp_12);
        spannableString.setSpan(new AbsoluteSizeSpan(sizeSpan), sLowest.length() - 4, sLowest.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onBluetoothConnectState(boolean isConnectStatus) {
        // On disconnect the button is only hidden and flag keeps its value. On connect, flag
        // resets to 0 with the start text, so after a reconnect the first click sends 1.
        btnBloodPressureTest.setVisibility(isConnectStatus ? View.VISIBLE : View.GONE);
        if (isConnectStatus) {
            flag = 0;
            btnBloodPressureTest.setText(R.string.begin_measure);
        }
    }

    @Override
    public void refreshBloodPressure() {
        // Reloads through the base class's refreshData; the model triggers this when its health
        // event arrives.
        refreshData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends 0, the same value a click sends when stopping, so leaving by back issues the off
        // command to the device.
        getPresenter().sendBloodPressureData(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is closed after the base class's onDestroy has run.
        getPresenter().close();
    }
}
