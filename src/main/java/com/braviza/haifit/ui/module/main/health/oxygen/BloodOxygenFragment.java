/*
 * Shows blood oxygen readings for a chosen day, week or month and lets the user start or stop a
 * measurement on a connected device. Date switching in the parent class calls one of the three
 * refresh methods. Each one sets labels and list visibility and asks the presenter to query.
 * Results come back through showBloodOxygenData for a day or showTotalBloodOxygenData for a range.
 * The flag field mirrors the measuring state and is changed by button taps, device reports and
 * reconnects.
 */
package com.braviza.haifit.ui.module.main.health.oxygen;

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
import com.braviza.haifit.entity.health.oxygen.BloodOxygenInfo;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenRecord;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment;
import com.braviza.haifit.ui.module.main.health.share.ScreenShot;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.views.histogram.BloodOxygenHistogramView;

import java.util.List;

public class BloodOxygenFragment extends SwitchDateFragment<BloodOxygenPresenter>
        implements BloodOxygenContract.IBloodOxygenView {
    @BindView(R.id.view_blood_oxygen_histogram)
    BloodOxygenHistogramView view_blood_oxygen_histogram;
    @BindView(R.id.nsv_blood_oxygen)
    NestedScrollView nsv_blood_oxygen;
    @BindView(R.id.tv_switch_date_time)
    TextView tvSwitchDateTime;
    @BindView(R.id.tv_common_unit)
    TextView tvCommonUnit;
    @BindView(R.id.tv_common_content)
    TextView tvCommonContent;
    @BindView(R.id.tv_oxygen_low)
    TextView tvOxygenLow;
    @BindView(R.id.tv_oxygen_high)
    TextView tvOxygenHigh;

    @BindView(R.id.btn_blood_oxygen_test)
    Button btnBloodOxygenTest;

    @BindView(R.id.tv_oxygen_gone)
    TextView tvOxygenGone;
    @BindView(R.id.rv_oxygen_list)
    RecyclerView rvOxygenList;
    @BindView(R.id.tv_total_data)
    TextView tvTotalData;

    private BloodOxygenAdapter bloodOxygenAdapter;

    /**
     * 0 means no measurement is running and 1 means one is; it decides what the next button tap
     * sends and which label the button shows.
     */
    private int flag = 0;
    private List<BloodOxygenInfo> bloodOxygenInfos;

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_blood_oxygen, container, false);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // initData later reads this date text back to run the first day query.
        String today = DateUtils.getCurrentDate("yyyy-MM-dd");
        tvSwitchDateTime.setText(today);
        tvCommonContent.setText(R.string.average_blood_oxygen);
        tvOxygenGone.setVisibility(View.VISIBLE);
        bloodOxygenAdapter = new BloodOxygenAdapter(R.layout.item_measure_record);
        rvOxygenList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOxygenList.setAdapter(bloodOxygenAdapter);
    }

    @Override
    protected BloodOxygenPresenter initPresenter() {
        return new BloodOxygenPresenter(this);
    }

    @Override
    protected void initData() {
        // Relies on initUI having already filled tvSwitchDateTime, so the first query is for
        // today.
        getPresenter().queryBloodOxygenData(tvSwitchDateTime.getText().toString());
        // The measure button appears only while a device is connected; onBluetoothConnectState
        // keeps it in step afterwards.
        btnBloodOxygenTest.setVisibility(getPresenter().isConnectDevice() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickToolbarRight(View view) {
        super.onClickToolbarRight(view);
        ScreenShot.shotShare(getActivity(), nsv_blood_oxygen);
    }

    @Override
    protected void onClickData(View view, String data) {

    }

    @OnClick(R.id.btn_blood_oxygen_test)
    public void onViewClicked() {
        // Toggles before sending, so a tap while idle sends 1 and relabels the button to stop, and
        // a tap while measuring sends 0.
        if (flag == 0) {
            flag = 1;
            btnBloodOxygenTest.setText(R.string.stop_measure);
        } else {
            flag = 0;
            btnBloodOxygenTest.setText(R.string.begin_measure);
        }
        getPresenter().sendBloodOxygenData(flag);
    }

    /**
     * 显示测量按钮状态
     *
     * @param state 0设备端未测量；1设备端正在测量中
     */
    @Override
    public void showMeasureBtnState(int state) {
        // Any non-zero state counts as measuring. flag follows it, so the next tap matches the
        // label.
        flag = state;
        if (state == 0) {
            btnBloodOxygenTest.setText(R.string.begin_measure);
        } else {
            btnBloodOxygenTest.setText(R.string.stop_measure);
        }
    }

    @Override
    protected void refreshDayData(String refreshDate) {
        tvCommonContent.setText(R.string.average_blood_oxygen);
        tvOxygenGone.setVisibility(View.VISIBLE);
        // Day mode is the only mode that shows the per-reading list and its header; week and month
        // hide both.
        rvOxygenList.setVisibility(View.VISIBLE);
        getPresenter().queryBloodOxygenData(refreshDate);
    }

    @Override
    protected void refreshWeekData(String startDate, String endDate) {
        tvCommonContent.setText(R.string.week_average_blood_oxygen);
        tvOxygenGone.setVisibility(View.GONE);
        rvOxygenList.setVisibility(View.GONE);
        getPresenter().queryBloodOxygenData(startDate, endDate);
    }

    @Override
    protected void refreshMonthData(String refreshDate) {
        tvCommonContent.setText(R.string.month_average_blood_oxygen);
        tvOxygenGone.setVisibility(View.GONE);
        rvOxygenList.setVisibility(View.GONE);
        // Expects a string whose first two dash-separated parts are a numeric year and month;
        // fewer parts or a non-number makes this throw.
        String[] split = refreshDate.split("-");
        int year = Integer.valueOf(split[0]);
        int month = Integer.valueOf(split[1]);
        getPresenter().queryBloodOxygenData(year, month);
    }

    @Override
    public void showTotalBloodOxygenData(String value, String low, String high, List<BloodOxygenRecord> list) {

        // Week and month views update the summary texts and the chart.
        tvTotalData.setText(value);
        tvCommonUnit.setText("%");
        tvOxygenLow.setText(changeFontSize(low));
        tvOxygenHigh.setText(changeFontSize(high));
        // The chart changes only when the week or month tab is checked; with both unchecked only
        // the texts update. Week draws between the current week bounds, month by the selected
        // date.
        if (rb_week.isChecked()) {
            view_blood_oxygen_histogram.setBloodOxygenList(list, getStartWeek(), getEndWeek());
        }
        if (rb_month.isChecked()) {
            view_blood_oxygen_histogram.setBloodOxygenList(list, getDate());
        }
    }

    @Override
    public void showBloodOxygenData(String value, String low, String high, List<BloodOxygenInfo> list) {
        // The adapter and the chart both receive this list, which is null when the presenter found
        // no record for the day.
        bloodOxygenInfos = list;
        tvTotalData.setText(value);
        tvCommonUnit.setText("%");
        tvOxygenLow.setText(changeFontSize(low));
        tvOxygenHigh.setText(changeFontSize(high));
        bloodOxygenAdapter.setNewInstance(list);
        view_blood_oxygen_histogram.setBloodOxygenList(list);
    }

    @Override
    public void refreshBloodOxygenData() {
        // Delegates to the parent's refreshData; the model triggers this when new health data
        // arrives.
        refreshData();
    }

    /**
     * 将血氧字体大小变小
     */
    private SpannableString changeFontSize(String data) {
        // Appends a percent sign and shrinks only that last character: "97" becomes "97%" with the
        // span over index 2 to 3, and the placeholder "--" becomes "--%".
        data = data + "%";
        SpannableString spanString = new SpannableString(data);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(getResources()
                .getDimensionPixelSize(R.dimen.sp_12));
        spanString.setSpan(span, data.length() - 1, data.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    public void onBluetoothConnectState(boolean connectState) {
        btnBloodOxygenTest.setVisibility(connectState ? View.VISIBLE : View.GONE);
        // On connect the device is treated as idle, so flag resets and the label shows start; on
        // disconnect the button hides and flag keeps its value.
        if (connectState) {
            flag = 0;
            btnBloodOxygenTest.setText(R.string.begin_measure);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the stop value 0 when the user leaves, whatever flag holds.
        getPresenter().sendBloodOxygenData(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter once the base class has torn down.
        getPresenter().close();
    }
}
