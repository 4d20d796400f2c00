/*
 * Keeps a single Bluetooth LE link to a watch and reports each change as an EventBus event.
 * Connecting runs as a chain of GATT callbacks, each re-posted to the main-thread handler: link
 * up, service discovery, turning on notifications through the descriptor, an MTU request, and then
 * ready, which fixes the packet size and marks the link connected. Outgoing frames are cut into
 * packets in one queue, and the next packet is written only after the previous write's callback.
 * Incoming notifications go to the device-to-app protocol parser. Scanning and the adapter and
 * bond broadcasts stand apart from the connection, except that the adapter turning off ends both.
 */
package com.braviza.haifit.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.braviza.haifit.eventbus.BluetoothBondStateEvent;
import com.braviza.haifit.eventbus.BluetoothConnectStateEvent;
import com.braviza.haifit.eventbus.BluetoothScanDeviceEvent;
import com.braviza.haifit.eventbus.BluetoothScanStateEvent;
import com.braviza.haifit.eventbus.BluetoothSwitchStateEvent;
import com.braviza.haifit.protocol.ProtocolDeviceToApp;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * The Bluetooth LE link to the watch: adapter and bond broadcasts, scanning, and one GATT
 * connection to service 0xF618 (a write and a notify characteristic), with writes sent one at a
 * time. GATT callbacks are handled on the main thread.
 * Connect states posted: 1 connecting, 2 ready to write, 3 link lost, 5 connect failed, 0 closed by
 * the app.
 */
public class BleManager {

    private final static String TAG = "BleManager";

    public static final UUID SERVICE_UUID = UUID.fromString("0000f618-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000f619-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000f61a-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Scan limit in milliseconds; startScan posts scanTimeout with this delay.
     */
    private static final long SCAN_TIME = 10 * 1000;
    /**
     * Asked for once notifications are on; if granted, ready sets packetSize to 244, the MTU less
     * the 3-byte ATT header.
     */
    private static final int MTU = 247;

    private Context context;
    /**
     * GATT callbacks, the scan timeout and the scan-failure stop are posted here, so their changes
     * to the fields below happen on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProtocolDeviceToApp deviceToApp = new ProtocolDeviceToApp();

    private boolean scanning;

    /**
     * Null when no link is open; the GATT handlers compare their gatt with it to drop events from
     * a link already closed or replaced.
     */
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Holds BluetoothProfile values: STATE_CONNECTING from connect until ready, STATE_CONNECTED
     * after ready, and STATE_DISCONNECTED after closeGatt. Only ready sets connected, so
     * isConnected and sendData wait for the notification and MTU steps.
     */
    private int connectState;
    /**
     * Packets waiting to be written, in order; closeGatt and a refused write clear it.
     */
    private final LinkedList<byte[]> writeQueue = new LinkedList<>();
    /**
     * Set from a write's start until its onCharacteristicWrite; writeNext does nothing while it is
     * set, so only one write is in flight.
     */
    private boolean writing;
    /**
     * Bytes per write: the default MTU less 3 until a larger MTU is agreed.
     */
    private int packetSize = 20;

    private BleManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class LazyHolder {
        private static final BleManager INSTANCE = new BleManager();
    }

    public static BleManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Called when the app starts: listens for the adapter switching and for bond changes.
     */
    public void init(Context context) {
        // The application context is kept, so the receiver and GATT links are not tied to one
        // screen; init must run before checkIfSupportBle or connect, which use it.
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        this.context.registerReceiver(bluetoothReceiver, filter);
    }

    private BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean checkIfSupportBle() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean checkIfSupportBluetooth() {
        return getAdapter() != null;
    }

    public boolean checkIfOpenBluetooth() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Null for an empty or malformed address.
     */
    public BluetoothDevice getBluetoothDevice(String mac) {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || TextUtils.isEmpty(mac)) {
            return null;
        }
        // checkBluetoothAddress accepts only upper-case hex, so a lower-case address would
        // otherwise give null.
        String address = mac.toUpperCase(Locale.US);
        return BluetoothAdapter.checkBluetoothAddress(address) ? adapter.getRemoteDevice(address) : null;
    }

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the final ON and OFF states are acted on; the turning-on and turning-off states
            // are ignored.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    EventBus.getDefault().post(new BluetoothSwitchStateEvent(1));
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    // The scan and link are torn down without a connect-state event; listeners
                    // learn of it from switch event 3.
                    stopScan();
                    closeGatt();
                    EventBus.getDefault().post(new BluetoothSwitchStateEvent(3));
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                // Every bond change of any device is forwarded, not only changes for the connected
                // device.
                EventBus.getDefault().post(new BluetoothBondStateEvent(device, state));
            }
        }
    };

    /**
     * Scans for 10 s at most; results and start/stop go out as events.
     */
    public void startScan() {
        // There is no scanner unless the adapter is on; a scan already running is left alone, and
        // its timeout is not restarted.
        BluetoothLeScanner scanner = checkIfOpenBluetooth() ? getAdapter().getBluetoothLeScanner() : null;
        if (scanning || scanner == null) {
            return;
        }
        scanning = true;
        EventBus.getDefault().post(new BluetoothScanStateEvent(0));
        handler.postDelayed(scanTimeout, SCAN_TIME);
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        // A null filter list reports every advertising device; low-latency mode scans at the
        // highest duty cycle for the 10 s window.
        scanner.startScan(null, settings, scanCallback);
    }

    public boolean isScanning() {
        return scanning;
    }

    public void stopScan() {
        // Removed first, even when not scanning, so a pending timeout is always cancelled.
        handler.removeCallbacks(scanTimeout);
        if (!scanning) {
            return;
        }
        scanning = false;
        // With the adapter already off there is no scanner to stop, but the flag is still cleared
        // and the stop event still posted.
        BluetoothLeScanner scanner = checkIfOpenBluetooth() ? getAdapter().getBluetoothLeScanner() : null;
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        EventBus.getDefault().post(new BluetoothScanStateEvent(1));
    }

    private final Runnable scanTimeout = this::stopScan;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            EventBus.getDefault().post(new BluetoothScanDeviceEvent(result));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                EventBus.getDefault().post(new BluetoothScanDeviceEvent(result));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "scan failed: " + errorCode);
            // Stopping clears scanning and the timeout, so a later startScan can try again.
            handler.post(BleManager.this::stopScan);
        }
    };

    public void connect(String mac) {
        connect(getBluetoothDevice(mac));
    }

    /**
     * Does nothing while this device is already connecting or connected.
     */
    public void connect(BluetoothDevice device) {
        // A null device, from a bad address, or an adapter that is off makes this a no-op that
        // posts no event.
        if (device == null || !checkIfOpenBluetooth()) {
            return;
        }
        if (bluetoothGatt != null) {
            // The same device with an open gatt is left alone. A different device's link is closed
            // first, and no state is posted for it.
            if (device.equals(bluetoothGatt.getDevice()) && connectState != 0) {
                return;
            }
            closeGatt();
        }
        connectState = BluetoothProfile.STATE_CONNECTING;
        deviceToApp.reset();
        EventBus.getDefault().post(new BluetoothConnectStateEvent(device, 1));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // TRANSPORT_LE, from Android M, makes dual-mode devices connect over LE; autoConnect
            // false makes one direct attempt.
            bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = device.connectGatt(context, false, gattCallback);
        }
    }

    public void disconnect(String mac) {
        disconnect(getBluetoothDevice(mac));
    }

    public void disconnect(BluetoothDevice device) {
        if (device == null || bluetoothGatt == null || !device.equals(bluetoothGatt.getDevice())) {
            return;
        }
        closeGatt();
        // This close was asked for by the app, so it is reported as state 0; callbacks of the old
        // gatt are ignored because bluetoothGatt is already null.
        EventBus.getDefault().post(new BluetoothConnectStateEvent(device, 0));
    }

    private void closeGatt() {
        if (bluetoothGatt != null) {
            // The field is cleared before disconnect and close, so a callback already posted for
            // this gatt fails the gatt == bluetoothGatt check.
            BluetoothGatt gatt = bluetoothGatt;
            bluetoothGatt = null;
            gatt.disconnect();
            gatt.close();
        }
        writeCharacteristic = null;
        connectState = BluetoothProfile.STATE_DISCONNECTED;
        writeQueue.clear();
        writing = false;
        // Back to the default size, so the next link writes 20-byte packets until its own MTU is
        // agreed.
        packetSize = 20;
    }

    public boolean isConnected(String mac) {
        return isConnected(getBluetoothDevice(mac));
    }

    public boolean isConnected(BluetoothDevice device) {
        return getConnectState(device) == BluetoothProfile.STATE_CONNECTED;
    }

    public int getConnectState(BluetoothDevice device) {
        if (device == null || bluetoothGatt == null || !device.equals(bluetoothGatt.getDevice())) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        return connectState;
    }

    public void sendData(String mac, byte[] data) {
        sendData(getBluetoothDevice(mac), data);
    }

    /**
     * Queues the frame in pieces of one write each; dropped while the device is not connected.
     */
    public void sendData(BluetoothDevice device, byte[] data) {
        // Data for a link that is not yet ready, or for another device, is dropped without notice;
        // an empty array adds no packets.
        if (data == null || !isConnected(device)) {
            return;
        }
        // Example: with packetSize 244 a 500-byte frame gives packets of 244, 244 and 12 bytes;
        // with the default 20 a 45-byte frame gives 20, 20 and 5.
        for (int i = 0; i < data.length; i += packetSize) {
            writeQueue.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + packetSize)));
        }
        writeNext();
    }

    private void writeNext() {
        if (writing || writeQueue.isEmpty() || writeCharacteristic == null) {
            return;
        }
        // busy before the write: its callback may come at once
        writing = true;
        writeCharacteristic.setValue(writeQueue.poll());
        // WRITE_TYPE_DEFAULT asks for a response, so onCharacteristicWrite marks when the next
        // packet may go.
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        if (!bluetoothGatt.writeCharacteristic(writeCharacteristic)) {
            Log.e(TAG, "write failed");
            writing = false;
            // A refused write clears the queue, so the rest of this frame and any frames queued
            // behind it are dropped.
            writeQueue.clear();
        }
    }

    private void onConnectionState(BluetoothGatt gatt, int newState) {
        if (gatt != bluetoothGatt) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // This is the link-level connection only; the app-level connected state waits for
            // discovery, notifications and the MTU step.
            if (!gatt.discoverServices()) {
                lost(gatt);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            lost(gatt);
        }
    }

    /**
     * The link dropped (3) or never got ready (5).
     */
    private void lost(BluetoothGatt gatt) {
        // Read before closeGatt resets it. STATE_CONNECTED means ready had run, so this is a drop
        // (3); otherwise the attempt failed (5). For example, a disconnect during discovery gives
        // 5.
        int state = connectState == BluetoothProfile.STATE_CONNECTED ? 3 : 5;
        closeGatt();
        // The device comes from gatt, because closeGatt has already nulled bluetoothGatt.
        EventBus.getDefault().post(new BluetoothConnectStateEvent(gatt.getDevice(), state));
    }

    private void onServicesDiscovered(BluetoothGatt gatt) {
        if (gatt != bluetoothGatt) {
            return;
        }
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        // A missing service, notify characteristic, CCCD or write characteristic is carried as
        // null and fails the check below, which ends the attempt as state 5.
        BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
        BluetoothGattDescriptor descriptor = notify == null ? null : notify.getDescriptor(CCCD_UUID);
        writeCharacteristic = service == null ? null : service.getCharacteristic(WRITE_UUID);
        // setCharacteristicNotification only enables delivery on the phone; the CCCD write below
        // asks the watch to send notifications.
        if (writeCharacteristic == null || descriptor == null || !gatt.setCharacteristicNotification(notify, true)) {
            lost(gatt);
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(descriptor)) {
            lost(gatt);
        }
    }

    private void ready(BluetoothGatt gatt, int mtu) {
        // Only the first call counts, so a late onMtuChanged after a fallback to 23 cannot change
        // packetSize or post state 2 again.
        if (gatt != bluetoothGatt || connectState == BluetoothProfile.STATE_CONNECTED) {
            return;
        }
        // Example: MTU 247 gives 244-byte packets, and the default 23 gives 20.
        packetSize = mtu - 3;
        connectState = BluetoothProfile.STATE_CONNECTED;
        EventBus.getDefault().post(new BluetoothConnectStateEvent(gatt.getDevice(), 2));
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            handler.post(() -> onConnectionState(gatt, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> BleManager.this.onServicesDiscovered(gatt));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The descriptor write's status is not checked. If requestMtu returns false, no
            // onMtuChanged follows, so ready is called here with 23.
            handler.post(() -> {
                // notifications are on; a larger MTU is asked for, the default one will do too
                if (gatt == bluetoothGatt && !gatt.requestMtu(MTU)) {
                    ready(gatt, 23);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // A failed MTU exchange falls back to 23, so packets stay at 20 bytes.
            handler.post(() -> ready(gatt, status == BluetoothGatt.GATT_SUCCESS ? mtu : 23));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Status is not checked: any completed write frees the link for the next packet.
            handler.post(() -> {
                if (gatt == bluetoothGatt) {
                    writing = false;
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The bytes are copied on the callback thread, because the shared characteristic can
            // take the next notification's value before the posted task runs.
            byte[] value = characteristic.getValue().clone();
            handler.post(() -> {
                if (gatt == bluetoothGatt) {
                    deviceToApp.receive(value);
                }
            });
        }
    };
}
