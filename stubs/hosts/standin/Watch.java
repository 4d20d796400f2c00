// Stand-in for the watch, a Bluetooth LE peripheral that can't be had here, on Robolectric's Bluetooth shadows.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The watch advertises service 0xF618 with its 2-byte id as manufacturer data, serves GATT service
 * 0xF618 (write 0xF619, notify 0xF61A) to a connecting phone, joins the frames written to it
 * (0xA5, command, u16 length, data, CRC-16/UMTS from byte 1; little-endian), answers each command
 * with [command, ok], reports device info and battery after the app's sync (0x6E), echoes a
 * measurement start/stop as sensor state, keeps the settings and alarms the app sends, and can push
 * health records, measurement, sport, camera, settings and alarm reports. It speaks through the main
 * looper: idle it to deliver.
 */
public class Watch {

    public static final UUID SERVICE = UUID.fromString("0000f618-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000f619-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000f61a-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    public final int id;

    // What it reports: device info, battery, answers.
    public int customerId = 1, hardwareId = 2, codeId = 3, pictureId = 4, fontId = 5;
    public int functionControl = 1 | 2 | 128 | 512 | 1024 | 2048 | 4096 | 65536;
    public String audioMac;
    public long sportMask = (1L << 34) - 1;
    public int battery = 80;
    public boolean answerOk = true;
    // Its settings, as the app last sent them.
    public int timeFormat, targetRemind, heartAuto, notDisturb, handRise, tempSwitch, tempInterval = 30;
    public int[] notDisturbTime = {22, 0, 7, 0}, handRiseTime = {8, 0, 22, 0};
    private byte[] alarms = {0};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<byte[]> frames = new ArrayList<>();
    private int writes;
    private byte[] buffer = new byte[0];
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic notify;
    private int mtu = 23;

    public Watch(String mac, String name, int id) {
        this.id = id;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
    }

    /**
     * Switches the phone's Bluetooth (with Bluetooth LE) on or off, broadcasting it as the system does.
     */
    public static void phoneBluetooth(boolean on) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        int state = on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(state);
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    /**
     * Starts advertising (the phone's Bluetooth must be on); a scan running now or later sees it.
     */
    public void advertise() {
        byte[] name = device.getName().getBytes(StandardCharsets.UTF_8);
        ByteBuffer adv = ByteBuffer.allocate(15 + name.length).order(ByteOrder.LITTLE_ENDIAN);
        adv.put(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x18, (byte) 0xF6, 5, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
        adv.putShort((short) id).put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.array()), -60, SystemClock.elapsedRealtimeNanos());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /**
     * The link drops (out of range).
     */
    public void loseLink() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    private void onConnect(BluetoothGatt gatt) {
        if (audioMac != null) {
            shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(audioMac)).setCreatedBond(true);
        }
        this.gatt = gatt;
        buffer = new byte[0];
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        phone = shadow.getGattCallback();
        // sits between the phone's callback and the link to get what the phone writes
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                phone.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                Watch.this.mtu = mtu;
                phone.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                received(c.getValue().clone());
                phone.onCharacteristicWrite(g, c, status);
            }
        });
        handler.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    private void received(byte[] piece) {
        writes++;
        byte[] joined = Arrays.copyOf(buffer, buffer.length + piece.length);
        System.arraycopy(piece, 0, joined, buffer.length, piece.length);
        buffer = joined;
        while (buffer.length >= 4) {
            int length = 4 + ((buffer[2] & 0xff) | (buffer[3] & 0xff) << 8) + 2;
            if (buffer[0] != (byte) 0xA5 || buffer.length < length) {
                return;
            }
            byte[] frame = Arrays.copyOf(buffer, length);
            buffer = Arrays.copyOfRange(buffer, length, buffer.length);
            if (((frame[length - 2] & 0xff) | (frame[length - 1] & 0xff) << 8) == crc(frame, length - 2)) {
                byte[] received = Arrays.copyOfRange(frame, 3, length - 2);
                received[0] = frame[1];
                frames.add(received);
                command(frame[1] & 0xff, ByteBuffer.wrap(frame, 4, length - 6).slice().order(ByteOrder.LITTLE_ENDIAN));
            }
        }
    }

    private static int crc(byte[] data, int end) {
        int crc = 0;
        for (int i = 1; i < end; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x8005 : crc << 1;
            }
        }
        return crc & 0xffff;
    }

    private void command(int cmd, ByteBuffer data) {
        send(0x01, cmd, answerOk ? 1 : 0);
        switch (cmd) {
            case 0x6E: // app sync
                pushDeviceInfo();
                send(0x02, battery);
                break;
            case 0x68:
                data.position(6);
                timeFormat = data.get();
                break;
            case 0x80:
                targetRemind = data.get();
                break;
            case 0x73:
                heartAuto = data.get();
                break;
            case 0x7D:
                notDisturb = data.get();
                data.get();
                notDisturbTime = new int[]{data.get(), data.get(), data.get(), data.get()};
                break;
            case 0x7F:
                handRise = data.get();
                handRiseTime = new int[]{data.get(), data.get(), data.get(), data.get()};
                break;
            case 0x88:
                tempSwitch = data.get();
                tempInterval = data.getShort() & 0xffff;
                break;
            case 0x6A:
                alarms = new byte[data.remaining()];
                data.get(alarms);
                break;
            case 0x76: // a measurement starts or stops
                send(0x05, data.get(), data.get());
                break;
            default:
                break;
        }
    }

    /**
     * Sends one report (command and data bytes) in notifications of one MTU each.
     */
    public void send(int cmd, int... data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = (byte) data[i];
        }
        sendBytes(cmd, bytes);
    }

    private void sendBytes(int cmd, byte[] data) {
        byte[] frame = new byte[data.length + 6];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) cmd;
        frame[2] = (byte) data.length;
        frame[3] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, frame, 4, data.length);
        int crc = crc(frame, frame.length - 2);
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >> 8);
        for (int i = 0; i < frame.length; i += mtu - 3) {
            byte[] piece = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + mtu - 3));
            handler.post(() -> {
                notify.setValue(piece);
                phone.onCharacteristicChanged(gatt, notify);
            });
        }
    }

    public void pushDeviceInfo() {
        ByteBuffer info = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        info.putShort((short) customerId).put((byte) hardwareId).put((byte) codeId).put((byte) pictureId)
                .put((byte) fontId).putInt(functionControl);
        if (audioMac != null) {
            for (String part : audioMac.split(":")) {
                info.put((byte) Integer.parseInt(part, 16));
            }
        } else {
            info.put(new byte[6]);
        }
        sendBytes(0x03, info.putLong(sportMask).array());
    }

    /**
     * Health records of one HealthDataEvent type, each {time in seconds, values...}: step {steps,
     * metres, calories}, sport {type, end time, metres, calories, steps, average and highest heart
     * rate, pace}, heart rate {bpm}, sleep {sleep type}, blood pressure {systolic, diastolic}, blood
     * oxygen {%}, blood sugar {hundredths}, temperature {body, skin, hundredths of a degree}.
     */
    public void pushHealth(int type, int[]... records) {
        ByteBuffer data = ByteBuffer.allocate(2 + 40 * records.length).order(ByteOrder.LITTLE_ENDIAN);
        data.put((byte) type).put((byte) records.length);
        for (int[] record : records) {
            for (int value : record) {
                data.putInt(value);
            }
        }
        sendBytes(0x08, Arrays.copyOf(data.array(), data.position()));
    }

    /**
     * Measurement state: sensor 1 heart rate, 2 blood pressure, 3 oxygen, 5 temperature, 6 sugar; 0 idle.
     */
    public void pushSensor(int sensorType, int state) {
        send(0x05, sensorType, state);
    }

    /**
     * Sport control from the watch: 0 exit, 2 pause, 3 continue, 4 finish, 5 asks for the data.
     */
    public void pushSportState(int state) {
        send(0x06, state);
    }

    public void pushSportHeartRate(int bpm) {
        send(0x07, bpm);
    }

    /**
     * Camera: 1 shutter pressed, 0 camera left.
     */
    public void pushPhotograph(int state) {
        send(0x04, state);
    }

    /**
     * Reports its settings (changed on the watch: set the fields first).
     */
    public void pushSettings() {
        send(0x09, timeFormat, targetRemind, heartAuto, notDisturb, notDisturbTime[0], notDisturbTime[1],
                notDisturbTime[2], notDisturbTime[3], handRise, handRiseTime[0], handRiseTime[1], handRiseTime[2],
                handRiseTime[3], tempSwitch, tempInterval, tempInterval >> 8);
    }

    /**
     * Adds an alarm set on the watch and reports the whole list.
     */
    public void pushAlarm(int hour, int minute, int state, int weekRepeat, String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        out.write(alarms[0] + 1);
        out.write(alarms, 1, alarms.length - 1);
        out.write(hour);
        out.write(minute);
        out.write(state);
        out.write(weekRepeat);
        out.write(text.length);
        out.write(text, 0, text.length);
        alarms = out.toByteArray();
        sendBytes(0x0A, alarms);
    }

    /**
     * Every whole frame received, as [command, data...].
     */
    public List<byte[]> frames() {
        return frames;
    }

    /**
     * How many writes the frames came in.
     */
    public int writes() {
        return writes;
    }

    /**
     * The last notice (0x70) shown: "type|text|text...".
     */
    public String lastNotice() {
        for (int i = frames.size() - 1; i >= 0; i--) {
            byte[] frame = frames.get(i);
            if ((frame[0] & 0xff) == 0x70) {
                ByteBuffer data = ByteBuffer.wrap(frame);
                data.position(5);
                StringBuilder notice = new StringBuilder().append(data.get());
                for (int n = data.get(); n > 0; n--) {
                    data.get();
                    byte[] text = new byte[data.get() & 0xff];
                    data.get(text);
                    notice.append('|').append(new String(text, StandardCharsets.UTF_8));
                }
                return notice.toString();
            }
        }
        return null;
    }
}
