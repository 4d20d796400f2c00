/*
 * Shows sport records for a chosen week or month, with totals at the top, a record list below, and
 * a detail screen opened when a row is tapped. Date switching comes from the SwitchDateFragment
 * base, which calls the refresh methods. Each refresh asks the presenter for a week range or for a
 * year and month. Results come back through setDistanceUnit and showTotalAllSportData, both of
 * which use the adapter, so the adapter must exist before they arrive.
 */
package com.braviza.haifit.ui.module.main.health.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.ui.module.main.health.HealthActivity;
import com.braviza.haifit.ui.module.main.health.SwitchDateFragment;
import com.braviza.haifit.ui.module.main.health.sport.details.SportDetailsFragment;
import com.braviza.haifit.ui.module.main.health.sport.details.SportDetailsGaoDeFragment;
import com.braviza.haifit.ui.module.main.health.sport.details.SportDetailsGoogleFragment;
import com.braviza.haifit.ui.module.main.health.sport.details.SportDetailsGooglePresenter;
import com.braviza.haifit.utils.DateUtils;

import java.util.Collections;
import java.util.List;

public class AllSportFragment extends SwitchDateFragment<AllSportPresenter> implements AllSportContract.IAllSportView,
        OnItemClickListener {
    @BindView(R.id.rg_day_week_month)
    RadioGroup rgDayWeekMonth;
    @BindView(R.id.tv_all_sport_total_distance)
    TextView tvAllSportTotalDistance;
    @BindView(R.id.tv_all_sport_total_duration)
    TextView tvAllSportTotalDuration;
    @BindView(R.id.tv_all_sport_total_calories)
    TextView tvAllSportTotalCalories;
    @BindView(R.id.rv_all_sport_list)
    RecyclerView rvAllSportList;
    @BindView(R.id.tv_all_sport_record)
    TextView tvAllSportRecord;
    @BindView(R.id.tv_a7)
    TextView tvTotalDistanceHint;
    private AllSportAdapter allSportAdapter;
    @BindView(R.id.tv_switch_date_time)
    TextView tv_switch_date_time;
    private HealthActivity healthActivity;

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_all_sport, container, false);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The host must be a HealthActivity, or this cast throws ClassCastException; its fragment
        // container id is later used to open details.
        healthActivity = (HealthActivity) getActivity();
        // The label starts at this week because initData loads the current week.
        tv_switch_date_time.setText(R.string.this_week);
        allSportAdapter = new AllSportAdapter(R.layout.item_sport_record);
        rvAllSportList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAllSportList.setAdapter(allSportAdapter);
        allSportAdapter.setOnItemClickListener(this);
    }

    @Override
    protected AllSportPresenter initPresenter() {
        return new AllSportPresenter(this);
    }

    @Override
    protected void initData() {
        String dateTime = DateUtils.getCurrentDate("yyyy-MM-dd");
        // The bounds are the getWeek results for day indexes 1 and 7 of today's week, formatted
        // yyyy-MM-dd, and are passed as the start and end of the query.
        String monday = DateUtils.getWeek(dateTime, "yyyy-MM-dd", 1);
        String sunday = DateUtils.getWeek(dateTime, "yyyy-MM-dd", 7);
        getPresenter().queryAllSportData(monday, sunday);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-shows the toolbar whenever the fragment comes back from hidden.
            setToolbarVisibility(true);
        }
    }

    @Override
    protected void onClickData(View view, String startTime) {

    }

    @Override
    protected void refreshWeekData(String dateTime, String endTime) {
        // Week and month modes set different backgrounds on the day/week/month selector before
        // querying.
        rgDayWeekMonth.setBackgroundResource(R.mipmap.ic_temperature);
        getPresenter().queryAllSportData(dateTime, endTime);
    }

    @Override
    protected void refreshDayData(String dateTime) {
    }

    @Override
    protected void refreshMonthData(String dateTime) {
        rgDayWeekMonth.setBackgroundResource(R.mipmap.ic_skin_temperature);
        // Only the first two dash-separated parts are read, as year and month. Fewer than two
        // parts throw ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] split = dateTime.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        getPresenter().queryAllSportData(year, month);
    }


    @Override
    public void setDistanceUnit(int distanceUnit) {
        allSportAdapter.setDistanceUnit(distanceUnit);
    }


    @Override
    public void showTotalAllSportData(String totalDistance, String totalDuration, String totalCalories, List<SportModeInfo> allSport) {
        tvAllSportTotalDistance.setText(totalDistance);
        String unit;
        // The label unit is read from the presenter's stored setting, the same one used to format
        // the total, so the number and its label agree.
        if (getPresenter().getDistanceUnit() == 0) {
            unit = getString(R.string.unit_km);
        } else {
            unit = getString(R.string.mile);
        }

        // Produces the total-distance string followed by the unit in parentheses.
        String totalDistanceHint = String.format("%s(%s)", getString(R.string.total_distance), unit);

        tvTotalDistanceHint.setText(totalDistanceHint);
        tvAllSportTotalDuration.setText(totalDuration);
        tvAllSportTotalCalories.setText(totalCalories);
        // newest records first
        if (allSport != null) Collections.reverse(allSport);
        // The reversal above works in place, so the list the presenter summed is reordered too; a
        // null list skips it and goes to the adapter unchanged.
        allSportAdapter.setNewInstance(allSport);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Passes the tapped record as a Parcelable under the key sport_mode_info, which the detail
        // fragment must read with the same key.
        SportModeInfo modeInfo = allSportAdapter.getItem(position);
        new SportDetailsGaoDeFragment();
        SportDetailsFragment<SportDetailsGooglePresenter> fragment = new SportDetailsGoogleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("sport_mode_info", modeInfo);
        fragment.setArguments(bundle);
        // Adds the detail fragment into the activity's fragment container, with this fragment
        // passed as the current one.
        readyGoAdd(healthActivity.getFragmentId(), this, fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is closed after the base teardown.
        getPresenter().close();
    }
}
