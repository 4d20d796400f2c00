/*
 * Shows the BLE devices a scan finds and lets the user bind one of them. Start-up and
 * pull-to-refresh both go through checkBluetoothScan, which checks BLE support, then whether
 * Bluetooth is on, then location permissions, then location services. A failed check opens a
 * dialog, a system request or a permission prompt, and granting or returning runs the same checks
 * again. The presenter reports scan state and devices back through the view callbacks. Tapping a
 * row asks the presenter to bind, and a successful bind finishes the hosting activity with a
 * result bundle.
 */
package com.braviza.haifit.ui.module.main.device.bluetooth.devicelist;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braviza.haifit.R;
import com.braviza.haifit.dialog.BaseDialog;
import com.braviza.haifit.entity.device.ScanDeviceInfo;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;
import com.braviza.haifit.utils.PermissionsUtil;
import com.braviza.haifit.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

public class BleDeviceListFragment extends BaseImmersiveFragment<BleDeviceListPresenter>
        implements BleDeviceListContract.IBleDeviceListView, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    @BindView(R.id.srl_ble_device_list)
    SwipeRefreshLayout srlBleDeviceList;
    @BindView(R.id.rv_ble_device_list)
    RecyclerView rvBleDeviceList;
    @BindView(R.id.tv_scan_state)
    TextView tvScanState;
    @BindView(R.id.pb_scanning)
    ProgressBar pbScanning;

    private DeviceActivity deviceActivity;

    private BleDeviceListAdapter bleDeviceListAdapter;

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_ble_device_list, container, false);
    }

    @Override
    protected void initUI() {
        // The host must be a DeviceActivity, because the cast fails for any other activity; the
        // reference is kept for closing it later.
        deviceActivity = (DeviceActivity) getActivity();

        bleDeviceListAdapter = new BleDeviceListAdapter(R.layout.item_ble_content);

        rvBleDeviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBleDeviceList.setAdapter(bleDeviceListAdapter);

        srlBleDeviceList.setOnRefreshListener(this);
        bleDeviceListAdapter.setOnItemClickListener(this);
    }

    @Override
    protected BleDeviceListPresenter initPresenter() {
        return new BleDeviceListPresenter(this);
    }

    @Override
    protected void initData() {
        checkBluetoothScan();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position indexes the adapter's current data, which addDevice and the clearing calls
        // keep up to date.
        ScanDeviceInfo scanDeviceInfo = bleDeviceListAdapter.getItem(position);
        getPresenter().bindDevice(scanDeviceInfo);
    }

    @Override
    public void onRefresh() {
        // Emptying the list before rescanning means only devices reported by the new scan are
        // shown.
        bleDeviceListAdapter.setNewInstance(null);

        checkBluetoothScan();
    }

    private boolean isRefreshing() {
        return srlBleDeviceList.isRefreshing();
    }

    private void closeRefresh() {
        srlBleDeviceList.setRefreshing(false);
    }

    @Override
    public void onBleSwitchState(int state) {
        // Whatever the new switch state is, the list is dropped and any running scan is stopped;
        // the value of state is not inspected.
        bleDeviceListAdapter.setNewInstance(null);

        getPresenter().cancelScan();
    }

    @Override
    public void onScanState(int state) {
        // Only 0 (started) and 1 (finished) change the UI, and any other code is ignored.
        switch (state) {
            // scan started
            case 0:
                pbScanning.setVisibility(View.VISIBLE);

                tvScanState.setText(R.string.scaning);
                break;
            // scan finished
            case 1:
                // The pull-to-refresh spinner also stops here, so it ends even when the scan found
                // nothing.
                if (isRefreshing()) {
                    closeRefresh();
                }

                pbScanning.setVisibility(View.GONE);
                tvScanState.setText(R.string.scan_complete);
                break;
            default:
                break;
        }
    }

    @Override
    public void addDevice(ScanDeviceInfo scanDeviceInfo) {
        // The first device found ends the refresh spinner, while the progress bar keeps running
        // until the scan reports that it has finished.
        if (isRefreshing()) {
            closeRefresh();
        }

        // Matching uses ScanDeviceInfo equality, so a device that is reported again replaces its
        // row instead of adding a duplicate.
        int index = bleDeviceListAdapter.getData().indexOf(scanDeviceInfo);
        if (index == -1) {
            bleDeviceListAdapter.addData(scanDeviceInfo);
        } else {
            bleDeviceListAdapter.setData(index, scanDeviceInfo);
        }
    }

    @Override
    public void closeBindDevice() {
        Bundle bundle = new Bundle();
        // The flag tells DeviceActivity.finishResult that a device was bound.
        bundle.putBoolean("is_bind", true);
        deviceActivity.finishResult(bundle);
    }

    private void checkBluetoothScan() {
        // The order matters: a device without BLE support never gets a Bluetooth or permission
        // request, and scanning starts only once every earlier check passes.
        if (getPresenter().isNoSupportBleOpenLock()) {
            String dialogMsg = getString(R.string.dialog_not_support_ble);
            BaseDialog.secondLevelHintDialog(getContext(), "",
                    dialogMsg, getString(R.string.confirm),
                    (dialog, which) -> {
                        dialog.dismiss();
                        // With no BLE support, dismissing the hint closes the whole activity and
                        // no scan is started.
                        deviceActivity.finish();
                    });
        } else if (getPresenter().isNoOpenBluetooth()) {
            // The checks stop here, and onActivityResult with request code 1 resumes them once the
            // user answers.
            openBluetooth();
        }
        else if (!isRegisterGPSPermissions()) {
            String[] permissions = new String[]{
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
            };

            // The answer comes back through onRequestListener, where a grant runs these checks
            // again.
            Disposable disposable = PermissionsUtil.requestPermissions(this, onRequestListener, permissions);
            getPresenter().getSubscriptionManager().add(disposable);

        }
        else {
            // Location services being off does not block the scan: openGPS only shows a dialog,
            // and the scan starts right away. Returning from the settings screen (request code 2)
            // runs the checks again.
            if (!Utils.isOpenGPS(Objects.requireNonNull(getContext()))) {
                openGPS();
            }

            getPresenter().startScan();
        }
    }

    private void openBluetooth() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    private boolean isRegisterGPSPermissions() {
        return PermissionsUtil.isPermissions(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * It is built when the fragment is constructed, so it already exists before checkBluetoothScan
     * first needs it.
     */
    private PermissionsUtil.OnRequestListener onRequestListener = new PermissionsUtil.OnRequestListener() {
        @Override
        public void onGranted() {
            checkBluetoothScan();
        }

        // A plain refusal leaves the screen idle, with no refresh spinner. Pull-to-refresh runs the
        // checks again, which asks again.
        @Override
        public void onRefuse() {
            closeRefresh();
        }

        // Once the user has told the system to stop asking, the only remaining path is the hint
        // dialog that points to the app's settings.
        @Override
        public void onNoLongerAsk() {
            closeRefresh();
            String hint = getString(R.string.permissions_gps);
            BaseDialog.showPermissionsHintDialog(deviceActivity, hint);
        }
    };

    private void openGPS() {
        String msg = getString(R.string.dialog_search_device_open_gps_message);
        BaseDialog.secondLevelConfirmDialog(getContext(), "", msg,
                R.string.open_immediately, R.string.cancel,
                (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 2 brings the user back into checkBluetoothScan through
                    // onActivityResult.
                    startActivityForResult(intent, 2);
                }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // enable Bluetooth request
            case 1:
                // If the user declines to turn Bluetooth on, the screen stays without scanning and
                // the refresh spinner stops.
                if (resultCode == Activity.RESULT_OK) {
                    checkBluetoothScan();
                } else {
                    closeRefresh();
                }
                break;
            // location settings
            case 2:
                // The checks run again whatever the result code is, because the settings screen
                // returns no useful result.
                checkBluetoothScan();
                break;
            case 3:
                checkBluetoothScan();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closing the presenter also stops any scan still running when the fragment is destroyed.
        getPresenter().close();
    }
}
