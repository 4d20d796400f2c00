/*
 * Binds the weather page's current weather icon, its high/low temperature text, and the icon and
 * row views for today and yesterday to the fragment's fields. There are no click handlers, so
 * unbind only clears the fields.
 */
package com.braviza.haifit.ui.module.main.health.wether;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.LeftRightTextView;

public class WeatherFragment_ViewBinding implements Unbinder {
    private WeatherFragment target;

    /**
     * Each lookup throws if its id is missing from source or if the view is of another type, so
     * the layout must contain all six views.
     */
    @UiThread
    public WeatherFragment_ViewBinding(WeatherFragment target, View source) {
        this.target = target;

        target.ivWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'ivWeather'", ImageView.class);
        target.tvTemperatureHighLow = Utils.findRequiredViewAsType(source, R.id.tv_temperature_high_low, "field 'tvTemperatureHighLow'", TextView.class);
        target.ivWeatherToday = Utils.findRequiredViewAsType(source, R.id.iv_weather_today, "field 'ivWeatherToday'", ImageView.class);
        target.lrtvWeatherToday = Utils.findRequiredViewAsType(source, R.id.lrtv_weather_today, "field 'lrtvWeatherToday'", LeftRightTextView.class);
        target.ivWeatherYesterday = Utils.findRequiredViewAsType(source, R.id.iv_weather_yesterday, "field 'ivWeatherYesterday'", ImageView.class);
        target.lrtvWeatherYesterday = Utils.findRequiredViewAsType(source, R.id.lrtv_weather_yesterday, "field 'lrtvWeatherYesterday'", LeftRightTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherFragment target = this.target;
        // unbind may run only once; a second call throws because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment outlive its views without holding on to them.
        target.ivWeather = null;
        target.tvTemperatureHighLow = null;
        target.ivWeatherToday = null;
        target.lrtvWeatherToday = null;
        target.ivWeatherYesterday = null;
        target.lrtvWeatherYesterday = null;
    }
}
