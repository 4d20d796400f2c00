/*
 * Declares the three roles behind the device screen. The view renders the icon, name, connection
 * state, battery, feature switches, dial list and version-check results. The presenter receives
 * device, Bluetooth and network events and decides what the view shows. The model sends watch
 * commands, fetches dial and icon data, and removes the device.
 */
package com.braviza.haifit.ui.module.main.device;

import android.bluetooth.BluetoothDevice;

import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.entity.device.HardwareVersion;
import com.braviza.haifit.ui.base.contract.BaseContract;

import java.util.List;

public interface DeviceContract {

    interface IDeviceView extends BaseContract.IBaseView{

        void showDeviceIcon(String imageUrl);

        void showDeviceName(String name);

        void showConnectState(String deviceName,int state);

        void showCheckVersionSuccess(HardwareVersion version, String currentVersion);

        void showBatteryInfo(int batteryLevel);

        boolean isShowView();

        /**
         * One flag per optional feature: temperature, contacts, SOS and find-device.
         */
        void showFunctionControl(boolean hasTemperature, boolean hasContact,boolean hasSOS,boolean hasFindDevice);

        void showDefaultDialList(List<DialDetails> dialList);

        void showSelectDial(DialDetails dialDetails);

        /**
         * Carries the same two values that DefaultDialAdapter keeps as row state: the edited-image
         * path and the selected dial.
         */
        void updateDialList(String editImagePath, DialDetails dialDetails);

    }

    interface IDevicePresenter extends BaseContract.IBasePresenter{

        void setDeviceIcon(String imageUrl);

        void setDeviceName(String name);

        void onConnectState(BluetoothDevice device,int state);

        void setBatteryInfo(int batteryLevel);

        /**
         * Receives the features as one int together with the bind state. showFunctionControl, by
         * contrast, takes four separate booleans.
         */
        void setFunctionControl(int functionControl,boolean isBind);

        void setDefaultDialList(List<DialDetails> dialList);

        int getDialSize();

        void onCheckVersionResult(HardwareVersion version, String currentVersion);

        void onBluetoothState(int state);

        void setSyncDialState(boolean isSync);
    }

    interface IDeviceModel{

        void removeDevice();

        void sendCmdFindDevice();

        void sendCmdAppSync(boolean isFullSync);

        void checkedUpdate(String hardwareVersion);

        void getDefaultDialList(String watchId);

        void getDeviceIcon(String watchId);

        void getDeviceInfo();

        void removeAndDeleteInfo();

        /**
         * Overloaded so a dial can be passed either as DialDetails or as DialInfo.
         */
        void keepSyncDialData(DialDetails details);

        void keepSyncDialData(DialInfo dialInfo);

        void sendEditSyncDial();

        /**
         * Picks a default dial by its order number, the same field DefaultDialAdapter uses to
         * match the selection.
         */
        void sendSyncDefaultDial(int order);
    }
}
