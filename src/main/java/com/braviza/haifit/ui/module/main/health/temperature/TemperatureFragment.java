/*
 * Shows body and skin temperature for a chosen day, week or month and lets the user start or stop
 * a measurement on the connected device. Date changes from the base class land in refreshDayData,
 * refreshWeekData or refreshMonthData, which ask the presenter, and the presenter answers through
 * showTemperatureData or showWeekTemperatureData. Those callbacks cache the summary strings so
 * that switching the body/skin radio buttons in onCheckedChanged can redisplay them without a new
 * query. The flag field remembers which kind is selected, and state mirrors whether a measurement
 * is running.
 */
package com.braviza.haifit.ui.module.main.health.temperature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.temp.TempInfo;
import com.braviza.haifit.entity.health.temp.TempRecord;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment;
import com.braviza.haifit.ui.module.main.health.share.ScreenShot;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.views.histogram.TempHistogramView;

import java.util.List;

/**
 * @Description: 体温界面
 */

public class TemperatureFragment extends SwitchDateFragment<TemperaturePresenter> implements TemperatureContract.ITemperatureView {

    @BindView(R.id.nsv_temperature)
    NestedScrollView nsv_temperature;
    @BindView(R.id.view_temp_histogram)
    TempHistogramView view_temp_histogram;
    @BindView(R.id.rg_parent)
    RadioGroup rg_parent;
    @BindView(R.id.tv_switch_date_time)
    TextView tvSwitchDateTime;
    @BindView(R.id.tv_total_data)
    TextView tvTotalData;
    @BindView(R.id.tv_common_unit)
    TextView tvCommonUnit;
    @BindView(R.id.tv_common_content)
    TextView tvCommonContent;
    @BindView(R.id.tv_less_35)
    TextView tvLess35;
    @BindView(R.id.tv_between_35)
    TextView tvBetween35;
    @BindView(R.id.tv_more_37)
    TextView tvMore37;
    @BindView(R.id.tv_temperature_low)
    TextView tvTemperatureLow;
    @BindView(R.id.tv_temperature_high)
    TextView tvTemperatureHigh;
    @BindView(R.id.btn_temperature_test)
    Button btnTemperatureTest;
    @BindView(R.id.tv_temperature_gone)
    TextView tvTemperatureGone;
    @BindView(R.id.rv_temperature_list)
    RecyclerView rvTemperatureList;
    @BindView(R.id.tv_temper)
    TextView tvTemper;

    private TemperatureAdapter temperatureAdapter;
    /**
     * Cached summary strings from the latest query. onCheckedChanged redisplays them, and the skin
     * values become "--" when the device has no skin reading.
     */
    private String avgTem;
    private String minTemp;
    private String maxTemp;
    private String avgSkinTemp;
    private String minSkinTemp;
    private String maxSkinTemp;
    /**
     * 0 while body temperature is selected, 1 for skin temperature.
     */
    private int flag;
    /**
     * 0 when idle and 1 while measuring; it decides the next command the button sends and the
     * label it shows.
     */
    private int state;

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_temperature, parent, false);
    }

    @Override
    protected void initUI() {
        super.initUI();
        rg_parent.setOnCheckedChangeListener(this);
        // The date written here is what initData reads back to run the first day query.
        String today = DateUtils.getCurrentDate("yyyy-MM-dd");
        tvSwitchDateTime.setText(today);
        tvCommonContent.setText(R.string.average_temp);
        tvTemperatureGone.setVisibility(View.VISIBLE);
        // Rows use item_measure_record; their unit and body/skin choice are set later from query
        // results and radio changes.
        temperatureAdapter = new TemperatureAdapter(R.layout.item_measure_record);
        rvTemperatureList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTemperatureList.setAdapter(temperatureAdapter);
    }

    @Override
    protected TemperaturePresenter initPresenter() {
        return new TemperaturePresenter(this);
    }

    @Override
    protected void initData() {
        // The measure button only appears while a device is connected.
        btnTemperatureTest.setVisibility(getPresenter().isConnectDevice() ? View.VISIBLE : View.GONE);
        getPresenter().queryTemperatureData(tvSwitchDateTime.getText().toString());
        int tempUnit = getPresenter().getTempUnit();
        // Range labels and the description are only rewritten for unit 1, where the thresholds
        // 35.0 and 37.2 pass through ProtocolUtils.getTemp and get the Fahrenheit sign.
        if (tempUnit == 1) {
            tvLess35.setText(String.format("<%s%s", ProtocolUtils.getTemp(35.0, tempUnit), "\u2109"));
            tvBetween35.setText(String.format("%s%s-%s%s", ProtocolUtils.getTemp(35.0, tempUnit), "\u2109", ProtocolUtils.getTemp(37.2, tempUnit), "\u2109"));
            tvMore37.setText(String.format(">%s%s", ProtocolUtils.getTemp(37.2, tempUnit), "\u2109"));
            tvTemper.setText(R.string.tem_F_desc);
        }
    }

    @Override
    public void onClickToolbarRight(View view) {
        super.onClickToolbarRight(view);
        ScreenShot.shotShare(getActivity(), nsv_temperature);
    }

    @OnClick(R.id.btn_temperature_test)
    public void onViewClicked() {
        // Toggles before sending, so the new state is the command: from 0 the label becomes the
        // stop text and 1 is sent, and from 1 it returns to the start text and 0 is sent.
        if (state == 0) {
            state = 1;
            btnTemperatureTest.setText(R.string.stop_measure);
        } else {
            state = 0;
            btnTemperatureTest.setText(R.string.begin_measure);
        }
        getPresenter().sendTemperatureData(state);
    }

    /**
     * Only day mode shows the record list and the text view above it; week and month hide both.
     */
    @Override
    protected void refreshDayData(String selectDate) {
        tvCommonContent.setText(R.string.average_temp);
        getPresenter().queryTemperatureData(selectDate);
        tvTemperatureGone.setVisibility(View.VISIBLE);
        rvTemperatureList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void refreshWeekData(String weekStart, String weekEnd) {
        tvCommonContent.setText(R.string.week_average_temp);
        getPresenter().queryTemperatureData(weekStart, weekEnd);
        tvTemperatureGone.setVisibility(View.GONE);
        rvTemperatureList.setVisibility(View.GONE);
    }

    @Override
    protected void refreshMonthData(String selectDate) {
        tvCommonContent.setText(R.string.month_average_temp);
        // The first two dash-separated fields are read as year and month. A non-numeric field
        // throws NumberFormatException and a missing one throws ArrayIndexOutOfBoundsException.
        String[] s = selectDate.split("-");
        getPresenter().queryTemperatureData(Integer.valueOf(s[0]), Integer.valueOf(s[1]));
        tvTemperatureGone.setVisibility(View.GONE);
        rvTemperatureList.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        super.onCheckedChanged(group, checkedId);
        // Unit 0 shows the Celsius sign and any other unit the Fahrenheit sign, matching the
        // adapter's choice.
        String unit = getPresenter().getTempUnit() == 0 ? "\u2103" : "\u2109";
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_temperature:
                rg_parent.setBackgroundResource(R.mipmap.ic_temperature);
                flag = 0;
                tvTotalData.setText(avgTem);
                tvCommonUnit.setText(unit);
                tvTemperatureLow.setText(String.format("%s%s", minTemp, unit));
                tvTemperatureHigh.setText(String.format("%s%s", maxTemp, unit));
                // Body rows are listed only in day mode.
                rvTemperatureList.setVisibility(rb_day.isChecked() ? View.VISIBLE : View.GONE);
                temperatureAdapter.setMark(0);
                break;
            case R.id.rb_skin_temperature:
                rg_parent.setBackgroundResource(R.mipmap.ic_skin_temperature);
                flag = 1;
                tvTotalData.setText(avgSkinTemp);
                tvCommonUnit.setText(unit);
                tvTemperatureLow.setText(String.format("%s%s", minSkinTemp, unit));
                tvTemperatureHigh.setText(String.format("%s%s", maxSkinTemp, unit));
                // With skin data the adapter switches its rows to skin values without changing
                // list visibility; without it the list is hidden whatever the date mode.
                if (getPresenter().isSkinTemp()) {
                    temperatureAdapter.setMark(1);
                } else {
                    rvTemperatureList.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void showMeasureBtnState(int state) {
        // Keeps the field in step with device events so the next click sends the opposite command.
        this.state = state;
        if (state == 0) {
            btnTemperatureTest.setText(R.string.begin_measure);
        } else {
            btnTemperatureTest.setText(R.string.stop_measure);
        }
    }

    /**
     * Caches the week or month summary and shows the body or skin set that flag selects. It feeds
     * the histogram with the week bounds or the month date, depending on which mode button is
     * checked; with neither checked the histogram is left unchanged.
     */
    @Override
    public void showWeekTemperatureData(int tempUnit, String avgTem, String avgSkinTem, String minTem, String maxTem, String minSkinTem, String maxSkinTem, List<TempRecord> listTemp) {
        temperatureAdapter.setTempUnit(tempUnit);
        this.avgTem = avgTem;
        this.minTemp = minTem;
        this.maxTemp = maxTem;
        // Without skin support the given skin values are ignored and "--" is cached instead.
        if (getPresenter().isSkinTemp()) {
            this.avgSkinTemp = avgSkinTem;
            this.minSkinTemp = minSkinTem;
            this.maxSkinTemp = maxSkinTem;
        } else {
            this.avgSkinTemp = "--";
            this.minSkinTemp = "--";
            this.maxSkinTemp = "--";
        }
        // The unit sign comes from the presenter's current unit, while the tempUnit argument only
        // goes to the adapter and the histogram.
        String unit = getPresenter().getTempUnit() == 0 ? "\u2103" : "\u2109";
        if (flag == 0) {
            tvTotalData.setText(avgTem);
            tvCommonUnit.setText(unit);
            tvTemperatureLow.setText(String.format("%s%s", minTem, unit));
            tvTemperatureHigh.setText(String.format("%s%s", maxTem, unit));
        } else {
            tvTotalData.setText(this.avgSkinTemp);
            tvCommonUnit.setText(unit);
            tvTemperatureLow.setText(String.format("%s%s", this.minSkinTemp, unit));
            tvTemperatureHigh.setText(String.format("%s%s", this.maxSkinTemp, unit));
        }
        if (rb_week.isChecked()) {
            view_temp_histogram.setTempList(listTemp, getStartWeek(), getEndWeek(), tempUnit);
        }
        if (rb_month.isChecked()) {
            view_temp_histogram.setTempList(listTemp, getDate(), tempUnit);
        }
    }

    @Override
    public void showTemperatureData(int tempUnit, String avgTem, String avgSkinTem, String minTem, String maxTem, String minSkinTem, String maxSkinTem, List<TempInfo> listTemp) {
        // The unit goes to the adapter before setNewInstance so the new rows bind with it; the
        // summary handling matches showWeekTemperatureData.
        temperatureAdapter.setTempUnit(tempUnit);
        this.avgTem = avgTem;
        this.minTemp = minTem;
        this.maxTemp = maxTem;
        if (getPresenter().isSkinTemp()) {
            this.avgSkinTemp = avgSkinTem;
            this.minSkinTemp = minSkinTem;
            this.maxSkinTemp = maxSkinTem;
        } else {
            this.avgSkinTemp = "--";
            this.minSkinTemp = "--";
            this.maxSkinTemp = "--";
        }
        String unit = getPresenter().getTempUnit() == 0 ? "\u2103" : "\u2109";
        if (flag == 0) {
            tvTotalData.setText(avgTem);
            tvCommonUnit.setText(unit);
            tvTemperatureLow.setText(String.format("%s%s", minTem, unit));
            tvTemperatureHigh.setText(String.format("%s%s", maxTem, unit));
        } else {
            tvTotalData.setText(this.avgSkinTemp);
            tvCommonUnit.setText(unit);
            tvTemperatureLow.setText(String.format("%s%s", this.minSkinTemp, unit));
            tvTemperatureHigh.setText(String.format("%s%s", this.maxSkinTemp, unit));
        }
        // Day data fills both the list and the histogram with the same records.
        temperatureAdapter.setNewInstance(listTemp);
        view_temp_histogram.setTempList(listTemp, tempUnit);
    }

    @Override
    public void refreshTempData() {
        refreshData();
    }

    @Override
    public void onBluetoothConnectState(boolean state) {
        // The measure button is shown only while connected.
        btnTemperatureTest.setVisibility(state ? View.VISIBLE : View.GONE);
        if (state) {
            // A new connection resets the measuring state and the idle button label.
            this.state = 0;
            btnTemperatureTest.setText(R.string.begin_measure);
        }
    }

    @Override
    protected void onClickData(View view, String item) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving the screen sends 0, the same command the button uses to stop measuring.
        getPresenter().sendTemperatureData(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().close();
        // The stop command is also sent on destroy, after the presenter's close call.
        getPresenter().sendTemperatureData(0);
    }
}
