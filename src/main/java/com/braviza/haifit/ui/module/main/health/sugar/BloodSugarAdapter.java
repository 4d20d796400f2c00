/*
 * Binds each blood sugar reading to one row of the measurement list. The stored value becomes
 * mmol/L text, and the timestamp becomes a short time label. The fragment creates this adapter and
 * fills it with one day's readings through setNewInstance.
 */
package com.braviza.haifit.ui.module.main.health.sugar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.sugar.BloodSugarInfo;
import com.braviza.haifit.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class BloodSugarAdapter extends BaseQuickAdapter<BloodSugarInfo, BaseViewHolder> {

    BloodSugarAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, BloodSugarInfo bloodSugarInfo) {
        // Stored values are in hundredths, so 563 becomes 5.63. The pattern "#.##" drops trailing
        // zeros, so 500 shows as "5mmol/L".
        double sugarValue = (bloodSugarInfo.getBloodSugar() / 100D);
        DecimalFormat decimalFormat = (DecimalFormat)
                DecimalFormat.getInstance(Locale.CHINA);
        decimalFormat.applyPattern("#.##");
        baseViewHolder.setText(R.id.tv_common_value, decimalFormat.format(sugarValue) + "mmol/L");
        baseViewHolder.setText(R.id.tv_common_time, getTime(bloodSugarInfo.getTime()));
    }

    private String getTime(long time) {
        String dateYMD = DateUtils.getCurrentDate("yyyy-MM-dd");
        // The stored time is in seconds, so it is multiplied by 1000 to get milliseconds before
        // formatting. A reading dated today shows only "HH:mm"; any other day shows
        // "yyyy-MM-dd/HH:mm".
        long mTime = time * 1000L;
        String date = DateUtils.stampToString(mTime, "yyyy-MM-dd");
        String hour = DateUtils.stampToString(mTime, "HH:mm");
        if (!dateYMD.equals(date)) {
            return date + "/" + hour;
        } else {
            return hour;
        }
    }
}
