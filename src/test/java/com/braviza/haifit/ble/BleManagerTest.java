package com.braviza.haifit.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.braviza.haifit.data.HeartRateData;
import com.braviza.haifit.entity.device.NoticeContent;
import com.braviza.haifit.entity.device.MessageSwitch;
import com.braviza.haifit.eventbus.BluetoothConnectStateEvent;
import com.braviza.haifit.eventbus.BluetoothScanDeviceEvent;
import com.braviza.haifit.eventbus.BluetoothScanStateEvent;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.eventbus.HealthDataEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.protocol.ProtocolUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {

    private static final String MAC = "C0:11:22:33:44:55";

    /**
     * Every EventBus event posted since setUp registered this test, in arrival order; a new list
     * is built for each test instance.
     */
    private final List<Object> events = new ArrayList<>();
    private final BleManager ble = BleManager.getInstance();
    private Watch watch;

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        watch = new Watch(MAC, "Watch", 0x00AB);
        Watch.phoneBluetooth(true);
        // Runs main-looper work queued by switching Bluetooth on before any test step starts.
        idle();
    }

    @After
    public void tearDown() {
        // Closes the link so the next test's connect starts from an unconnected singleton.
        ble.disconnect(MAC);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> List<T> events(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object event : events) {
            if (type.isInstance(event)) {
                list.add(type.cast(event));
            }
        }
        return list;
    }

    private void connect() {
        // The address is passed in lower case, so the later lookups with the upper-case MAC also
        // check that the case of the address does not matter.
        ble.connect(MAC.toLowerCase());
        idle();
    }

    @Test
    public void scanFindsTheWatchWithItsId() {
        watch.advertise();
        ble.startScan();
        idle();
        ScanRecord record = events(BluetoothScanDeviceEvent.class).get(0).getScanResult().getScanRecord();
        assertEquals("00AB", ProtocolUtils.getBleDeviceId(record.getServiceUuids(), record.getManufacturerSpecificData()));

        // Ten simulated seconds with no stop call, after which the scan has ended by itself and
        // the second scan-state event carries 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(ble.isScanning());
        assertEquals(1, events(BluetoothScanStateEvent.class).get(1).getBleScanState());
    }

    @Test
    public void connectingReachesReadyToWrite() {
        connect();
        List<BluetoothConnectStateEvent> states = events(BluetoothConnectStateEvent.class);
        assertEquals(1, states.get(0).getBleConnectState());
        // The first state posted is 1 and the last is 2; TestSupport also treats 2 as connected
        // and ready to write.
        assertEquals(2, states.get(states.size() - 1).getBleConnectState());
        assertTrue(ble.isConnected(MAC));
    }

    @Test
    public void aCommandGetsItsAnswer() {
        connect();
        ble.sendData(MAC, ProtocolAppToDevice.tempSetting(1, 45));
        idle();
        DeviceAnswerEvent answer = events(DeviceAnswerEvent.class).get(0);
        assertEquals(0x88, answer.getDataType());
        assertTrue(answer.isState());
        assertEquals(45, watch.tempInterval);
    }

    @Test
    public void aSyncStoresDeviceInfoAndHealthRecords() {
        // Health records from the sync are stored under this device id, which is why the last
        // assertion reads heart rate for device 7.
        DeviceManager.getInstance().setDeviceId(7);
        connect();
        ble.sendData(MAC, ProtocolAppToDevice.appSync(1, 0, 30, 175, 70, 0, 0, System.currentTimeMillis(),
                0, 0, 1, 1, 1, 0, new MessageSwitch(), true));
        idle();
        // A reading stamped ten minutes before now, in seconds, as the protocol's times are.
        int time = (int) (System.currentTimeMillis() / 1000) - 600;
        watch.pushHealth(HealthDataEvent.DataType.HEART_RATE, new int[]{time, 72});
        idle();

        // function bits as the watch reported them, 65536 (heart rate) included, the others not shifted
        int functionControl = DeviceManager.getInstance().getFunctionControl();
        assertTrue(ProtocolUtils.isFunctionControlSwitch(functionControl, 65536));
        assertFalse(ProtocolUtils.isFunctionControlSwitch(functionControl, 256));
        assertEquals(HealthDataEvent.DataType.HEART_RATE, events(HealthDataEvent.class).get(0).getDataType());
        assertEquals(72, HeartRateData.getInstance().getLastTimeHeartRate(7).getHeartRate());
    }

    @Test
    public void callsAndSmsReachTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceManager.getInstance().setDeviceMac(MAC);
        // The permission is granted before connecting, so the phone-state listener can read the
        // incoming number.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        connect();

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800138000"));
        idle();
        assertEquals("1|13800138000", watch.lastNotice());

        // an SMS-DELIVER PDU from 13800138000 with a UCS-2 body
        byte[] head = {0, 0x04, 0x0B, (byte) 0x81, 0x31, 0x08, 0x10, (byte) 0x83, 0x00, (byte) 0xF0, 0, 0x08,
                0x42, 0x50, 0x11, 0x21, 0x43, 0x00, 0x00, 4};
        // copyOf adds four zero bytes after the header, which arraycopy fills with "Hi" encoded as
        // two UTF-16BE characters of two bytes each.
        byte[] pdu = Arrays.copyOf(head, head.length + 4);
        System.arraycopy("Hi".getBytes("UTF-16BE"), 0, pdu, head.length, 4);
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[]{pdu}));
        idle();
        assertEquals("2|13800138000|Hi", watch.lastNotice());
    }

    @Test
    public void aFrameLongerThanOneWriteArrivesWhole() {
        connect();
        // A 230-character body makes the frame too long for one write; the assertion expects
        // exactly two writes.
        char[] body = new char[230];
        Arrays.fill(body, 'x');
        NoticeContent title = new NoticeContent();
        title.setContent("Anna");
        NoticeContent text = new NoticeContent();
        text.setAttribute(2);
        text.setContent(new String(body));
        // The count is taken after connecting, so only writes caused by this notice are compared.
        int writes = watch.writes();
        ble.sendData(MAC, ProtocolAppToDevice.noticeInfo(0, 13, Arrays.asList(title, text)));
        idle();
        assertEquals(2, watch.writes() - writes);
        assertEquals("13|Anna|" + new String(body), watch.lastNotice());
    }
}
