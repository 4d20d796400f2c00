/*
 * Binds each Boolean in the list to one row, taking the row's name from the MessageApps string
 * array and setting its switch from the value.
 */
package com.braviza.haifit.ui.module.main.device.notice;

import android.content.Context;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;

import org.jetbrains.annotations.NotNull;

/**
 * One row per app switch. The rows follow MessageSwitch.getBinaryMessageSwitch, so the row
 * position names the app.
 */
public class MessageSwitchAdapter extends BaseQuickAdapter<Boolean, BaseViewHolder> {

    private String[] appNames;

    MessageSwitchAdapter(int layoutResId, Context context) {
        super(layoutResId);
        appNames = context.getResources().getStringArray(R.array.MessageApps);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Boolean item) {
        // The name comes from the row's layout position, so the list must be in the same order as
        // the array and no longer than it.
        helper.setText(R.id.tv_notice_name, appNames[helper.getLayoutPosition()]);
        Switch swiNoticeBtn = helper.getView(R.id.swi_notice_btn);
        swiNoticeBtn.setChecked(item);
    }
}
