/*
 * Connects a remote device's media (A2DP) and call (headset) Bluetooth profiles by address. init
 * asks the adapter for both profile proxies, which arrive later in onServiceConnected and are
 * cleared in onServiceDisconnected. Until a proxy is set, the connect helpers do nothing for that
 * profile and isConnected returns false. connect either starts bonding or, for a device that is
 * already bonded, connects both profiles. When a bond event later reports BOND_BONDED,
 * onBluetoothBondState finishes the connection. The class is a lazily created singleton.
 */
package com.braviza.haifit.ble;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.braviza.haifit.eventbus.BluetoothBondStateEvent;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioBluetoothManager implements BluetoothProfile.ServiceListener {

    private final static String TAG = "AudioBluetoothManager";
    /**
     * This is null when the device has no Bluetooth adapter, which is why init checks it before
     * use.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Set and cleared only by the ServiceListener callbacks; null means that profile service is
     * not bound yet.
     */
    private BluetoothProfile a2dpProfile;
    private BluetoothProfile headsetProfile;

    private AudioBluetoothManager() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static AudioBluetoothManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes LazyHolder on the first getInstance call and runs class
     * initialization once, giving a single instance without explicit locking.
     */
    private static class LazyHolder {
        private static final AudioBluetoothManager INSTANCE = new AudioBluetoothManager();
    }

    /**
     * This must run before connect or isConnected can give useful results. Each getProfileProxy
     * call triggers its own onServiceConnected callback later.
     */
    public void init(Context context) {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.getProfileProxy(context, this, BluetoothProfile.A2DP);
            bluetoothAdapter.getProfileProxy(context, this, BluetoothProfile.HEADSET);
        }
    }

    /**
     * 连接及配对(初次绑定)
     */
    public void connect(String address) {
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // An unbonded device is only bonded here. The profile connection happens later in
        // onBluetoothBondState, which receives events only while this object is registered with
        // EventBus.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            a2dpConnect(device);
            headsetConnect(device);
        } else {
            device.createBond();
        }
    }

    /**
     * 解除配对
     */
    public void unBondDevice(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        try {
            // removeBond is not in the public BluetoothDevice API, so it is looked up by
            // reflection. Any failure is logged and swallowed, and the bond stays as it was.
            Method removeBond = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            removeBond.setAccessible(true);
            removeBond.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e(TAG, "unbindDevice" + e.toString());
        }
    }

    /**
     * 判断蓝牙是否连接成功(音乐和电话)
     */
    public boolean isConnected(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // Both proxies must be bound and both profiles connected. If either proxy is missing, or
        // only media is connected, the result is false.
        return a2dpProfile != null && headsetProfile != null
                && a2dpProfile.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED
                && headsetProfile.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED;
    }


    private void a2dpConnect(BluetoothDevice device) {
        // Devices already connected on this profile are skipped, so repeated calls do not send
        // another connect.
        if (a2dpProfile != null && a2dpProfile.getConnectionState(device)
                != BluetoothProfile.STATE_CONNECTED) {

            BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) a2dpProfile;

            Class<? extends BluetoothA2dp> clazz = bluetoothA2dp.getClass();
            Method method;
            try {
                Log.i(TAG, device.toString() + "connect bluetoothA2dp");
                // connect(BluetoothDevice) is called by reflection; a missing method or a refused
                // call throws an exception that is only logged.
                method = clazz.getMethod("connect", BluetoothDevice.class);
                method.invoke(bluetoothA2dp, device);
            } catch (Exception e) {
                Log.e(TAG, "connect bluetoothA2dp:" + e.toString());
            }
        }
    }

    private void headsetConnect(BluetoothDevice device) {
        if (headsetProfile != null && headsetProfile.getConnectionState(device)
                != BluetoothProfile.STATE_CONNECTED) {
            BluetoothHeadset bluetoothHeadset = (BluetoothHeadset) headsetProfile;

            Class<? extends BluetoothHeadset> clazz = bluetoothHeadset.getClass();
            Method method;
            try {
                Log.i(TAG, device.toString() + "connect headsetProfile");
                method = clazz.getMethod("connect", BluetoothDevice.class);
                method.invoke(bluetoothHeadset, device);
            } catch (Exception e) {
                Log.e(TAG, "connect headsetProfile:" + e.toString());
            }
        }
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Other profile values are ignored, because only the two requested in init are expected.
        if (profile == BluetoothProfile.A2DP) {
            a2dpProfile = proxy;
        } else if (profile == BluetoothProfile.HEADSET) {
            headsetProfile = proxy;
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.A2DP) {
            a2dpProfile = null;
        } else if (profile == BluetoothProfile.HEADSET) {
            headsetProfile = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothBondState(BluetoothBondStateEvent stateEvent) {
        BluetoothDevice device = stateEvent.getBluetoothDevice();
        // Other bond states, such as bonding in progress or no bond, are ignored.
        if (stateEvent.getState() == BluetoothDevice.BOND_BONDED) {
            a2dpConnect(device);
            headsetConnect(device);
        }
    }
}
