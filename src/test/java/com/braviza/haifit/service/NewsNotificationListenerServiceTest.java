/*
 * Runs NewsNotificationListenerService under Robolectric against a Watch that BleManager reaches
 * through one MAC. setUp stores that MAC and an access token, starts the service, marks the
 * listener connected and connects the link. tearDown unregisters the service from the default
 * EventBus and drops the link, so neither carries into the next test. The tests post notifications
 * and check the text the watch last received, then drop the link and check when the service
 * connects it again.
 */
package com.braviza.haifit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;

import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class NewsNotificationListenerServiceTest {

    /**
     * The same MAC is given to the Watch, DeviceManager and BleManager, so the service's writes
     * and reconnects reach this watch.
     */
    private static final String MAC = "C0:11:22:33:44:55";

    private Watch watch;
    private NewsNotificationListenerService service;

    @Before
    public void setUp() {
        watch = new Watch(MAC, "Watch", 0x1234);
        Watch.phoneBluetooth(true);
        DeviceManager.getInstance().setDeviceMac(MAC);
        UserManager.getInstance().setAccessToken("token");
        service = Robolectric.setupService(NewsNotificationListenerService.class);
        // setupService only creates the service, so the listener-connected callback is made by
        // hand.
        service.onListenerConnected();
        BleManager.getInstance().connect(MAC);
        // Lets the connection steps posted to the main looper finish before any test runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(service);
        BleManager.getInstance().disconnect(MAC);
    }

    @Test
    public void anAppNoticeReachesTheWatch() {
        Notification notification = new Notification();
        notification.extras.putString(Notification.EXTRA_TITLE, "Anna");
        notification.extras.putString(Notification.EXTRA_TEXT, "See you");
        // The constructor takes the package twice, then the notification id, a null tag, the uid,
        // the initial pid, the notification, the user, a null group key and the post time.
        service.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        // The notice holds a leading value that differs by package, then the title and the text,
        // joined by |.
        assertEquals("4|Anna|See you", watch.lastNotice());

        // Messaging apps often post styled text.
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, new SpannableString("On my way"));
        service.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 2, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8|Anna|On my way", watch.lastNotice());
    }

    @Test
    public void aLostLinkIsReconnectedAfterFiveSeconds() {
        watch.loseLink();
        // The first idle handles the link loss, and the five-second idle then reaches the delayed
        // reconnect.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(BleManager.getInstance().isConnected(MAC));

        // Once notification access is withdrawn the service leaves the link alone.
        service.onListenerDisconnected();
        watch.loseLink();
        // Ten seconds is twice the reconnect delay, yet the link stays down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(BleManager.getInstance().isConnected(MAC));
    }
}
