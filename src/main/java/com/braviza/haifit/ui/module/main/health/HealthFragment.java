/*
 * Builds the health dashboard: a two-column grid of metric cards plus fixed panels for steps, the
 * last sport and the weather, all filled in by HealthPresenter through the view callbacks. initUI
 * sets up the grid with the heart and sleep cards. initData then loads the sport-type labels and
 * requests data. Each time the fragment is shown again it re-sends the presenter's last location,
 * reloads the data and repaints the cached weather. setFunctionList adds or removes the four
 * optional cards, and each card callback finds its card by fragment name and updates it in place.
 * Taps on cards or panels open HealthActivity with a bundle naming the detail fragment to show.
 */
package com.braviza.haifit.ui.module.main.health;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.HealthCardInfo;
import com.braviza.haifit.entity.health.WeatherBean;
import com.braviza.haifit.entity.health.WeatherDetails;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.ui.module.main.health.habit.HealthHabitFragment;
import com.braviza.haifit.ui.module.main.health.heart.HeartFragment;
import com.braviza.haifit.ui.module.main.health.oxygen.BloodOxygenFragment;
import com.braviza.haifit.ui.module.main.health.pressure.BloodPressureFragment;
import com.braviza.haifit.ui.module.main.health.sleep.SleepFragment;
import com.braviza.haifit.ui.module.main.health.sport.AllSportFragment;
import com.braviza.haifit.ui.module.main.health.steps.StepsFragment;
import com.braviza.haifit.ui.module.main.health.sugar.BloodSugarFragment;
import com.braviza.haifit.ui.module.main.health.temperature.TemperatureFragment;
import com.braviza.haifit.ui.module.main.health.wether.WeatherFragment;
import com.braviza.haifit.views.CircularProgressView;
import com.braviza.haifit.views.recycler.GridSpacingItemDecoration;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Acts both as the presenter's view and as the card grid's item click listener, so presenter
 * results and user taps both arrive here.
 */
public class HealthFragment extends BaseImmersiveFragment<HealthPresenter> implements HealthContract.IHealthView,
        OnItemClickListener {

    /**
     * Cast from getActivity() in initUI, so the fragment assumes a MainActivity host; it is used
     * only to start HealthActivity through readyGo.
     */
    private MainActivity mMainActivity;
    /**
     * Its data list is what setFunctionList and every card callback search by fragment name, so
     * the list's order is the order shown in the grid.
     */
    private HealthAdapter mAdapter;
    @BindView(R.id.rv_status_list)
    RecyclerView rv_status_list;
    @BindView(R.id.tv_mile)
    TextView tv_mile;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_steps)
    TextView tv_steps;
    @BindView(R.id.tv_home_sport_time)
    TextView tv_home_sport_time;
    @BindView(R.id.tv_sport_pace)
    TextView tv_average_pace;
    @BindView(R.id.tv_sport_calorie)
    TextView tv_sport_calorie;
    @BindView(R.id.tv_weather)
    TextView tv_weather;
    /**
     * Loaded in initData; showSport reads it with type minus one, so type 1 maps to the first
     * label.
     */
    private String[] arraySportType;
    @BindView(R.id.tv_health_calories)
    TextView tv_health_calories;
    @BindView(R.id.tv_health_distance)
    TextView tv_distance;
    @BindView(R.id.tv_health_time)
    TextView tv_time;
    @BindView(R.id.iv_whether)
    ImageView iv_whether;
    /**
     * The last weather result, kept so onHiddenChanged can repaint it without a new request and so
     * a tap on the weather panel can pass it on as a Parcelable.
     */
    private WeatherBean weatherBean;
    @BindView(R.id.progress_circular)
    CircularProgressView progress_circular;

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // attachToRoot is false because the returned view is handed back to the caller to attach.
        View view = inflater.inflate(R.layout.fragment_health, container, false);
        // Looked up directly here; HealthFragment_ViewBinding also assigns this field from the
        // same id when its bindings are applied.
        rv_status_list = view.findViewById(R.id.rv_status_list);

        return view;
    }

    @Override
    protected void initUI() {
        mMainActivity = (MainActivity) getActivity();

        mAdapter = new HealthAdapter(R.layout.item_status_type);

        // Two columns, so cards fill each row left to right in the order they were added to the
        // adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;// 禁止滑动
            }
        };
        rv_status_list.setLayoutManager(gridLayoutManager);
        mAdapter.setOnItemClickListener(this);
        rv_status_list.setAdapter(mAdapter);

        // These pixel gaps go to the decoration in the order h, v, v, v, h, followed by the column
        // count 2, which has to match the layout manager's span count.
        int h = getResources().getDimensionPixelSize(R.dimen.dp_15);
        int v = getResources().getDimensionPixelSize(R.dimen.dp_20);

        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(
                h, v, v, v, h, 2);

        rv_status_list.addItemDecoration(gridSpacingItemDecoration);

        // default cards
        mAdapter.addData(new HealthCardInfo(HeartFragment.class.getSimpleName(), R.string.heart, R
                .mipmap.ic_home_heart));
        // Heart and sleep are added first, and setFunctionList never touches them, so
        // showHeartRate and showSleep always find their cards.
        mAdapter.addData(new HealthCardInfo(SleepFragment.class.getSimpleName(), R.string.sleep, R
                .mipmap.ic_home_sleep));
    }

    @Override
    protected HealthPresenter initPresenter() {
        return new HealthPresenter(this);
    }

    @Override
    protected void initData() {
        // Loaded before requesting data, because showSport reads this array when it fills the
        // last-sport panel.
        arraySportType = getResources().getStringArray(R.array.SportType);
        getPresenter().getHealthData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs only when the fragment becomes visible again. If the presenter holds a location it
        // is fed back in, then the data is refreshed and any cached weather is redrawn without a
        // new request.
        if (!hidden) {// show
            AMapLocation mAmapLocation = getPresenter().getAMapLocation();
            if (mAmapLocation != null) {
                getPresenter().onLocationChanged(mAmapLocation);
            }

            getPresenter().getHealthData();

            if (weatherBean != null) {
                showWeatherInfoSuccess(weatherBean);
            }
        }
    }

    @Override
    public void setFunctionList(boolean bloodPressureOpen, boolean bloodOxygenOpen, boolean
            bloodSugarOpen, boolean tempOpen) {
        // Every optional card follows the same rule: if it is present and disabled it is removed,
        // if it is absent and enabled it is appended, and otherwise nothing changes. Because cards
        // are appended at the end, enabled cards appear in the order they were turned on.
        List<HealthCardInfo> data = mAdapter.getData();
        // A probe card carrying only the fragment name, used for the contains and remove lookups
        // against the adapter list by equality.
        HealthCardInfo healthCardInfo = new HealthCardInfo(BloodPressureFragment.class
                .getSimpleName());
        if (data.contains(healthCardInfo) && !bloodPressureOpen) {
            mAdapter.remove(healthCardInfo);
        } else if (!data.contains(healthCardInfo) && bloodPressureOpen) {
            // add
            mAdapter.addData(new HealthCardInfo(BloodPressureFragment.class.getSimpleName(), R
                    .string.blood_pressure, R.mipmap.ic_home_blood_pressure));
        }

        healthCardInfo = new HealthCardInfo(BloodOxygenFragment.class.getSimpleName());
        if (data.contains(healthCardInfo) && !bloodOxygenOpen) {
            mAdapter.remove(healthCardInfo);
        } else if (!data.contains(healthCardInfo) && bloodOxygenOpen) {
            // add
            mAdapter.addData(new HealthCardInfo(BloodOxygenFragment.class.getSimpleName(), R
                    .string.blood_oxygen, R.mipmap.ic_home_blood_oxygen));
        }

        healthCardInfo = new HealthCardInfo(BloodSugarFragment.class.getSimpleName());
        if (data.contains(healthCardInfo) && !bloodSugarOpen) {
            mAdapter.remove(healthCardInfo);
        } else if (!data.contains(healthCardInfo) && bloodSugarOpen) {
            // add
            mAdapter.addData(new HealthCardInfo(BloodSugarFragment.class.getSimpleName(), R.string
                    .blood_sugar, R.mipmap.ic_home_blood_sugar));
        }

        healthCardInfo = new HealthCardInfo(TemperatureFragment.class.getSimpleName());
        if (data.contains(healthCardInfo) && !tempOpen) {
            mAdapter.remove(healthCardInfo);
        } else if (!data.contains(healthCardInfo) && tempOpen) {
            // add
            mAdapter.addData(new HealthCardInfo(TemperatureFragment.class.getSimpleName(), R
                    .string.temperature, R.mipmap.ic_home_temperature));
        }
    }

    @Override
    public void showStepNumber(int target, int stepNumber, int calories, String distance, int
            time) {
        // Integer percent of the target, truncated, with a target of 0 giving 0 instead of a
        // division by zero. For example, 7500 of 10000 gives 75, and 12000 of 10000 gives 120,
        // which is passed on unchanged.
        int progress = target == 0 ? 0 : stepNumber * 100 / target;
        progress_circular.setProgress(progress);
        // Zero steps shows the placeholder rather than 0.
        tv_steps.setText((stepNumber == 0) ? "--" : stepNumber + "");

        // Integer division by 1000 drops the remainder, so 2599 shows as 2 kcal. Only a value of
        // exactly 0 shows the placeholder.
        SpannableString ss = getStepSpannableString(R.string.calories, (calories == 0) ? "--" :
                (calories / 1000 + ""), R.string.unit_kcal);
        tv_health_calories.setText(ss);

        // The distance arrives as ready-made text. The unit follows the presenter's distance unit:
        // 0 selects kilometres and any other value selects miles.
        ss = getStepSpannableString(R.string.distance, TextUtils.isEmpty(distance) ? "--" :
                distance, (getPresenter().getDistanceUnit() == 0) ? R.string.unit_km : R.string
                .mile);
        tv_distance.setText(ss);

        // time is turned into minutes by dividing by 60 and is formatted with at most one decimal.
        // For example, 150 gives 2.5 and 120 gives 2. The CHINA locale instance keeps a dot as the
        // decimal separator whatever the device locale.
        double dTime = time / 60.0;
        String timeText;
        if (time == 0) {
            timeText = "--";
        } else {
            DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.CHINA);
            decimalFormat.applyPattern("#.#");
            timeText = decimalFormat.format(dTime);
        }
        ss = getStepSpannableString(R.string.time, timeText, R.string.unit_minute);
        tv_time.setText(ss);
    }

    @Override
    public void showSport(String time, int type, String distance, int sportTime, String pace, int
            calorie) {

        String dtime = TextUtils.isEmpty(time) ? "--" : time;
        // type 0 shows the placeholder. Otherwise the type is 1-based, so type 3 reads the label
        // at index 2.
        String dtype = (type == 0) ? "--" : arraySportType[type - 1];
        // The date text and the type label are joined with no separator between them.
        tv_date.setText(String.format("%s%s", dtime, dtype));

        // Same unit choice as the step panel. The unit suffix is sized with sp_13 here and with
        // sp_12 for the time and calorie suffixes.
        SpannableString ss = getSportSpannableString(TextUtils.isEmpty(distance) ? "--" : distance,
                (getPresenter().getDistanceUnit() == 0) ? R.string.unit_km : R.string.mile, R.dimen
                        .sp_13);
        tv_mile.setText(ss);

        ss = getSportSpannableString((sportTime == 0) ? "--" : sportTime + "", R.string.unit_minute,
                R.dimen.sp_12);
        tv_home_sport_time.setText(ss);

        pace = TextUtils.isEmpty(pace) ? "--" : pace;
        // Pace is shown exactly as received, with no unit span added.
        tv_average_pace.setText(pace);

        ss = getSportSpannableString((calorie == 0) ? "--" : calorie + "", R.string.unit_calories,
                R.dimen.sp_12);
        tv_sport_calorie.setText(ss);
    }

    @Override
    public void showHeartRate(String time, int rate) {
        // Each card callback works the same way: it finds the card by fragment name, changes its
        // fields and hands it back at the same index so the adapter redraws that item. If the card
        // is not in the grid (index -1), the reading is dropped.
        List<HealthCardInfo> data = mAdapter.getData();
        int index = data.indexOf(new HealthCardInfo(HeartFragment.class.getSimpleName()));
        if (index != -1) {
            HealthCardInfo healthCardInfo = data.get(index);
            healthCardInfo.setTime(time);
            healthCardInfo.setHeartRate(rate);
            // Replacing the item at the same index makes the adapter refresh just that position.
            mAdapter.setData(index, healthCardInfo);
        }
    }

    @Override
    public void showSleep(String time, int sleepHour, int sleepMinute) {
        List<HealthCardInfo> data = mAdapter.getData();
        int index = data.indexOf(new HealthCardInfo(SleepFragment.class.getSimpleName()));
        if (index != -1) {
            HealthCardInfo healthCardInfo = data.get(index);
            healthCardInfo.setTime(time);
            healthCardInfo.setSleepHour(sleepHour);
            healthCardInfo.setSleepMinute(sleepMinute);
            mAdapter.setData(index, healthCardInfo);
        }
    }

    @Override
    public void showBloodPressure(String time, String bloodPressure) {
        List<HealthCardInfo> data = mAdapter.getData();
        // When the blood pressure card is disabled the reading is discarded. A re-enabled card
        // starts without values until the next data arrives.
        int index = data.indexOf(new HealthCardInfo(BloodPressureFragment.class.getSimpleName()));
        if (index != -1) {
            HealthCardInfo healthCardInfo = data.get(index);
            healthCardInfo.setTime(time);
            healthCardInfo.setBloodPressure(bloodPressure);
            mAdapter.setData(index, healthCardInfo);
        }
    }

    @Override
    public void showBloodOxygen(String time, int bloodOxygen) {
        List<HealthCardInfo> data = mAdapter.getData();
        int index = data.indexOf(new HealthCardInfo(BloodOxygenFragment.class.getSimpleName()));
        if (index != -1) {
            HealthCardInfo healthCardInfo = data.get(index);
            healthCardInfo.setTime(time);
            healthCardInfo.setBloodOxygen(bloodOxygen);
            mAdapter.setData(index, healthCardInfo);
        }
    }

    @Override
    public void showBloodSugar(String time, int bloodSugar) {
        List<HealthCardInfo> data = mAdapter.getData();
        int index = data.indexOf(new HealthCardInfo(BloodSugarFragment.class.getSimpleName()));
        if (index != -1) {
            HealthCardInfo healthCardInfo = data.get(index);
            healthCardInfo.setTime(time);
            healthCardInfo.setBloodSugar(bloodSugar);
            mAdapter.setData(index, healthCardInfo);
        }
    }

    @Override
    public void showTemp(String time, String temp) {
        List<HealthCardInfo> data = mAdapter.getData();
        int index = data.indexOf(new HealthCardInfo(TemperatureFragment.class.getSimpleName()));
        if (index != -1) {
            HealthCardInfo healthCardInfo = data.get(index);
            healthCardInfo.setTime(time);
            healthCardInfo.setTemp(temp);
            // The current temperature unit is stored on the card next to the raw text, so the card
            // is drawn with the unit setting in force at the time of this update.
            healthCardInfo.setTempUnit(getPresenter().getTempUnit());
            mAdapter.setData(index, healthCardInfo);
        }
    }

    @Override
    public void showWeatherInfoSuccess(WeatherBean weatherBean) {
        // Cached before drawing so onHiddenChanged and the weather panel tap can reuse it.
        this.weatherBean = weatherBean;
        iv_whether.setImageResource(getWeatherIcon(weatherBean.getCondCode()));
        int tempUnit = getPresenter().getTempUnit();
        // Unit 0 shows ℃ and any other value shows ℉. The same unit value is passed to
        // ProtocolUtils.getTemp for each conversion.
        String unit = tempUnit == 0 ? "℃" : "℉";
        List<WeatherDetails> dayList = weatherBean.getDayList();
        // Only the first day is used, shown as min~max with the unit after each value, for example
        // 18℃~26℃. With an empty list the range already on screen stays unchanged.
        if (dayList.size() > 0) {
            // Min and max arrive as text and are parsed to double before conversion.
            String mintemp = ProtocolUtils.getTemp(Double.valueOf(dayList.get(0).getMin()), getPresenter()
                    .getTempUnit()) + unit;
            String maxtemp = ProtocolUtils.getTemp(Double.valueOf(dayList.get(0).getMax()), getPresenter()
                    .getTempUnit()) + unit;

            String temp = mintemp + "~" + maxtemp;
            tv_weather.setText(temp);
        }
    }

    @Override
    public void onItemClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
        // The card's fragment name is sent under the key fragment_name, the same key OnViewClick
        // uses, so HealthActivity reads one key for every entry point.
        HealthCardInfo healthCardInfo = mAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_name", healthCardInfo.getFragmentName());
        mMainActivity.readyGo(HealthActivity.class, bundle);
    }

    /**
     * Bound in HealthFragment_ViewBinding with debounced listeners; each panel maps to one detail
     * fragment name.
     */
    @OnClick({R.id.ll_health_habit, R.id.ll_steps, R.id.ll_last_sport, R.id.tv_weather})
    public void OnViewClick(View view) {
        Bundle bundle = new Bundle();
        // Starts empty; each of the four ids bound to this method has its own case.
        String fragmentName = "";
        switch (view.getId()) {
            case R.id.ll_health_habit:
                fragmentName = HealthHabitFragment.class.getSimpleName();
                break;
            case R.id.ll_steps:
                fragmentName = StepsFragment.class.getSimpleName();
                break;
            case R.id.ll_last_sport:
                fragmentName = AllSportFragment.class.getSimpleName();
                break;
            case R.id.tv_weather:
                // Only the weather panel adds extra data: the weatherBean cached by the last
                // showWeatherInfoSuccess.
                bundle.putParcelable("weather", weatherBean);
                fragmentName = WeatherFragment.class.getSimpleName();
                break;
        }
        bundle.putString("fragment_name", fragmentName);
        mMainActivity.readyGo(HealthActivity.class, bundle);
    }

    private SpannableString getStepSpannableString(@StringRes int resId, String info, @StringRes
            int unit) {
        // Builds label + value + unit and colours only the label's range, from 0 to the label
        // length. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the label from taking
        // the colour.
        String label = getString(resId);
        String unitText = getString(unit);
        info = label + info + unitText;
        SpannableString ss = new SpannableString(info);

        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#C6EAAD"));
        ss.setSpan(fcs, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private SpannableString getSportSpannableString(String info, @StringRes int unit, @DimenRes
            int dimen) {
        String unitStr = getString(unit);
        info = info + unitStr;
        SpannableString ss = new SpannableString(info);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#878787"));
        // The spans cover only the trailing unit. For the value 5.2 with a two-character unit,
        // start is 3 and end is 5. INCLUSIVE_EXCLUSIVE lets text inserted at the start of the unit
        // take its style.
        int startIndex = info.length() - unitStr.length();
        int endIndex = info.length();
        ss.setSpan(fcs, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // An absolute pixel size from the dimen, so only the unit suffix is resized and the value
        // keeps the TextView's own text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(dimen));
        ss.setSpan(ass, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }


    /**
     * Chooses an icon by exact string comparison, so codes must match including leading zeros.
     * Several codes share one icon, for example 04 and 05, and any code not listed falls through
     * to the default icon.
     */
    private int getWeatherIcon(String condCode) {

        if (condCode.equals("00")) {
            return R.mipmap.weather10;
        } else if (condCode.equals("01")) {
            return R.mipmap.weather11;
        } else if (condCode.equals("02")) {
            return R.mipmap.weather12;
        } else if (condCode.equals("03")) {
            return R.mipmap.weather13;
        } else if (condCode.equals("04") || condCode.equals("05")) {// 04,05
            return R.mipmap.weather14;
        } else if (condCode.equals("07") || condCode.equals("21") || condCode.equals("301")) {
            // 07,21,301
            return R.mipmap.weather15;
        } else if (condCode.equals("08") || condCode.equals("22")) {
            return R.mipmap.weather16;
        } else if (condCode.equals("09") || condCode.equals("10") || condCode.equals("11") ||
                condCode.equals("12") || condCode.equals("23") ||
                condCode.equals("24") || condCode.equals("25")) {
            return R.mipmap.weather17;// 09,10,11,12,23,24,25
        } else if (condCode.equals("06") || condCode.equals("13") || condCode.equals("19")) {
            // 06,13,19
            return R.mipmap.weather18;
        } else if (condCode.equals("14") || condCode.equals("26") || condCode.equals("34") ||
                condCode.equals("302")) {
            return R.mipmap.weather19;// 14,26,34,302
        } else if (condCode.equals("15") || condCode.equals("27")) {
            return R.mipmap.weather20;
        } else if (condCode.equals("16") || condCode.equals("17") || condCode.equals("28")) {
            return R.mipmap.weather21;// 16,17,28
        } else if (condCode.equals("53") || condCode.equals("32") || condCode.equals("18") ||
                condCode.equals("35") || condCode.equals("49") || condCode.equals("54") ||
                condCode.equals("55") || condCode.equals("56") ||
                condCode.equals("57") || condCode.equals("58")) {
            return R.mipmap.weather22;// 18,32,35,49,53,54,55,56,57,58
        } else if (condCode.equals("29") ||
                condCode.equals("30") || condCode.equals("31") || condCode.equals("20") ||
                condCode.equals("33")) {
            return R.mipmap.weather23;// 20,29,30,31,33
        } else
            return R.mipmap.weather100;// any other code
    }

    /**
     * Public entry for the host to pass location updates to the presenter; onHiddenChanged later
     * reads the location back through getAMapLocation.
     */
    public void onLocationChanged(AMapLocation aMapLocation) {
        getPresenter().onLocationChanged(aMapLocation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is closed after the base teardown, when the fragment itself is destroyed.
        getPresenter().close();
    }

}
