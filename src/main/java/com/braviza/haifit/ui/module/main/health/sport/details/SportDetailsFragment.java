/*
 * Shows one recorded sport session taken from the fragment arguments. End time, duration,
 * calories, average heart rate and steps are filled in initUI. Distance and pace need the
 * presenter's distance unit, so they are filled in initData. Each stat is a single string holding
 * the value, a newline and a label, and setSpannableStringBuilder greys and shrinks the label
 * part. The session's sport type sets a GPS flag that map subclasses check before creating or
 * driving their map views; subclasses also supply the presenter and the share action.
 */
package com.braviza.haifit.ui.module.main.health.sport.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.MapView;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.health.HealthActivity;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.utils.Utils;

/**
 * T is the concrete presenter type, which each map subclass picks and creates in its
 * initPresenter.
 */
public abstract class SportDetailsFragment<T extends SportDetailsPresenter> extends BaseImmersiveFragment<T> implements SportDetailsContract.ISportDetailsView {

    @BindView(R.id.fl_sport_details_head)
    FrameLayout fl_sport_details_head;
    @BindView(R.id.mv_sport_details_google)
    MapView mv_sport_details_google;
    @BindView(R.id.linear_sport_details_info)
    LinearLayout linear_sport_details_info;

    @BindView(R.id.tv_sport_details_date)
    TextView tv_sport_details_date;
    @BindView(R.id.tv_sport_details_speed)
    TextView tv_sport_details_speed;
    @BindView(R.id.tv_sport_details_time)
    TextView tv_sport_details_time;
    @BindView(R.id.tv_sport_details_kcal)
    TextView tv_sport_details_kcal;
    @BindView(R.id.tv_sport_details_heart_rate)
    TextView tv_sport_details_heart_rate;
    @BindView(R.id.tv_sport_details_step)
    TextView tv_sport_details_step;
    @BindView(R.id.tv_sport_details_km)
    TextView tv_sport_details_km;
    /**
     * Session read from the "sport_mode_info" argument; initUI and initData leave the stats
     * unfilled when it is null.
     */
    SportModeInfo sportModeInfo;
    /**
     * True only for the sport types listed in onAttach; the map subclasses skip every map view
     * call when it is false.
     */
    boolean isGPSSportData;
    /**
     * Host activity cast in initUI, used for toolbar setup and as the context for sharing
     * screenshots.
     */
    HealthActivity healthActivity;


    @Override
    @NonNull
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sportModeInfo = bundle.getParcelable("sport_mode_info");
        }
        int sportType = sportModeInfo.getSportType();
        // Sport types 2, 5, 7 and 15 are treated as carrying a GPS track; any other type leaves
        // the map view unused.
        isGPSSportData = sportType == 2 || sportType == 5 || sportType == 7 || sportType == 15;
    }

    @Override
    @NonNull
    protected View initLayout(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_sport_details, viewGroup, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initUI() {
        // The host must be a HealthActivity, or this cast throws ClassCastException; the toolbar
        // calls are skipped if the activity is gone or finishing.
        healthActivity = (HealthActivity) getActivity();
        setToolbarVisibility(false);
        if (healthActivity != null && !healthActivity.isFinishing()) {
            healthActivity.initToolbar(fl_sport_details_head);
            healthActivity.setStatusBarColor(true);
        }
        if (sportModeInfo == null) return;
        // End time is in seconds; multiplying by 1000L converts it to milliseconds in long
        // arithmetic, so the product cannot overflow an int.
        String endDate = DateUtils.stampToString(sportModeInfo.getEndTime() * 1000L, "yyyy-MM-dd HH:mm:ss");
        tv_sport_details_date.setText(endDate);

        String time_unit = getString(R.string.duration);
        // Duration in seconds is end minus start, for example 4600 - 1000 gives 3600, which
        // Utils.getSportTime then formats.
        String sportTime = Utils.getSportTime(sportModeInfo.getEndTime() - sportModeInfo.getStartTime());
        String timeStr = sportTime + "\n" + getString(R.string.duration);
        tv_sport_details_time.setText(setSpannableStringBuilder(timeStr, time_unit.length()));


        String kcal_unit = getString(R.string.unit_kcal);
        // The stored calorie value is divided by 1000 before it is shown, and the unit label is
        // appended after a newline like the other stats.
        String calories = sportModeInfo.getCalories() / 1000 + "\n" + kcal_unit;
        tv_sport_details_kcal.setText(setSpannableStringBuilder(calories, kcal_unit.length()));

        String heart_unit = getString(R.string.average_heart_rate);
        String average_heart_rate = sportModeInfo.getAvgHeartRate() + "\n" + getString(R.string.average_heart_rate);
        tv_sport_details_heart_rate.setText(setSpannableStringBuilder(average_heart_rate, heart_unit.length()));

        String steps_unit = getString(R.string.steps);
        String steps = sportModeInfo.getStepNumber() + "\n" + getString(R.string.steps);
        tv_sport_details_step.setText(setSpannableStringBuilder(steps, steps_unit.length()));

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        if (sportModeInfo == null) return;
        // Distance and pace are both formatted by ProtocolUtils with the presenter's distance
        // unit, so they depend on the presenter and are filled here rather than in initUI.
        String sportKm = ProtocolUtils.getDistance(sportModeInfo.getDistance(), getPresenter().getDistanceUnit());
        // distance unit 0 is kilometres, anything else miles
        String km_unit = getPresenter().getDistanceUnit() == 0 ? getString(R.string.unit_km) : getString(R.string.mile);
        sportKm += "\n" + km_unit;
        tv_sport_details_km.setText(setSpannableStringBuilder(sportKm, km_unit.length()));

        String speed = ProtocolUtils.getPace(sportModeInfo.getAvgPace(), getPresenter().getDistanceUnit());
        String speedUnit = getString(R.string.speed);
        speed += "\n" + speedUnit;
        tv_sport_details_speed.setText(setSpannableStringBuilder(speed, speedUnit.length()));
    }

    /**
     * Bound to both icons by the view binding. Back leaves through onBackPressed, and share hands
     * the clicked view to the subclass's shotShare.
     */
    @OnClick({R.id.iv_sport_details_back, R.id.iv_sport_details_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sport_details_back:
                onBackPressed();
                break;
            case R.id.iv_sport_details_share:
                shotShare(v);
                break;
            default:
                break;
        }
    }


    /**
     * Styles the trailing unit label grey and smaller, leaving the value above it untouched.
     * unitLength is the label's length. For "12.5\nkm" with length 2, the span
     * covers indices 5 to 7. The length must not exceed the string's length, or setSpan throws.
     * getDimension returns pixels, which is the unit AbsoluteSizeSpan(int) expects.
     */
    private SpannableStringBuilder setSpannableStringBuilder(String text, int unitLength) {
        int textColor = getResources().getColor(R.color.color_999999);
        int textSp = (int) getResources().getDimension(R.dimen.sp_13);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(textColor), text.length() - unitLength, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(textSp), text.length() - unitLength, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Map subclasses share a snapshot of their map together with the stats panel, or share the
     * clicked view when they have no map.
     */
    protected abstract void shotShare(View view);
}
