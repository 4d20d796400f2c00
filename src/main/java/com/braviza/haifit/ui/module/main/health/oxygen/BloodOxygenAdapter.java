/*
 * Fills each measure-record row with one blood oxygen reading, showing its percentage and a time
 * label that is shortened for today.
 */
package com.braviza.haifit.ui.module.main.health.oxygen;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenInfo;
import com.braviza.haifit.utils.DateUtils;

import org.jetbrains.annotations.NotNull;

/**
 * One reading per row of item_measure_record: its value in % and its time.
 */
public class BloodOxygenAdapter extends BaseQuickAdapter<BloodOxygenInfo, BaseViewHolder> {

    BloodOxygenAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, BloodOxygenInfo bloodOxygenInfo) {
        // A reading of 98 is shown as "98%".
        baseViewHolder.setText(R.id.tv_common_value, bloodOxygenInfo.getBloodOxygen() + "%");
        baseViewHolder.setText(R.id.tv_common_time, getTime(bloodOxygenInfo.getTime()));
    }

    /**
     * time is in Unix seconds. Readings from today show "HH:mm", others "yyyy-MM-dd/HH:mm".
     */
    private String getTime(long time) {
        // Seconds times 1000 gives the milliseconds that DateUtils formats, and the date and the
        // clock time both come from this one stamp.
        long mTime = time * 1000L;
        String date = DateUtils.stampToString(mTime, "yyyy-MM-dd");
        String hour = DateUtils.stampToString(mTime, "HH:mm");
        // Both dates are compared as "yyyy-MM-dd" strings, so "today" means the same calendar day,
        // not the last 24 hours.
        return DateUtils.getCurrentDate("yyyy-MM-dd").equals(date) ? hour : date + "/" + hour;
    }
}
