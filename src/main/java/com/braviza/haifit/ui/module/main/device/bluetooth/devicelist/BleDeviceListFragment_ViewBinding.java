/*
 * Binds the refresh layout, the device list, the scan-state text and the progress bar onto
 * BleDeviceListFragment by id, without any listeners. unbind, allowed once, nulls the same four
 * fields.
 */
package com.braviza.haifit.ui.module.main.device.bluetooth.devicelist;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class BleDeviceListFragment_ViewBinding implements Unbinder {
  private BleDeviceListFragment target;

  @UiThread
  public BleDeviceListFragment_ViewBinding(BleDeviceListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.srlBleDeviceList = Utils.findRequiredViewAsType(source, R.id.srl_ble_device_list, "field 'srlBleDeviceList'", SwipeRefreshLayout.class);
    target.rvBleDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_ble_device_list, "field 'rvBleDeviceList'", RecyclerView.class);
    target.tvScanState = Utils.findRequiredViewAsType(source, R.id.tv_scan_state, "field 'tvScanState'", TextView.class);
    target.pbScanning = Utils.findRequiredViewAsType(source, R.id.pb_scanning, "field 'pbScanning'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleDeviceListFragment target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlBleDeviceList = null;
    target.rvBleDeviceList = null;
    target.tvScanState = null;
    target.pbScanning = null;
  }
}
