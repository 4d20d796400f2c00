/*
 * Drives the device tab: it shows the bound watch's name, icon, connection state, battery and
 * firmware version, a grid of feature cards and a horizontal list of watch faces. Clicks and
 * lifecycle events go to DevicePresenter, which reports back through the IDeviceView methods here,
 * and each show or update method only changes views or adapter data. Most actions first check that
 * a device is connected. Navigation to sub-screens goes through DeviceActivity, with the target
 * fragment's simple class name under the "fragment_name" key. Two flags, isBind and
 * isDefaultOpenBle, carry state from one callback to the next.
 */
package com.braviza.haifit.ui.module.main.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.braviza.haifit.R;
import com.braviza.haifit.dialog.ConfirmDialog;
import com.braviza.haifit.entity.device.DeviceCardInfo;
import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.entity.device.HardwareVersion;
import com.braviza.haifit.entity.health.WeatherBean;
import com.braviza.haifit.manager.ActivityManager;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.view.BaseActivity;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.ui.module.main.device.alarmclock.AlarmClockFragment;
import com.braviza.haifit.ui.module.main.device.bluetooth.devicelist.BleDeviceListFragment;
import com.braviza.haifit.ui.module.main.device.contracs.ContactsFragment;
import com.braviza.haifit.ui.module.main.device.editwatch.WatchEditFragment;
import com.braviza.haifit.ui.module.main.device.morewatch.WatchMarketFragment;
import com.braviza.haifit.ui.module.main.device.notice.MessageNoticeFragment;
import com.braviza.haifit.ui.module.main.device.otherset.OtherSettingFragment;
import com.braviza.haifit.ui.module.main.device.picture.TakePicturesFragment;
import com.braviza.haifit.ui.module.main.device.sos.EmergencyContactsFragment;
import com.braviza.haifit.ui.module.main.device.temperature.TemperatureSettingFragment;
import com.braviza.haifit.ui.module.main.device.update.HardwareUpdateFragment;
import com.braviza.haifit.utils.JsonUtils;
import com.braviza.haifit.views.BatteryPowerView;
import com.braviza.haifit.views.recycler.GridSpacingItemDecoration;
import com.braviza.haifit.views.recycler.SpacesItemDecoration;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @des 设置界面
 */

public class DeviceFragment extends BaseImmersiveFragment<DevicePresenter> implements DeviceContract.IDeviceView, OnItemChildClickListener {

    @BindView(R.id.iv_device_add)
    ImageView ivDeviceAdd;
    @BindView(R.id.iv_device_icon)
    ImageView ivDeviceIcon;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_is_connect)
    TextView tvDeviceIsConnect;
    @BindView(R.id.battery_power)
    BatteryPowerView batteryPower;
    @BindView(R.id.tv_device_version)
    TextView tv_device_version;
    @BindView(R.id.tv_battery_power_value)
    TextView tv_battery_power_value;

    @BindView(R.id.rv_device_set_list)
    RecyclerView rv_device_set_list;

    @BindView(R.id.rv_default_watch_list)
    RecyclerView rv_default_watch_list;

    @BindView(R.id.btn_remove_device)
    Button btnRemoveDevice;

    /**
     * Feature cards; each card's fragment name picks the screen it opens, and an empty name marks
     * the find-watch action.
     */
    private DeviceAdapter mDeviceAdapter;

    /**
     * Watch faces for the horizontal list; the adapter also holds the selected face and the edit
     * image path.
     */
    private DefaultDialAdapter defaultDialAdapter;

    /**
     * Set in initUI by casting the host activity, so the fragment must be hosted by MainActivity.
     */
    private MainActivity mMainActivity;

    /**
     * Set from the "is_bind" extra of a returned result; the next successful connection passes it
     * to syncData and then clears it, so it applies to one sync only.
     */
    private boolean isBind;

    /**
     * Ensures the automatic Bluetooth enable request in showDeviceName happens at most once per
     * fragment instance.
     */
    private boolean isDefaultOpenBle;

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_device, container, false);
    }

    @Override
    protected void initUI() {
        mMainActivity = (MainActivity) getActivity();

        // Battery stays hidden until showDeviceName or showBatteryInfo reports a level.
        batteryPower.setVisibility(View.GONE);
        mDeviceAdapter = new DeviceAdapter(R.layout.item_device_setting, mMainActivity);
        defaultDialAdapter = new DefaultDialAdapter(R.layout.item_device_watch);
        // Two-column grid with vertical scrolling turned off, so the card list does not scroll on
        // its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_device_set_list.setLayoutManager(gridLayoutManager);
        // Only the card's content view is registered, so a tap there reaches onItemChildClick with
        // the card position.
        mDeviceAdapter.addChildClickViewIds(R.id.tv_item_content);
        mDeviceAdapter.setOnItemChildClickListener(this);
        rv_device_set_list.setAdapter(mDeviceAdapter);
        int leftSpacing = getResources().getDimensionPixelSize(R.dimen.dp_16);
        int bottomSpacing = getResources().getDimensionPixelSize(R.dimen.dp_10);
        // Uses the 10dp and 16dp dimensions, and the same column count of 2 as the grid.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(bottomSpacing, bottomSpacing, leftSpacing, leftSpacing, bottomSpacing, 2);
        rv_device_set_list.addItemDecoration(itemDecoration);

        rv_default_watch_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv_default_watch_list.setAdapter(defaultDialAdapter);
        int leftWatchSpacing = getResources().getDimensionPixelSize(R.dimen.dp_42);
        int rightWatchSpacing = getResources().getDimensionPixelSize(R.dimen.dp_32);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(0, bottomSpacing, leftWatchSpacing, leftWatchSpacing, rightWatchSpacing);
        rv_default_watch_list.addItemDecoration(spacesItemDecoration);
        // Both the edit frame and the face image go to onItemChildClick, which tells them apart by
        // view id.
        defaultDialAdapter.addChildClickViewIds(R.id.fl_edit_watch, R.id.iv_device_watch);
        defaultDialAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected DevicePresenter initPresenter() {
        return new DevicePresenter(this);
    }

    @Override
    protected void initData() {
        // Starting cards; showFunctionControl later rebuilds the optional cards and moves other
        // settings back to the end.
        mDeviceAdapter.addData(new DeviceCardInfo(MessageNoticeFragment.class.getSimpleName(), R.string.message_notice, R.mipmap.ic_message_notice));
        mDeviceAdapter.addData(new DeviceCardInfo(AlarmClockFragment.class.getSimpleName(), R.string.watch_alarm_clock, R.mipmap.ic_clorm_clock));
        mDeviceAdapter.addData(new DeviceCardInfo(OtherSettingFragment.class.getSimpleName(), R.string.other_set, R.mipmap.ic_other_set));
        getPresenter().getDeviceInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes when the tab is shown again, because showing a hidden fragment does not call
        // onResume.
        if (hidden == false) {
            getPresenter().getDeviceInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The version check runs on every resume, so coming back from the update screen refreshes
        // the version label.
        getPresenter().checkHardwareVersion();
    }

    @Override
    public void onItemChildClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {

        // Every child click, on faces and cards alike, needs a connected device; otherwise only a
        // toast is shown.
        if (!getPresenter().isConnectDevice()) {
            showShortToast(R.string.toast_not_connected_hint);
            return;
        }
        // Tapping the face image applies that face at once, without opening a screen.
        if (view.getId() == R.id.iv_device_watch) {
            DialDetails dialDetails = defaultDialAdapter.getItem(position);
            getPresenter().setDial(dialDetails);
            return;
        }

        String fragmentName = null;
        DialDetails dialDetails = null;

        if (view.getId() == R.id.fl_edit_watch) {
            dialDetails = defaultDialAdapter.getItem(position);
            fragmentName = WatchEditFragment.class.getSimpleName();
        } else if (view.getId() == R.id.tv_item_content) {
            DeviceCardInfo deviceCardInfo = mDeviceAdapter.getItem(position);
            fragmentName = deviceCardInfo.getFragmentName();
        }

        // Reached when the view id matches none of the handled ids.
        if (fragmentName == null) {
            return;
        }

        // an empty fragment name marks the "find watch" card
        if (fragmentName.equals("")) {
            getPresenter().findDevice();
            return;
        }

        Bundle args = new Bundle();
        args.putString("fragment_name", fragmentName);
        // Only the edit path carries a face; a card click sends the screen name alone.
        if (dialDetails != null) {
            args.putParcelable("dial_details", dialDetails);
        }
        mMainActivity.readyGo(DeviceActivity.class, args);
    }

    @OnClick({R.id.iv_device_add, R.id.iv_device_icon, R.id.tv_more, R.id.tv_device_version_update, R.id.btn_remove_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_device_add: { // 跳转到蓝牙设备列表界面
                Bundle args = new Bundle();
                args.putString("fragment_name", BleDeviceListFragment.class.getSimpleName());
                // Started for a result, unlike the other screens, which use readyGo;
                // onActivityResult(ActivityResult) reads an "is_bind" extra from returned data.
                readyGoResult(DeviceActivity.class, args);
            }
            break;
            case R.id.iv_device_icon: {
                // With Bluetooth off, the tap only asks to enable it; the connection then starts
                // in onActivityResult once the user agrees.
                if (getPresenter().isNoOpenBluetooth()) {
                    openBluetooth();
                    return;
                }
                getPresenter().connectDevice();
            }
            break;
            case R.id.btn_remove_device:
                // The dialog gets two actions: one removes the device and deletes its stored info,
                // the other only removes the device. Which button runs which is decided inside
                // ConfirmDialog.
                ConfirmDialog.showUnbindDeviceDialog(mMainActivity, () -> getPresenter().removeAndDeleteInfo(), () -> getPresenter().removeDevice());
                break;
            default:
                // Only the market and version-update entries reach this branch, and both need a
                // connection.
                if (!getPresenter().isConnectDevice()) {
                    showShortToast(R.string.toast_not_connected_hint);
                    return;
                }
                if (view.getId() == R.id.tv_more) {
                    jumpActivity(WatchMarketFragment.class.getSimpleName());
                } else if (view.getId() == R.id.tv_device_version_update) {
                    jumpActivity(HardwareUpdateFragment.class.getSimpleName());
                }
        }
    }

    /**
     * Same navigation as a card click, but with no face argument.
     */
    private void jumpActivity(String fragmentName) {
        Bundle args = new Bundle();
        args.putString("fragment_name", fragmentName);
        mMainActivity.readyGo(DeviceActivity.class, args);
    }

    /**
     * 打开蓝牙
     */
    private void openBluetooth() {
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Uses request code 1; the handler below does not check the code and connects on any
        // RESULT_OK.
        startActivityForResult(enabler, 1);
    }

    @Override
    public boolean isShowView() {
        // Lets the presenter ask whether MainActivity is currently showing this tab.
        return mMainActivity.isShow(DeviceFragment.this);
    }

    @Override
    public void showConnectState(String name, int state) {
        // If the presenter has no device, the state is ignored and the views stay as they are.
        if (getPresenter().getDevice() == null) return;

        ivDeviceAdd.setVisibility(View.GONE);
        ivDeviceIcon.setVisibility(View.VISIBLE);
        tvDeviceIsConnect.setVisibility(View.VISIBLE);
        tvDeviceName.setText(name);
        // Shows the remove button right after a fresh bind, before showDeviceName runs again.
        if (isBind) {
            btnRemoveDevice.setVisibility(View.VISIBLE);
        }

        if (state == 1) {  // 连接中
            tvDeviceIsConnect.setText(R.string.loading_connecting);
        } else if (state == 2) { // 连接成功
            tvDeviceIsConnect.setText(R.string.connected);
            // Passes the bind flag and then clears it, so only the first connection after binding
            // syncs with true.
            getPresenter().syncData(isBind);
            isBind = false;
            // On each connect, any cached weather JSON is sent to the watch; an empty or null
            // string skips the step.
            String weatherData = DeviceManager.getInstance().getWeather();
            if (!TextUtils.isEmpty(weatherData)) {
                WeatherBean weatherBean = JsonUtils.jsonToClass(weatherData, WeatherBean.class);
                getPresenter().sendWeatherData(weatherBean);
            }
        } else {    // 连接断开
            tvDeviceIsConnect.setText(R.string.not_connected);
            batteryPower.setVisibility(View.GONE);
            tv_battery_power_value.setVisibility(View.GONE);
            // When the link drops, a DeviceActivity on top is finished, which closes its
            // sub-screens.
            BaseActivity currentActivity = ActivityManager.getInstance().getActivity();
            if (currentActivity instanceof DeviceActivity) {
                currentActivity.finish();
            }
        }
    }

    /**
     * 是否显示绑定设备
     *
     * @param name
     */
    @Override
    public void showDeviceName(String name) {
        // A non-empty name counts as a bound device throughout this method.
        if (!TextUtils.isEmpty(name)) {
            mMainActivity.setLogin(false);
        }
        // This local shadows the isBind field; the field is neither read nor changed here.
        boolean isBind = !TextUtils.isEmpty(name);
        btnRemoveDevice.setVisibility(isBind ? View.VISIBLE : View.GONE);
        ivDeviceAdd.setVisibility(isBind ? View.GONE : View.VISIBLE);
        ivDeviceIcon.setVisibility(isBind ? View.VISIBLE : View.GONE);
        tvDeviceIsConnect.setVisibility(isBind ? View.VISIBLE : View.GONE);
        tvDeviceName.setText(!isBind ? getString(R.string.add_device) : name);

        if (isBind) {

            if (getPresenter().isConnectDevice()) {
                tvDeviceIsConnect.setText(R.string.connected);
                // Battery is taken from the last value cached by showBatteryInfo; no new reading
                // is requested here.
                int battery = DeviceManager.getInstance().getBatteryPower();
                batteryPower.setVisibility(View.VISIBLE);
                batteryPower.setProgress(battery);
                tv_battery_power_value.setVisibility(View.VISIBLE);
                tv_battery_power_value.setText(battery + "%");
            } else {
                batteryPower.setVisibility(View.GONE);
                tv_battery_power_value.setVisibility(View.GONE);
                // With Bluetooth off, asks once to enable it and stops; later calls with Bluetooth
                // still off just return without connecting.
                if (getPresenter().isNoOpenBluetooth()) {
                    if (!isDefaultOpenBle) {
                        isDefaultOpenBle = true;
                        openBluetooth();
                    }
                    return;
                }
                // Bluetooth is on but the device is not connected, so a connection attempt starts.
                getPresenter().connectDevice();
            }
        } else {
            batteryPower.setVisibility(View.GONE);
            tv_battery_power_value.setVisibility(View.GONE);
            // No device is bound, so the face list is emptied.
            defaultDialAdapter.setNewInstance(null);
        }
    }

    @Override
    public void showDeviceIcon(String iconUrl) {
        // A null or empty URL shows the default icon; Glide also falls back to that icon when
        // loading fails.
        if (TextUtils.isEmpty(iconUrl)) {
            ivDeviceIcon.setImageResource(R.mipmap.ic_device_default);
            return;
        }
        Glide.with(this).load(iconUrl).error(getResources().getDrawable(R.mipmap.ic_device_default)).into(ivDeviceIcon);
    }

    @Override
    public void showFunctionControl(boolean hasTemperature, boolean hasContact, boolean hasSOS, boolean hasFindDevice) {
        // Rebuilds the optional cards from four feature flags and keeps the leading cards.
        // Example: from message, alarm, other, a call with every flag true gives message, alarm,
        // sos, contacts, temperature, find watch, other. A later call with only hasSOS false gives
        // message, alarm, contacts, temperature, find watch, other.
        List<DeviceCardInfo> mDeviceAdapterData = mDeviceAdapter.getData();
        DeviceCardInfo defaultData = new DeviceCardInfo("");
        // Probe cards carry only a fragment name, so contains and remove match through whatever
        // DeviceCardInfo.equals compares.
        if (mDeviceAdapterData.contains(defaultData)) {
            mDeviceAdapter.remove(defaultData);
        }
        // Take-pictures and other-settings cards are removed so that other settings can be
        // appended last again.
        mDeviceAdapter.remove(new DeviceCardInfo(TakePicturesFragment.class.getSimpleName()));
        mDeviceAdapter.remove(new DeviceCardInfo(OtherSettingFragment.class.getSimpleName()));
        String sosFragment = EmergencyContactsFragment.class.getSimpleName();
        String contractFragment = ContactsFragment.class.getSimpleName();
        String temperatureFragment = TemperatureSettingFragment.class.getSimpleName();

        // 如果没有sos功能就移除
        List<DeviceCardInfo> datas = mDeviceAdapter.getData();
        DeviceCardInfo sosData = new DeviceCardInfo(sosFragment);
        if (datas.contains(sosData) && !hasSOS) {
            // Removing from the backing list sends no item notification; the notifyDataSetChanged
            // at the end redraws the grid.
            datas.remove(sosData);
        } else if (!datas.contains(sosData) && hasSOS) {
            mDeviceAdapter.addData(new DeviceCardInfo(sosFragment, R.string.sos_set, R.mipmap.ic_sos_set));
        }

        // 如果没有通讯录功能就移除
        DeviceCardInfo contractData = new DeviceCardInfo(contractFragment);
        if (datas.contains(contractData) && !hasContact) {
            datas.remove(contractData);
        } else if (!datas.contains(contractData) && hasContact) {
            mDeviceAdapter.addData(new DeviceCardInfo(contractFragment, R.string.contacts, R.mipmap.ic_contracs));
        }

        // 如果没有体感温度功能就移除
        DeviceCardInfo temperatureData = new DeviceCardInfo(temperatureFragment);
        if (datas.contains(temperatureData) && !hasTemperature) {
            datas.remove(temperatureData);
        } else if (!datas.contains(temperatureData) && hasTemperature) {
            mDeviceAdapter.addData(new DeviceCardInfo(temperatureFragment, R.string.tem_set, R.mipmap.ic_tem_set));
        }

        // The find-watch card is always removed above, so it is added back only when the flag is
        // set and never appears twice.
        if (hasFindDevice) {
            mDeviceAdapter.addData(new DeviceCardInfo("", R.string.find_watch, R.mipmap.ic_find_watch));
        }

        // Appended after every optional card, so other settings stays the last cell.
        mDeviceAdapter.addData(new DeviceCardInfo(OtherSettingFragment.class.getSimpleName(), R.string.other_set, R.mipmap.ic_other_set));
        mDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDefaultDialList(List<DialDetails> list) {
        // Replaces the list first, so the selection requested next has faces to mark.
        defaultDialAdapter.setNewInstance(list);
        getPresenter().getSelectDial();
    }

    @Override
    public void updateDialList(String path, DialDetails dialDetails) {
        // The edit image path is set whether or not a face is given.
        defaultDialAdapter.setEditImagePath(path);

        List<DialDetails> dialDetailsList = defaultDialAdapter.getData();
        if (dialDetails != null) {  // 替换或者添加集合中的表盘。
            // indexOf uses DialDetails.equals to choose between replacing in place and appending.
            int index = dialDetailsList.indexOf(dialDetails);
            if (index == -1) {
                defaultDialAdapter.addData(dialDetails);
            } else {
                defaultDialAdapter.setData(index, dialDetails);
            }
        } else { // 删除（编辑）的表盘
            // A null face means the edited face was deleted, and its slot is taken to be at index
            // getDialSize(). Example: getDialSize() returns 5 and the list holds 6 faces, so entry
            // 5 (the sixth) is removed; with 5 faces, nothing changes.
            int delIndex = getPresenter().getDialSize();
            if (dialDetailsList.size() > delIndex) {
                dialDetailsList.remove(delIndex);
            }
        }
    }


    @Override
    public void showSelectDial(DialDetails dialDetails) {
        defaultDialAdapter.setSelectDial(dialDetails);
    }

    @Override
    public void showBatteryInfo(int battery) {
        batteryPower.setVisibility(View.VISIBLE);
        tv_battery_power_value.setVisibility(View.VISIBLE);
        batteryPower.setProgress(battery);
        tv_battery_power_value.setText(battery + "%");
        // Caches the level so showDeviceName can show it later without a new reading.
        DeviceManager.getInstance().setBatteryPower(battery);
    }

    @Override
    public void showCheckVersionSuccess(HardwareVersion version, String currentVersion) {
        // Update flag 1 shows the newer version with a marker drawable on the left; any other
        // value shows the current version without one.
        if (version.getUpdateFlag() == 1) {
            tv_device_version.setText(version.getVersion());
            tv_device_version.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_point_ff5234_7), null, null, null);
        } else {
            tv_device_version.setText(currentVersion);
            tv_device_version.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles the Bluetooth enable request; if the user cancels, the device stays unconnected.
        if (resultCode == Activity.RESULT_OK) {
            getPresenter().connectDevice();
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (data != null) {
            Bundle bundle = data.getExtras();
            // Stores the flag for the next successful connection in showConnectState; a true value
            // also shows the remove button at once.
            isBind = bundle.getBoolean("is_bind");
            if (isBind)
                btnRemoveDevice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the presenter after the fragment's own teardown.
        getPresenter().close();
    }
}
