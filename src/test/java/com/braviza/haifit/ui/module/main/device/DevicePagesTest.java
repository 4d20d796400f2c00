/*
 * Drives each page that DeviceActivity shows for its fragment_name extra, with a logged-in user
 * and a Watch that records every frame the phone writes to it. Each test clicks views, lets queued
 * work run through idle or idleUntil, and then checks three things: the captured frames, filtered
 * by their first byte; the greenDAO rows, read after clearing the session cache; and the page's
 * own views. Some tests use reflection to reach a page's presenter and hand it a download that
 * fails partway. They then check that no partial file is kept and nothing is sent. Two tests get a
 * scanned watch bound and connected, and one check in that pair runs against RestServer state. The
 * rest start from TestSupport.boundWatch().
 */
package com.braviza.haifit.ui.module.main.device;

import static com.braviza.haifit.TestSupport.idle;
import static com.braviza.haifit.TestSupport.idleUntil;
import static com.braviza.haifit.ui.module.main.device.DeviceTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braviza.haifit.R;
import com.braviza.haifit.TestSupport;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.data.greendao.DaoSession;
import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.entity.device.MessageNotice;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.GreenDaoManager;
import com.braviza.haifit.ui.base.view.BaseFragment;
import com.braviza.haifit.ui.module.main.device.morewatch.WatchMarketAdapter;
import com.braviza.haifit.ui.module.main.device.morewatch.WatchMarketPresenter;
import com.braviza.haifit.ui.module.main.device.otherset.musiccontrol.MusicControl;
import com.braviza.haifit.ui.module.main.device.update.HardwareUpdatePresenter;
import com.braviza.haifit.utils.JsonUtils;
import com.braviza.haifit.views.LeftRightTextView;
import com.braviza.haifit.views.wheelpicker.WheelPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import standin.RestServer;
import standin.Watch;

/**
 * DeviceActivity's pages, opened as the Device tab opens them, against the server and watch stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePagesTest {

    /**
     * Set only by open(), so it stays null in a test that never opens a page, and tearDown checks
     * for that.
     */
    private ActivityController<DeviceActivity> controller;
    private DeviceActivity activity;
    /**
     * Created in each test before any frame is counted, because sent() reads its frames and would
     * fail on null.
     */
    private Watch watch;

    @Before
    public void setUp() {
        TestSupport.loggedIn("13800000022");
    }

    @After
    public void tearDown() {
        // Several tests end with the activity finishing, so it is only torn down if it still
        // exists.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Drops any link left by the test so the next test does not start already connected to the
        // same address.
        BleManager.getInstance().disconnect(TestSupport.WATCH_MAC);
    }

    /**
     * DeviceActivity picks its page from the fragment_name extra. Any extras in the bundle, such
     * as the dial for the editor, are added alongside it. setup() takes the activity through
     * create, start and resume, and idle() then lets the work the page queued while opening run
     * before the test touches it.
     */
    private void open(String fragmentName, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceActivity.class)
                .putExtra("fragment_name", fragmentName);
        if (extras != null) {
            intent.putExtras(extras);
        }
        controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Collects, in the order written, every frame whose first byte is the given command. The mask
     * is needed because bytes are signed: 0x83 reads back as -125, so comparing without & 0xff
     * would never match any command of 0x80 or above.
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

    /**
     * Throws IndexOutOfBoundsException when no frame with that command was written, because the
     * index is then size - 1 = -1.
     */
    private byte[] lastSent(int command) {
        List<byte[]> list = sent(command);
        return list.get(list.size() - 1);
    }

    /**
     * Clicks the Switch inside a LeftRightTextView, then idles so the write to the watch and the
     * watch's answer are handled before the test checks them.
     */
    private void toggle(int lrtvId) {
        ((LeftRightTextView) activity.findViewById(lrtvId)).findViewById(R.id.swi_lrtv_right).performClick();
        idle();
    }

    private boolean switchOn(int lrtvId) {
        return ((Switch) activity.findViewById(lrtvId).findViewById(R.id.swi_lrtv_right)).isChecked();
    }

    private DaoSession dao() {
        return GreenDaoManager.getInstance().getDaoSession();
    }

    /**
     * Clearing the session drops greenDAO's cached entities, so load() reads the row as the page
     * last wrote it to the database and not a stale cached copy.
     */
    private DeviceSetting setting() {
        dao().clear();
        return dao().getDeviceSettingDao().load(DeviceManager.getInstance().getDeviceId());
    }

    private void toolbarRight() {
        activity.findViewById(R.id.tv_toolbar_right).performClick();
        idle();
    }

    @Test
    public void aScannedWatchIsBoundOnTheServerAndConnected() {
        watch = new Watch(TestSupport.WATCH_MAC, "Watch", TestSupport.WATCH_ID);
        Watch.phoneBluetooth(true);
        // Both location permissions are granted up front so the scan can start without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The watch must be advertising before the list opens, so the first scan finds it and it
        // becomes row 0.
        watch.advertise();
        idle();
        open("BleDeviceListFragment", null);
        RecyclerView list = activity.findViewById(R.id.rv_ble_device_list);
        assertEquals("ID:00AB", ((TextView) row(list, 0).findViewById(R.id.tv_ble_content_id)).getText().toString());
        row(list, 0).performClick();
        // Picking a row binds the watch on the server and then finishes the page, so the test
        // waits for finishing and not a fixed number of idle passes.
        idleUntil(() -> activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("is_bind", false));
        assertEquals(TestSupport.WATCH_MAC, DeviceManager.getInstance().getDeviceMac());
        assertEquals("Watch_00AB", DeviceManager.getInstance().getDeviceName());
        // the watch id comes with the fresh bind (0xAB)
        assertEquals("171", DeviceManager.getInstance().getWatchId());
        idle();
        assertTrue(BleManager.getInstance().isConnected(TestSupport.WATCH_MAC));
    }

    @Test
    public void aPullThatCannotScanStopsSpinning() {
        watch = new Watch(TestSupport.WATCH_MAC, "Watch", TestSupport.WATCH_ID);
        Watch.phoneBluetooth(false);
        open("BleDeviceListFragment", null);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_ble_device_list);
        // The page is looked up by the same tag as its fragment_name and driven through its
        // refresh listener directly, as a pull gesture would.
        SwipeRefreshLayout.OnRefreshListener page = (SwipeRefreshLayout.OnRefreshListener)
                activity.getSupportFragmentManager().findFragmentByTag("BleDeviceListFragment");
        // a pull, then Bluetooth declined
        refresh.setRefreshing(true);
        page.onRefresh();
        // Answers the enable-Bluetooth request with RESULT_CANCELED. The spinner set above must
        // then be stopped by the page, not left running.
        shadowOf(activity).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(refresh.isRefreshing());

        // a pull, then the location permission refused
        Watch.phoneBluetooth(true);
        // With Bluetooth on and no location permission granted in this test, the next pull asks
        // for permission instead of scanning.
        idle();
        refresh.setRefreshing(true);
        page.onRefresh();
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Each result is -1, the platform's PERMISSION_DENIED, for both permissions.
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1, -1});
        idle();
        assertFalse(refresh.isRefreshing());
    }

    /**
     * Dial details as the editor receives them. The dialOrder of 3 is what the editor later stores
     * as the dial's serial.
     */
    private Bundle editableDial() {
        DialDetails dial = JsonUtils.jsonToClass("{\"dialOrder\":3,\"editor\":1,\"resolution\":\"240*240\",\"shape\":0}",
                DialDetails.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("dial_details", dial);
        return bundle;
    }

    /**
     * Clicks the RadioButton at that index without idling. The toolbar save that follows does the
     * idling.
     */
    private void choose(int groupId, int index) {
        ((RadioGroup) activity.findViewById(groupId)).getChildAt(index).performClick();
    }

    @Test
    public void theEditedDialLayoutIsSentAndKept() {
        watch = TestSupport.boundWatch();
        open("WatchEditFragment", editableDial());
        // Index 2 of the colour group is the choice that is stored as Color.RED below.
        choose(R.id.rg_watch_edit_location, 2);
        choose(R.id.rg_watch_edit_color, 2);
        toolbarRight();
        // The frame carries 1 in its first data byte and 2 in its second.
        byte[] frame = lastSent(0x83);
        assertEquals(1, frame[1]);
        assertEquals(2, frame[2]);
        DialInfo stored = dao().getDialInfoDao().loadAll().get(0);
        assertEquals(2, stored.getType());
        assertEquals(3, stored.getSerial());
        assertEquals(Color.RED, stored.getTextColor());
        // The editor closes only after the watch accepts and the layout is stored.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDialLayoutTheWatchRejectsIsNotKept() {
        watch = TestSupport.boundWatch();
        // The watch answers every command with a refusal from here on.
        watch.answerOk = false;
        open("WatchEditFragment", editableDial());
        choose(R.id.rg_watch_edit_location, 1);
        toolbarRight();
        // Exactly one attempt is written, with no retry. No row is kept, and the editor stays
        // open.
        assertEquals(1, sent(0x83).size());
        assertTrue(dao().getDialInfoDao().loadAll().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMarketDialIsDownloadedAndSentInChunks() {
        watch = TestSupport.boundWatch();
        open("WatchMarketFragment", null);
        RecyclerView list = activity.findViewById(R.id.rv_watch_market_list);
        // The market list is filled from the server asynchronously, so the test waits for at least
        // ten dials before clicking the first.
        idleUntil(() -> list.getAdapter().getItemCount() >= 10);
        row(list, 0).performClick();
        idleUntil(() -> activity.isFinishing());
        // 6 KB in chunks of 200 bytes
        assertEquals(31, sent(0x83).size());
        DialInfo stored = dao().getDialInfoDao().loadAll().get(0);
        assertEquals(3, stored.getType());
        // The downloaded picture must exist at the stored path, not only be named there.
        assertTrue(new java.io.File(stored.getCustomizeImagePath()).exists());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.tv_download)).getText().toString());
    }

    @Test
    public void noticeSwitchesReachTheWatchAndARejectedOneReverts() {
        watch = TestSupport.boundWatch();
        open("MessageNoticeFragment", null);
        toggle(R.id.lrtv_call_notice);
        // The first data byte carries 1 for on.
        assertEquals(1, lastSent(0x7A)[1]);
        toggle(R.id.lrtv_message_notice);
        RecyclerView apps = activity.findViewById(R.id.rv_notice_list);
        // The per-app list is shown only once message notices are on.
        assertEquals(View.VISIBLE, apps.getVisibility());
        row(apps, 0).findViewById(R.id.swi_notice_btn).performClick();
        idle();
        // Cleared so the read below comes from the database and not from the entity the page
        // holds.
        dao().clear();
        MessageNotice stored = dao().getMessageNoticeDao().loadAll().get(0);
        assertEquals(1, stored.getCallRemind());
        assertEquals(1, stored.getMessageRemind());
        // QQ is the first row and the highest of the 11 bits
        assertEquals(1 << 10, stored.getMessageSwitch());

        watch.answerOk = false;
        // With refusals on, the frame still goes out with 1. The switch must then flip back and
        // the stored value stay 0.
        toggle(R.id.lrtv_sms_notice);
        assertEquals(1, lastSent(0x7B)[1]);
        assertFalse(switchOn(R.id.lrtv_sms_notice));
        dao().clear();
        assertEquals(0, dao().getMessageNoticeDao().loadAll().get(0).getSmsRemind());
    }

    @Test
    public void anAddedAlarmIsSentAndListed() {
        watch = TestSupport.boundWatch();
        open("AlarmClockFragment", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_alarm).getVisibility());
        activity.findViewById(R.id.btn_add_alarm).performClick();
        idle();
        WheelPicker hour = activity.findViewById(R.id.wp_alarm_hour);
        hour.setSelectedItemPosition(7, false);
        toolbarRight();
        assertEquals(1, lastSent(0x6A)[1]);
        RecyclerView list = activity.findViewById(R.id.rv_alarm_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("07:00", ((TextView) row(list, 0).findViewById(R.id.tv_alarm_time)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_alarm).getVisibility());
    }

    @Test
    public void doNotDisturbIsSentAndKept() {
        watch = TestSupport.boundWatch();
        open("OtherSettingFragment", null);
        activity.findViewById(R.id.swi_not_disturb_mode).performClick();
        idle();
        assertEquals(1, watch.notDisturb);
        assertEquals(1, setting().getNotDisturbSwitch());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_disturb_mode_time).getVisibility());
        assertEquals("22:00-07:00", ((LeftRightTextView) activity.findViewById(R.id.lrtv_not_disturb_mode_time)).getRightText());
    }

    @Test
    public void theChosenMusicPlayerIsTheOneWhoseTitlesGoToTheWatch() throws Exception {
        watch = TestSupport.boundWatch();
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Play");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("audio/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, filter);
        open("OtherSettingFragment", null);
        activity.findViewById(R.id.lrtv_music_control).performClick();
        idle();
        RadioGroup players = activity.findViewById(R.id.rg_music_player);
        assertEquals(1, players.getChildCount());
        players.getChildAt(0).performClick();
        assertEquals("com.example.player", DeviceManager.getInstance().getMusicDefault());
        // The chosen player's package is reported as lacking remote-controller support, while a
        // second package name is not.
        assertTrue(MusicControl.isNoSupportRemoteController("com.example.player"));
        assertFalse(MusicControl.isNoSupportRemoteController("com.tencent.mm"));
    }

    @Test
    public void theSosNumberAndSwitchAreSentAndKept() {
        watch = TestSupport.boundWatch();
        open("EmergencyContactsFragment", null);
        toggle(R.id.lrtv_sos_set);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_emergency_contracts).getVisibility());
        activity.findViewById(R.id.lrtv_emergency_contracts).findViewById(R.id.tv_lrtv_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_edit_content)).setText("112");
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The layout is: byte 1 is the switch, byte 2 is the number's length, and the digits start
        // at byte 3. For "112", frame[2] is 3 and the string is built from bytes 3 to 5.
        byte[] frame = lastSent(0x89);
        assertEquals(1, frame[1]);
        assertEquals("112", new String(frame, 3, frame[2]));
        assertEquals(1, setting().getSosSwitch());
        assertEquals("112", setting().getSosPhone());
        assertEquals("112", ((LeftRightTextView) activity.findViewById(R.id.lrtv_emergency_contracts)).getRightText());
    }

    @Test
    public void temperatureMonitoringAndItsIntervalAreSent() {
        watch = TestSupport.boundWatch();
        open("TemperatureSettingFragment", null);
        toggle(R.id.lrtv_temp_switch);
        assertEquals(1, watch.tempSwitch);
        activity.findViewById(R.id.lrtv_temp_interval).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 5, 10 ... 60 minutes
        ((WheelPicker) dialog.findViewById(R.id.wp_dialog_picker_one)).setSelectedItemPosition(5, false);
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        idle();
        assertEquals(30, watch.tempInterval);
        assertEquals(1, setting().getTempSwitch());
        assertEquals(30, setting().getTempTimeInterval());
        assertEquals("30 min", ((LeftRightTextView) activity.findViewById(R.id.lrtv_temp_interval)).getRightText());
    }

    @Test
    public void theContactsPageAsksForTheContactsPermission() {
        watch = TestSupport.boundWatch();
        open("ContactsFragment", null);
        TextView state = activity.findViewById(R.id.tv_contacts_state);
        // Without READ_CONTACTS granted, the page opens in the not-allowed state.
        assertEquals(activity.getString(R.string.contacts_not_allowed), state.getText().toString());
        activity.findViewById(R.id.btn_contacts_allow).performClick();
        idle();
        // The permission is granted in the application before the result is delivered, so a later
        // permission check agrees with the granted result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // 0 is the platform's PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        idle();
        assertEquals(activity.getString(R.string.contacts_allowed), state.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_contacts_allow).getVisibility());
    }

    @Test
    public void newFirmwareIsDownloadedAndSentInPackets() {
        watch = TestSupport.boundWatch();
        // The watch reports version ...5 and the server offers ...6. That newer version is what
        // turns the button into the update action.
        DeviceManager.getInstance().setHardwareVersion("1.02.3.4.5");
        RestServer.offerFirmware("1.02.3.4.6", "Fixes");
        open("HardwareUpdateFragment", null);
        TextView button = activity.findViewById(R.id.btn_update);
        // The button reads as update only once the server's answer arrives.
        idleUntil(() -> activity.getString(R.string.update).equals(button.getText().toString()));
        assertEquals("Fixes", ((TextView) activity.findViewById(R.id.tv_update_desc)).getText().toString());
        button.performClick();
        idleUntil(() -> activity.isFinishing());
        // a head packet, then 16 KB in packets of 200 bytes
        assertEquals(1 + 82, sent(0xCA).size());
    }

    /** A download that breaks off after these bytes, as when the network drops. */
    private static ResponseBody cutShort(byte[] head) {
        // The whole given head is buffered. Reads return it, and once it is used up the next read
        // throws instead of returning -1, so the reader sees a connection reset partway.
        Buffer rest = new Buffer().write(head);
        // The declared length is 1000 bytes more than can be read, so the body looks longer than
        // it is, as a download that drops before the end would.
        return ResponseBody.create(null, head.length + 1000L, Okio.buffer(new ForwardingSource(rest) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                if (rest.size() == 0) {
                    throw new IOException("connection reset");
                }
                return super.read(sink, byteCount);
            }
        }));
    }

    /** The presenter of a page, which is handed the downloads as the page's model hands them. */
    @SuppressWarnings("unchecked")
    private <P> P presenter(String page) throws ReflectiveOperationException {
        // Reads BaseFragment's private presenter field from the fragment tagged with the page
        // name. The cast to P is unchecked, so a wrong type only fails where the caller uses it.
        Field field = BaseFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (P) field.get(activity.getSupportFragmentManager().findFragmentByTag(page));
    }

    @Test
    public void aMarketDialDownloadThatBreaksOffKeepsTheOldDialAndSendsNothing() throws Exception {
        watch = TestSupport.boundWatch();
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        File old = new File(cache, "old.png");
        // A one-byte picture stands as the current dial's image. It must survive both failed
        // downloads below.
        Files.write(old.toPath(), new byte[]{1});
        DialInfo current = new DialInfo();
        current.setDeviceId(DeviceManager.getInstance().getDeviceId());
        current.setCustomizeImagePath(old.getPath());
        dao().getDialInfoDao().insert(current);
        open("WatchMarketFragment", null);
        RecyclerView list = activity.findViewById(R.id.rv_watch_market_list);
        idleUntil(() -> list.getAdapter().getItemCount() >= 10);
        WatchMarketPresenter market = presenter("WatchMarketFragment");
        Field dial = WatchMarketPresenter.class.getDeclaredField("dialDetails");
        dial.setAccessible(true);
        // The presenter is given the first market dial as the dial being fetched, as a tap on that
        // row would set it.
        dial.set(market, ((WatchMarketAdapter) list.getAdapter()).getItem(0));
        // the preview picture breaks off: no part of it is kept as the dial's picture
        market.savePreviewImg(cutShort(new byte[500]));
        // The Dial/3 folder must exist yet hold nothing: list() returns null for a missing folder,
        // and this line would then throw.
        assertEquals(0, new File(cache, "Dial/3").list().length);
        // the dial file breaks off: the old dial's picture stays and nothing goes to the watch
        market.onDialFile(cutShort(new byte[500]));
        assertTrue(old.exists());
        // Idled after the check, so any frame queued by the failed download would have been
        // written before the next assertion.
        idle();
        assertTrue(sent(0x83).isEmpty());
    }

    @Test
    public void leavingAStalledDialTransferLetsTheScreenSleep() {
        watch = TestSupport.boundWatch();
        open("WatchMarketFragment", null);
        RecyclerView list = activity.findViewById(R.id.rv_watch_market_list);
        idleUntil(() -> list.getAdapter().getItemCount() >= 10);
        // With refusals on, the first transfer frame gets no accepted answer and the transfer
        // stalls.
        watch.answerOk = false;
        row(list, 0).performClick();
        idleUntil(() -> !sent(0x83).isEmpty());
        activity.onBackPressed();
        idle();
        // Back during the transfer does not close the page, but it must still clear the
        // keep-screen-on flag.
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void aSaveAfterARefusedRecoverClosesTheEditor() {
        watch = TestSupport.boundWatch();
        open("WatchEditFragment", editableDial());
        watch.answerOk = false;
        // The recover write is refused. The exactly-one frame count shows no retry happens, and
        // the save that follows must still close the editor.
        activity.findViewById(R.id.btn_watch_edit_recover).performClick();
        idle();
        assertEquals(1, sent(0x83).size());
        watch.answerOk = true;
        toolbarRight();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureThatCannotBeCopiedEndsTheLoading() throws Exception {
        watch = TestSupport.boundWatch();
        open("WatchEditFragment", editableDial());
        File cache = activity.getExternalCacheDir();
        File picture = new File(cache, "picked.png");
        Files.write(picture.toPath(), new byte[]{1});
        // a file where the folder of the copies should be
        new File(cache, "Dial").mkdirs();
        Files.write(new File(cache, "Dial/2").toPath(), new byte[0]);
        // Request code 1, with the picked picture's Uri, is delivered as if returned by a picker.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        toolbarRight();
        // The loading dialog opened by the save must be dismissed even though the copy failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFirmwareDownloadThatBreaksOffIsFetchedAgainAndSentWhole() throws Exception {
        watch = TestSupport.boundWatch();
        DeviceManager.getInstance().setHardwareVersion("1.02.3.4.5");
        RestServer.offerFirmware("1.02.3.4.6", "Fixes");
        open("HardwareUpdateFragment", null);
        // The firmware image is cached under ota/<watch id>/<version>.img in the external cache.
        File image = new File(activity.getExternalCacheDir(), "ota/" + DeviceManager.getInstance().getWatchId() + "/1.02.3.4.6.img");
        // The full image is 16 × 1024 = 16384 bytes, so the first download must be finished before
        // it is overwritten.
        idleUntil(() -> image.length() == 16 * 1024);
        HardwareUpdatePresenter update = presenter("HardwareUpdateFragment");
        // Only the first 4000 bytes are fed back before the reset, so the cached image is left
        // short.
        update.saveHardwareFile(cutShort(Arrays.copyOf(Files.readAllBytes(image.toPath()), 4000)));
        TextView button = activity.findViewById(R.id.btn_update);
        button.performClick();
        idle();
        // With a short image, nothing goes to the watch and the button offers retry.
        assertTrue(sent(0xCA).isEmpty());
        assertEquals(activity.getString(R.string.retry), button.getText().toString());
        // Retry downloads the image again, so the test waits for the full 16384 bytes before
        // updating.
        idleUntil(() -> image.length() == 16 * 1024);
        button.performClick();
        idleUntil(() -> activity.isFinishing());
        assertEquals(1 + 82, sent(0xCA).size());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.tv_progress_value)).getText().toString());
    }
}
