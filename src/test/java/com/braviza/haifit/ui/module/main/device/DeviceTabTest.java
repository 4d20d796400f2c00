/*
 * Opens MainActivity's Device tab for a user whose watch is bound on the server but forgotten by
 * the phone. It checks that the tab reconnects, syncs the profile, and shows and acts on the
 * watch's state. boundOnServer must run before openTab: it logs in, binds, then disconnects and
 * unbinds locally, so everything the tab shows comes from its own lookup and connection. Tests
 * then compare the frames the Watch captured with the tab's views, the server's device list and
 * greenDAO. The shared row() helper lays out a RecyclerView so its view holders exist, and
 * DevicePagesTest uses it too.
 */
package com.braviza.haifit.ui.module.main.device;

import static com.braviza.haifit.TestSupport.idle;
import static com.braviza.haifit.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviza.haifit.R;
import com.braviza.haifit.TestSupport;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.GreenDaoManager;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.ui.module.main.device.picture.TakePicturesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.RestServer;
import standin.Watch;

/**
 * The Device tab of MainActivity against the server and watch stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Watch watch;
    /**
     * Kept from login so the removal test can ask RestServer for this user's devices.
     */
    private long userId;

    @Before
    public void setUp() {
        // Run before each test so the clicks below reach their views.
        TestSupport.enableTaps();
    }

    @After
    public void tearDown() {
        if (controller != null && !main.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        BleManager.getInstance().disconnect(TestSupport.WATCH_MAC);
    }

    /** A user whose watch is bound on the server; the phone only learns of it from the tab. */
    private void boundOnServer() {
        userId = TestSupport.loggedIn("13800000011");
        watch = TestSupport.boundWatch();
        // The order matters: the phone drops the link and its local binding last, leaving only the
        // server's record of the watch.
        BleManager.getInstance().disconnect(TestSupport.WATCH_MAC);
        DeviceManager.getInstance().unbindDevice();
        idle();
    }

    private void openTab() {
        // setup() runs the activity through to resumed before the device radio button is clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.rb_main_device).performClick();
        idle();
    }

    private TextView text(int id) {
        return main.findViewById(id);
    }

    /**
     * The list is measured at exactly 1080 wide and at most 4000 tall, then laid out, so rows
     * within that height get view holders. A position outside them gives null from
     * findViewHolderForAdapterPosition, and this then throws a NullPointerException.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Masks the signed first byte so commands of 0x80 and above match, as in DevicePagesTest.
     */
    private List<byte[]> sent(int command) {
        List<byte[]> list = new ArrayList<>();
        for (byte[] frame : watch.frames()) {
            if ((frame[0] & 0xff) == command) {
                list.add(frame);
            }
        }
        return list;
    }

    /** The card with this title, tapped. */
    private void tapCard(int title) {
        RecyclerView cards = main.findViewById(R.id.rv_device_set_list);
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            // Each card's item view is a TextView, so its text is its title. A card of any other
            // type would fail this cast.
            TextView card = (TextView) row(cards, i);
            if (card.getText().toString().equals(main.getString(title))) {
                card.performClick();
                idle();
                return;
            }
        }
        // Reached only when no card's text equals the title.
        throw new AssertionError("no card " + main.getString(title));
    }

    @Test
    public void theTabFindsTheWatchConnectsAndShowsItsState() {
        boundOnServer();
        openTab();
        // Waits for the link and for both battery and version to show, since they arrive from the
        // watch after connecting.
        idleUntil(() -> BleManager.getInstance().isConnected(TestSupport.WATCH_MAC)
                && "80%".equals(text(R.id.tv_battery_power_value).getText().toString())
                && "1.02.3.4.5".equals(text(R.id.tv_device_version).getText().toString()));
        assertEquals("Watch_00AB", text(R.id.tv_device_name).getText().toString());
        assertEquals(main.getString(R.string.connected), text(R.id.tv_device_is_connect).getText().toString());
        // Exactly one frame with first byte 0x6E is sent during connection. The profile test below
        // relies on this count, expecting a second one after reconnecting.
        assertEquals(1, sent(0x6E).size());
        RecyclerView dials = main.findViewById(R.id.rv_default_watch_list);
        idleUntil(() -> dials.getAdapter().getItemCount() == 4);
        // notices, alarms, SOS, contacts, temperature, find watch, other settings
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.rv_device_set_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_remove_device).getVisibility());
    }

    @Test
    public void withNoStoredProfileTheSyncSendsTheDefaultAgeAndTheTaiwanLanguage() {
        boundOnServer();
        openTab();
        idleUntil(() -> BleManager.getInstance().isConnected(TestSupport.WATCH_MAC));
        // Deleting every stored user profile row makes the next sync fall back to defaults.
        GreenDaoManager.getInstance().getDaoSession().getUserInfoDao().deleteAll();
        watch.loseLink();
        idle();
        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally. Otherwise later tests
        // would run in Traditional Chinese.
        Locale.setDefault(Locale.TAIWAN);
        try {
            main.findViewById(R.id.iv_device_icon).performClick();
            // Tapping the icon reconnects, and the reconnect sends the second profile frame.
            idleUntil(() -> sent(0x6E).size() == 2);
        } finally {
            Locale.setDefault(locale);
        }
        // command, user id (4 bytes), gender, then the age: 20
        assertEquals(20, sent(0x6E).get(1)[6]);
        // then height, weight (2 bytes), a spare byte and the language: traditional Chinese is 10
        assertEquals(10, sent(0x6E).get(1)[11]);
    }

    @Test
    public void withBluetoothOffTheTabAsksToTurnItOn() {
        boundOnServer();
        Watch.phoneBluetooth(false);
        openTab();
        idleUntil(() -> "Watch_00AB".equals(text(R.id.tv_device_name).getText().toString()));
        // The first enable request is raised when the tab opens. getNextStartedActivityForResult
        // takes it from the queue, so the next call sees only the one raised by the tap.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        main.findViewById(R.id.iv_device_icon).performClick();
        idle();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void removingTheWatchUnbindsItOnTheServerAndThePhone() {
        boundOnServer();
        openTab();
        idleUntil(() -> BleManager.getInstance().isConnected(TestSupport.WATCH_MAC));
        main.findViewById(R.id.btn_remove_device).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idleUntil(() -> main.getString(R.string.add_device).equals(text(R.id.tv_device_name).getText().toString()));
        assertEquals(0, RestServer.devices(userId).size());
        // An empty MAC is what the phone keeps once no watch is bound.
        assertEquals("", DeviceManager.getInstance().getDeviceMac());
        assertTrue(!BleManager.getInstance().isConnected(TestSupport.WATCH_MAC));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_device_add).getVisibility());
    }

    @Test
    public void findWatchRingsItAndNeedsAConnection() {
        boundOnServer();
        openTab();
        idleUntil(() -> BleManager.getInstance().isConnected(TestSupport.WATCH_MAC)
                && ((RecyclerView) main.findViewById(R.id.rv_device_set_list)).getAdapter().getItemCount() == 7);
        tapCard(R.string.find_watch);
        assertEquals(1, sent(0x6B).size());

        // After the link is lost, a tap gives the not-connected toast. The count of 0x6B frames
        // stays at 1.
        watch.loseLink();
        idle();
        tapCard(R.string.find_watch);
        assertEquals(main.getString(R.string.toast_not_connected_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent(0x6B).size());
    }

    @Test
    public void tappingADialAppliesAndMarksIt() {
        boundOnServer();
        openTab();
        RecyclerView dials = main.findViewById(R.id.rv_default_watch_list);
        idleUntil(() -> BleManager.getInstance().isConnected(TestSupport.WATCH_MAC)
                && dials.getAdapter().getItemCount() == 4);
        // Tapping row 1 sends a frame with 0 and 1 in its first two data bytes. It also stores 1
        // as the dial's serial.
        row(dials, 1).findViewById(R.id.iv_device_watch).performClick();
        idle();
        byte[] frame = sent(0x83).get(0);
        assertEquals(0, frame[1]);
        assertEquals(1, frame[2]);
        assertNotNull(row(dials, 1).findViewById(R.id.iv_device_watch).getBackground());
        assertEquals(1, GreenDaoManager.getInstance().getDaoSession().getDialInfoDao().loadAll().get(0).getSerial());
    }

    @Test
    public void theWatchsCameraButtonOpensTheCameraPage() {
        boundOnServer();
        openTab();
        idleUntil(() -> BleManager.getInstance().isConnected(TestSupport.WATCH_MAC));
        // A camera press from the watch makes the tab start DeviceActivity on the picture-taking
        // page.
        watch.pushPhotograph(1);
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TakePicturesFragment.class.getSimpleName(), intent.getStringExtra("fragment_name"));
    }
}
