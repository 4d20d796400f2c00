/*
 * Binds health cards to list rows, each showing a time, title, icon and a reading laid out across
 * up to four text fields. convert stores the row's four result views in instance fields and then
 * calls setData, which reads them. setData must therefore run only after convert has refreshed
 * those fields for the same row. The card's fragment name picks how the value is formatted and
 * which unit label goes beside it.
 */
package com.braviza.haifit.ui.module.main.health;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.HealthCardInfo;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.ui.module.main.health.heart.HeartFragment;
import com.braviza.haifit.ui.module.main.health.oxygen.BloodOxygenFragment;
import com.braviza.haifit.ui.module.main.health.pressure.BloodPressureFragment;
import com.braviza.haifit.ui.module.main.health.sleep.SleepFragment;
import com.braviza.haifit.ui.module.main.health.sugar.BloodSugarFragment;
import com.braviza.haifit.ui.module.main.health.temperature.TemperatureFragment;

import java.text.DecimalFormat;
import java.util.Locale;

public class HealthAdapter extends BaseQuickAdapter<HealthCardInfo, BaseViewHolder> {

    /**
     * Row views shared between convert and setData; they point at whichever row was bound last.
     */
    private TextView tv_result1, tv_result2, tv_result3, tv_result4;

    /**
     * Package-private, so only classes in this package can create the adapter.
     */
    HealthAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HealthCardInfo healthCardInfo) {

        // Fetched again on every bind because recycled rows are backed by different view objects.
        tv_result1 = holder.getView(R.id.tv_result1);
        tv_result2 = holder.getView(R.id.tv_result2);
        tv_result3 = holder.getView(R.id.tv_result3);
        tv_result4 = holder.getView(R.id.tv_result4);

        //测试时间
        holder.setText(R.id.tv_test_time, healthCardInfo.getTime());
        //名字
        holder.setText(R.id.tv_card_name, healthCardInfo.getTitle());
        //图标
        holder.setBackgroundResource(R.id.iv_card_img, healthCardInfo.getLogo());

        // Reads the four fields assigned above, so it cannot be called before them.
        setData(healthCardInfo);
    }

    private void setData(HealthCardInfo item) {

        // Only sleep fills the third and fourth fields; every other card clears them so a recycled
        // sleep row leaves no hours or minutes behind.
        if (!item.getFragmentName().equals(SleepFragment.class.getSimpleName())) {
            tv_result3.setText("");
            tv_result4.setText("");
        }

        // Dimensions come from the application context, while unit strings below come from the
        // adapter's getContext().
        Context context = HaiFitApplication.getAppInstance().getApplicationContext();

        // Blood pressure uses the smaller sp_20 size for its reading; all other cards use sp_25.
        if (item.getFragmentName().equals(BloodPressureFragment.class.getSimpleName())) {
            tv_result1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelOffset(R.dimen.sp_20));
        } else {
            tv_result1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelOffset(R.dimen.sp_25));
        }

        if (item.getFragmentName().equals(HeartFragment.class.getSimpleName())) {
            int rate = item.getHeartRate();
            // A rate of 0 is treated as no reading and shown as "--".
            tv_result1.setText(rate == 0 ? "--" : "" + rate);
            tv_result2.setText(getContext().getString(R.string.unit_times_minute));
        } else if (item.getFragmentName().equals(SleepFragment.class.getSimpleName())) {
            int hours = item.getSleepHour();
            int minutes = item.getSleepMinute();
            // Both parts show "--" only when hours and minutes are both 0; 0 h 45 min shows "0"
            // and "45".
            tv_result1.setText(hours == 0 && minutes == 0 ? "--" : "" + hours);
            tv_result2.setText(getContext().getString(R.string.unit_hour));
            tv_result3.setText(hours == 0 && minutes == 0 ? "--" : "" + minutes);
            tv_result4.setText(getContext().getString(R.string.unit_minute));
        } else if (item.getFragmentName().equals(BloodPressureFragment.class.getSimpleName())) {
            String bloodPressure = item.getBloodPressure();
            // An empty or null string is shown as "--"; otherwise the stored text appears
            // unchanged.
            tv_result1.setText(TextUtils.isEmpty(bloodPressure) ? "--" : "" + bloodPressure);
            tv_result2.setText("mmHg");
        } else if (item.getFragmentName().equals(BloodOxygenFragment.class.getSimpleName())) {
            int bloodOxygen = item.getBloodOxygen();
            tv_result1.setText(bloodOxygen == 0 ? "--" : "" + bloodOxygen);
            tv_result2.setText("%");
        } else if (item.getFragmentName().equals(BloodSugarFragment.class.getSimpleName())) {
            // The stored value is in hundredths: 565 gives 5.65. With "#.##", trailing zeros are
            // dropped, so 550 shows 5.5 and 500 shows 5.
            double result = item.getBloodSugar() / 100.0;
            // A fixed locale keeps the decimal separator as "." whatever the device language.
            DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.CHINA);
            decimalFormat.applyPattern("#.##");
            tv_result1.setText(result == 0 ? "--" : decimalFormat.format(result));
            tv_result2.setText("mmol/L");
        } else if (item.getFragmentName().equals(TemperatureFragment.class.getSimpleName())) {
            String temp = item.getTemp();
            tv_result1.setText(TextUtils.isEmpty(temp) ? "--" : temp);
            // Unit code 0 selects the Celsius sign; any other value selects the Fahrenheit sign.
            if (item.getTempUnit() == 0) {
                tv_result2.setText("\u2103");
            } else {
                tv_result2.setText("\u2109");
            }
        }
    }
}
