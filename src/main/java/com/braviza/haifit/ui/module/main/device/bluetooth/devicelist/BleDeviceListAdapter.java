/*
 * Fills one list row per scanned device with its name, its id and its MAC address, using the row
 * layout passed to the constructor.
 */
package com.braviza.haifit.ui.module.main.device.bluetooth.devicelist;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.ScanDeviceInfo;

import org.jetbrains.annotations.NotNull;

public class BleDeviceListAdapter extends BaseQuickAdapter<ScanDeviceInfo, BaseViewHolder> {


    BleDeviceListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ScanDeviceInfo item) {
        helper.setText(R.id.tv_ble_content_name, item.getName());
        // The id and MAC get fixed text prefixes, while the name is shown exactly as the scan
        // reported it.
        helper.setText(R.id.tv_ble_content_id, "ID:" + item.getId());
        helper.setText(R.id.tv_ble_content_mac, "MAC:" + item.getMac());
    }
}
