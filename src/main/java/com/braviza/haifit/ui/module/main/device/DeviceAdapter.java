/*
 * Fills each device-tab card from a DeviceCardInfo whose title and icon are both resource ids.
 */
package com.braviza.haifit.ui.module.main.device;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.DeviceCardInfo;
import com.braviza.haifit.ui.module.main.MainActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Function cards of the device tab: the card's title with its icon above it.
 */
public class DeviceAdapter extends BaseQuickAdapter<DeviceCardInfo, BaseViewHolder> {

    private MainActivity activity;

    DeviceAdapter(int layoutResId, MainActivity activity) {
        super(layoutResId);
        this.activity = activity;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DeviceCardInfo item) {
        TextView tvContent = helper.getView(R.id.tv_item_content);
        // The title is a string resource id, resolved through the activity.
        tvContent.setText(activity.getString(item.getTitle()));
        // The icon goes in the top slot, and the zeros leave the other three sides without a
        // drawable.
        tvContent.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
    }
}
