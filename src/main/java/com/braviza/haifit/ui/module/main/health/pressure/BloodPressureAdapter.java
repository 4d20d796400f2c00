/*
 * Fills each measure-record row with one blood pressure reading, shown as systolic over diastolic,
 * and a time label that is shortened for today.
 */
package com.braviza.haifit.ui.module.main.health.pressure;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.pressure.BloodPressureInfo;
import com.braviza.haifit.utils.DateUtils;

import org.jetbrains.annotations.NotNull;

/**
 * One reading per row of item_measure_record: systolic/diastolic in mmHg and its time.
 */
public class BloodPressureAdapter extends BaseQuickAdapter<BloodPressureInfo, BaseViewHolder> {

    BloodPressureAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, BloodPressureInfo bloodPressureInfo) {
        // Readings of 120 and 80 are shown as "120/80mmHg", with no space before the unit.
        baseViewHolder.setText(R.id.tv_common_value, bloodPressureInfo.getSystolic() + "/"
                + bloodPressureInfo.getDiastolic() + "mmHg");
        baseViewHolder.setText(R.id.tv_common_time, getTime(bloodPressureInfo.getTime()));
    }

    /**
     * time is in Unix seconds. Readings from today show "HH:mm", others "yyyy-MM-dd/HH:mm".
     */
    private String getTime(long time) {
        // Seconds times 1000 gives milliseconds for DateUtils, and the date and the clock time are
        // both formatted from this one stamp.
        long mTime = time * 1000L;
        String date = DateUtils.stampToString(mTime, "yyyy-MM-dd");
        String hour = DateUtils.stampToString(mTime, "HH:mm");
        // The dates are compared as "yyyy-MM-dd" strings, so a reading counts as today by calendar
        // date, not by falling within the last 24 hours.
        return DateUtils.getCurrentDate("yyyy-MM-dd").equals(date) ? hour : date + "/" + hour;
    }
}
