/*
 * Shows the weather passed in the fragment arguments: a large icon, a header line with the first
 * forecast day's low-to-high range, and two rows for the second and third forecast days. onAttach
 * reads the WeatherBean from the "weather" argument, and initData asks the presenter for unit
 * information. showWeatherInfo, the view callback, formats each range in the presenter's
 * temperature unit. getWeatherIcon maps condition codes to the mipmap icons used by the big image
 * and both rows.
 */
package com.braviza.haifit.ui.module.main.health.wether;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.WeatherBean;
import com.braviza.haifit.entity.health.WeatherDetails;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.health.HealthActivity;
import com.braviza.haifit.views.LeftRightTextView;

import java.util.List;

public class WeatherFragment extends BaseImmersiveFragment<WeatherPresenter> implements WeatherContract.IWeatherView {
    @BindView(R.id.iv_weather)
    ImageView ivWeather;
    @BindView(R.id.tv_temperature_high_low)
    TextView tvTemperatureHighLow;
    @BindView(R.id.iv_weather_today)
    ImageView ivWeatherToday;
    @BindView(R.id.lrtv_weather_today)
    LeftRightTextView lrtvWeatherToday;
    @BindView(R.id.iv_weather_yesterday)
    ImageView ivWeatherYesterday;
    @BindView(R.id.lrtv_weather_yesterday)
    LeftRightTextView lrtvWeatherYesterday;

    /**
     * Comes from the fragment arguments rather than the presenter; the presenter supplies only the
     * temperature unit.
     */
    private WeatherBean weatherBean;

    @Override
    @NonNull
    public String getFragmentName() {
        return getClass().getSimpleName();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the view is created, so the bean is in place before initLayout and
        // initUI run.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments weatherBean stays null, and showWeatherInfo then draws nothing.
            weatherBean = arguments.getParcelable("weather");
        }
    }

    @Override
    @NonNull
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_weather, container, false);
    }

    @Override
    protected void initUI() {
        // The cast requires the host to be HealthActivity. The null check covers only a detached
        // fragment; a host of another type would throw ClassCastException.
        HealthActivity activity = (HealthActivity) getActivity();
        if(activity!=null){
            activity.setUnderline(true);
        }
    }

    @Override
    protected WeatherPresenter initPresenter() {
        return new WeatherPresenter(this);
    }

    @Override
    protected void initData() {
        // showWeatherInfo reads the unit from the presenter on every call instead of keeping its
        // own copy.
        getPresenter().getUnitInfo();
    }

    @Override
    public void showWeatherInfo() {
        String todayLabel = getString(R.string.today);
        // Returning early leaves every view at its layout default.
        if (weatherBean == null) {
            return;
        }

        ivWeather.setImageResource(getWeatherIcon(weatherBean.getCondCode()));

        String tempUnit ;

        // 0 means Celsius, anything else Fahrenheit
        if (getPresenter().getTempUnit() == 0) {
            tempUnit = "\u2103";
        } else {
            tempUnit = "\u2109";
        }

        // Entries fill fixed slots by index: 0 the header line, 1 the views named today, 2 the
        // views named yesterday. Each size check leaves a slot untouched when its entry is
        // missing, and entries past index 2 are never shown. The list itself must not be null.
        List<WeatherDetails> forecast = weatherBean.getDayList();
        if (forecast.size() > 0) {
            // Each min and max passes through ProtocolUtils.getTemp with the unit, and the sign is
            // appended, so the text reads low, "~", high, each followed by the unit sign.
            String lowTemp = ProtocolUtils.getTemp(Double.valueOf(forecast.get(0).getMin()), getPresenter().getTempUnit()) + tempUnit;
            String highTemp = ProtocolUtils.getTemp(Double.valueOf(forecast.get(0).getMax()), getPresenter().getTempUnit()) + tempUnit;
            String temp = todayLabel + lowTemp + "~" + highTemp;
            SpannableString styledText = new SpannableString(temp);
            // The span starts after the label, so only the range is enlarged to sp_30; with a
            // five-character label it covers index 5 to the end. SPAN_EXCLUSIVE_INCLUSIVE would
            // also enlarge text later appended at the end.
            styledText.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_30)), todayLabel.length(), temp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTemperatureHighLow.setText(styledText);
        }

        if (forecast.size() > 1) {
            String lowTemp = ProtocolUtils.getTemp(Double.valueOf(forecast.get(1).getMin()), getPresenter().getTempUnit()) + tempUnit;
            String highTemp = ProtocolUtils.getTemp(Double.valueOf(forecast.get(1).getMax()), getPresenter().getTempUnit()) + tempUnit;
            String temp = lowTemp + "~" + highTemp;
            // The rows use each day's getDayCondCode and show getDay as their right text, while
            // the big icon uses the bean's own getCondCode.
            ivWeatherToday.setImageResource(getWeatherIcon(forecast.get(1).getDayCondCode()));
            lrtvWeatherToday.setLeftText(temp);
            lrtvWeatherToday.setRightText(forecast.get(1).getDay());
        }

        if (forecast.size() > 2) {
            String lowTemp = ProtocolUtils.getTemp(Double.valueOf(forecast.get(2).getMin()), getPresenter().getTempUnit()) + tempUnit;
            String highTemp = ProtocolUtils.getTemp(Double.valueOf(forecast.get(2).getMax()), getPresenter().getTempUnit()) + tempUnit;
            String temp = lowTemp + "~" + highTemp;
            ivWeatherYesterday.setImageResource(getWeatherIcon(forecast.get(2).getDayCondCode()));
            lrtvWeatherYesterday.setLeftText(temp);
            lrtvWeatherYesterday.setRightText(forecast.get(2).getDay());
        }

    }

    // Maps a weather condition code to its icon
    private int getWeatherIcon(String condCode) {
        // condCode must not be null, since equals is called on it. Matching is exact string
        // equality, so "0" or " 00" would not match "00".
        if (condCode.equals("00")) {
            return R.mipmap.weather10;
        } else if (condCode.equals("01")) {
            return R.mipmap.weather11;
        } else if (condCode.equals("02")) {
            return R.mipmap.weather12;
        } else if (condCode.equals("03")) {
            return R.mipmap.weather13;
        } else if (condCode.equals("04") || condCode.equals("05")) {
            return R.mipmap.weather14;
        } else if (condCode.equals("07") || condCode.equals("21") || condCode.equals("301")) {
            return R.mipmap.weather15;
        } else if (condCode.equals("08") || condCode.equals("22")) {
            return R.mipmap.weather16;
        } else if (condCode.equals("09") || condCode.equals("10") || condCode.equals("11") || condCode.equals("12") ||
                condCode.equals("23") || condCode.equals("24") || condCode.equals("25")) {
            return R.mipmap.weather17;
        } else if (condCode.equals("06") || condCode.equals("13") || condCode.equals("19")) {
            return R.mipmap.weather18;
        } else if (condCode.equals("14") || condCode.equals("26") || condCode.equals("34") || condCode.equals("302")) {
            return R.mipmap.weather19;
        } else if (condCode.equals("15") || condCode.equals("27")) {
            return R.mipmap.weather20;
        } else if (condCode.equals("16") || condCode.equals("17") || condCode.equals("28")) {
            return R.mipmap.weather21;
        } else if (condCode.equals("53") || condCode.equals("32") || condCode.equals("18") || condCode.equals("35") || condCode.equals("49") ||
                condCode.equals("54") || condCode.equals("55") || condCode.equals("56") || condCode.equals("57") || condCode.equals("58")) {
            return R.mipmap.weather22;
        } else if (condCode.equals("29") || condCode.equals("30") || condCode.equals("31") || condCode.equals("20") || condCode.equals("33")) {
            return R.mipmap.weather23;
        } else {
            // Any code not listed above falls back to weather100.
            return R.mipmap.weather100;
        }
    }

}
