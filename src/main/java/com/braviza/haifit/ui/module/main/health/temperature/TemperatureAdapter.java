/*
 * Binds each TempInfo row of the measurement list. The value is chosen by mark, scaled from
 * hundredths of a degree, converted with ProtocolUtils.getTemperature for tempUnit, and shown with
 * its time and a high, normal or low status. The fragment sets tempUnit before handing in a new
 * list.
 */
package com.braviza.haifit.ui.module.main.health.temperature;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.temp.TempInfo;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class TemperatureAdapter extends BaseQuickAdapter<TempInfo, BaseViewHolder> {

    /**
     * 0 picks body temperature; any other value picks skin temperature.
     */
    private int mark;
    private int tempUnit;

    /**
     * Rebinds all rows so a body/skin switch shows at once; setTempUnit does not rebind.
     */
    void setMark(int mark) {
        this.mark = mark;
        notifyDataSetChanged();
    }

    TemperatureAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, TempInfo item) {
        // A fixed locale keeps the dot as the decimal separator, and "#.#" keeps one decimal and
        // drops a trailing zero, so 37.0 shows as "37".
        DecimalFormat decimalFormat = (DecimalFormat)DecimalFormat.getInstance(Locale.CHINA);
        decimalFormat.applyPattern("#.#");
        // For example a raw 3650 becomes 36.5 before unit conversion.
        double temp = mark == 0 ? item.getBodyTemp() / 100.0 : item.getSkinTemp() / 100.0;
        temp = ProtocolUtils.getTemperature(temp, tempUnit);
        String data = decimalFormat.format(temp);
        holder.setText(R.id.tv_common_value, tempUnit == 0 ? data + "\u2103" :
                data + "\u2109");
        holder.setText(R.id.tv_common_time, getTime(item.getTime()));
        holder.setText(R.id.tv_common_status, getStatus(temp));
        holder.setTextColor(R.id.tv_common_status, Color.parseColor(getStatusColor(temp)));
        holder.setBackgroundResource(R.id.tv_common_status, getStatusBg(temp));
    }

    /**
     * Both thresholds pass through the same conversion as the value, so the bands match in either
     * unit: at or above 37.3 is high, below 36.2 is low, and between is normal. getStatusColor and
     * getStatusBg repeat these bands.
     */
    private int getStatus(double temp) {
        if (temp >= ProtocolUtils.getTemperature(37.3, tempUnit)) {
            return R.string.measured_value_high;
        } else if (temp < ProtocolUtils.getTemperature(36.2, tempUnit)) {
            return R.string.measured_value_low;
        }
        return R.string.measured_value_normal;
    }

    private String getStatusColor(double temp) {
        if (temp >= ProtocolUtils.getTemperature(37.3, tempUnit)) {
            return "#ED6E6E";
        } else if (temp < ProtocolUtils.getTemperature(36.2, tempUnit)) {
            return "#FF9A00";
        }
        return "#59BF22";
    }

    private int getStatusBg(double temp) {
        if (temp >= ProtocolUtils.getTemperature(37.3, tempUnit)) {
            return R.drawable.bg_measured_value_high;
        } else if (temp < ProtocolUtils.getTemperature(36.2, tempUnit)) {
            return R.drawable.bg_measured_value_low;
        }
        return R.drawable.bg_measured_value_normal;
    }

    /**
     * Time is multiplied by 1000, so it is taken as seconds; today's readings show HH:mm and other
     * days show yyyy-MM-dd/HH:mm.
     */
    private String getTime(long time) {
        String today = DateUtils.getCurrentDate("yyyy-MM-dd");
        String date = DateUtils.stampToString(time * 1000, "yyyy-MM-dd");
        String hour = DateUtils.stampToString(time * 1000, "HH:mm");
        if (!today.equals(date)){
            return date + "/" + hour;
        }
        return hour;
    }

    void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }
}
