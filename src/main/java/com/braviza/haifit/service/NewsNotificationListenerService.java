/*
 * Forwards notifications from a logged-in user's phone to the saved Bluetooth wearable and keeps
 * that link alive. When the system connects the listener, it fills the package-to-category table,
 * fetches the BLE and database handles and subscribes to EventBus, all before any notification is
 * handled. Each posted notification either triggers a song-title push from the active media
 * sessions or is classified and sent as a packet. That packet holds two records, the title and
 * then the text. Bluetooth switch and connection events post or cancel one shared reconnect task
 * on the main-thread handler.
 */
package com.braviza.haifit.service;

import android.Manifest;
import android.app.Notification;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.data.greendao.DaoSession;
import com.braviza.haifit.entity.device.NoticeContent;
import com.braviza.haifit.eventbus.BluetoothConnectStateEvent;
import com.braviza.haifit.eventbus.BluetoothSwitchStateEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.GreenDaoManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.module.main.device.otherset.musiccontrol.MusicControl;
import com.braviza.haifit.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsNotificationListenerService extends NotificationListenerService {
    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static NewsNotificationListenerService newsNotificationListenerService;
    /**
     * Created when the service is constructed on the main thread, so the reconnect task runs on
     * that thread, like the MAIN-mode subscribers.
     */
    private Handler handler = new Handler();
    private BleManager bleManager;
    private DaoSession daoSession;
    private MediaSessionManager mediaSessionManager;

    private static final String SMS_HX = "com.google.android.apps.messaging"; // Google 短信包名
    private static final String CALL_HX = "com.google.android.dialer"; // Google 电话包名
    private static final String CALL = "com.android.dialer"; // 电话包名
    private static final String MAIL_HX = "com.google.android.gm"; // Gmail包名

    /**
     * 支持消息通知推送的应用包名
     */
    private Map<String, Integer> mapPackageName = new HashMap<>();
    /**
     * Dialer packages whose notifications are treated as incoming calls even though they are not
     * keys of the category map; filled in onListenerConnected.
     */
    private List<String> listCall = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        newsNotificationListenerService = this;
    }

    @Override
    public void onListenerConnected() {
        Logger.d("onListenerConnected");
        // Category codes follow the table on onNotificationPosted; code 5 has no entry because
        // mail is detected by package suffix instead. Putting the entries again on every reconnect
        // just overwrites them.
        mapPackageName.put("com.android.incallui", 1); // 来电
        mapPackageName.put("com.android.mms", 2); //短信
        mapPackageName.put("com.tencent.mobileqq", 3); //QQ
        mapPackageName.put("com.tencent.mm", 4); // 微信
        mapPackageName.put("com.facebook.katana", 6); // Facebook
        mapPackageName.put("com.twitter.android", 7); // Twitter
        mapPackageName.put("com.whatsapp", 8); // Whatsapp
        mapPackageName.put("com.instagram.android", 9); // Instagram
        mapPackageName.put("com.skype.raider", 10); // Skype
        mapPackageName.put("com.linkedin.android", 11); // Linkedin
        mapPackageName.put("jp.naver.line.android", 12); // Line

        // Cleared first so repeated connections do not stack duplicate dialer entries.
        listCall.clear();
        listCall.addAll(Arrays.asList(CALL, CALL_HX));
        bleManager = BleManager.getInstance();
        daoSession = GreenDaoManager.getInstance().getDaoSession();
        // EventBus throws if a subscriber that is already registered registers again, so any
        // earlier registration is dropped first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onListenerDisconnected() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops a pending reconnect so it cannot fire after the listener is detached.
        handler.removeCallbacks(deviceReconnectRunnable);
    }

    @Override
    public void onDestroy() {
        // Reuses the disconnect cleanup so EventBus and the handler let go of this instance even
        // if onListenerDisconnected was never called.
        onListenerDisconnected();
        super.onDestroy();
    }

    /**
     * 通知分类，将通知标题和内容发送到设备
     * 类目
     * 0x01：来电号码
     * 0x02：短消息
     * 0x03：QQ
     * 0x04：微信
     * 0x05：邮件
     * 0x06：Facebook
     * 0x07：Twitter
     * 0x08: WhatsApp
     * 0x09: Instagram
     * 0x0a: Skype
     * 0x0b: Linkedin
     * 0x0c: line
     * 0x0d：其他应用（默认）
     *
     * @param sbn {@link StatusBarNotification}
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        // 未登录时不处理
        if (isLoggedOut()) {
            // Checked first, so nothing is sent while no access token is stored, not even song
            // titles.
            return;
        }
        // 音乐应用的通知，同步歌曲名
        if (MusicControl.isNoSupportRemoteController(sbn.getPackageName())) {
            // Media notifications skip the category logic; the song title comes from media
            // sessions, not from the notification text.
            musicNameWithMediaSessionManager();
            return;
        }

        Bundle extras = sbn.getNotification().extras;
        // Objects.toString with a null default keeps a missing extra as null, and the emptiness
        // check below then rejects it.
        String title = Objects.toString(extras.getCharSequence(Notification.EXTRA_TITLE), null);
        String content = Objects.toString(extras.getCharSequence(Notification.EXTRA_TEXT), null);
        Logger.d(packageName + "---title:" + title + "---content:" + content);
        BluetoothDevice device = getConnectDevice();
        // Both title and text are required because each becomes one record of the packet.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        // Nothing is queued: a notification posted while the device is disconnected is dropped.
        if (!bleManager.isConnected(device)) {
            return;
        }
        // 默认为0x0d;
        int type = 0x0d;
        // Example: a package that is not in the map but ends with "mail", such as
        // com.example.mail, becomes 0x05; any other unknown package keeps 0x0d.
        if (mapPackageName.containsKey(packageName)) {
            Integer category = mapPackageName.get(packageName);
            type = category == null ? 0x0d : category;
        } else if (packageName.endsWith("mail") || MAIL_HX.equals(packageName)) { //  邮件
            type = 0x05;
        }
        // Dialer packages are forced to 0x01 here, but only while the phone-state and call-log
        // permissions are not both granted.
        if (type == 0x01 || listCall.contains(packageName)) {
            DeviceManager.getInstance().getAudioMac();
            int permissionPhoneState = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int permissionLog = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
            // 已获得电话权限时不通过通知推送
            if (permissionPhoneState == PackageManager.PERMISSION_GRANTED && permissionLog == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            type = 0x01;
        }
        // SMS follows the same pattern: the messaging package in the constant becomes 0x02 unless
        // both SMS permissions are granted.
        if (type == 0x02 || SMS_HX.equals(packageName)) {
            int permissionSms = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
            int permissionReadSms = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
            // 已获得短信权限时不通过通知推送
            if (permissionSms == PackageManager.PERMISSION_GRANTED && permissionReadSms == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            type = 0x02;
        }
        // The timestamp is divided by 1000 and narrowed to int before packing.
        int time = (int) (DateUtils.getCurrentTimeStamp() / 1000);
        List<NoticeContent> allNoticeContents = new ArrayList<>();
        // 消息内容
        NoticeContent noticeContent = new NoticeContent();
        // Attribute 1 marks a title made only of digits on a call or SMS notice, e.g. "5551234" on
        // a 0x02 notice. A title with any letter, or any title in another category, gets 0. The
        // pattern also matches "", but the emptiness check above keeps empty titles from reaching
        // this line.
        boolean result = (type == 0x01 || type == 0x02) && Pattern.compile("[0-9]*").matcher(title).matches();
        noticeContent.setAttribute(result ? 1 : 0);
        noticeContent.setContent(title);
        allNoticeContents.add(noticeContent);
        NoticeContent textContent = new NoticeContent();
        // Attribute 2 marks the second record as the message body.
        textContent.setAttribute(2);
        textContent.setContent(content);
        allNoticeContents.add(textContent);
        // Records are packed in list order: the title first, then the body.
        byte[] noticeInfo = ProtocolAppToDevice.noticeInfo(time, type, allNoticeContents);
        bleManager.sendData(device, noticeInfo);
    }

    /**
     * 检测是否登陆，未登录时返回 true
     */
    private boolean isLoggedOut() {
        // A null or empty access token counts as logged out.
        return TextUtils.isEmpty(UserManager.getInstance().getAccessToken());
    }

    private BluetoothDevice getConnectDevice() {
        // Looked up from the saved MAC on each call, so a change to the saved device takes effect
        // at once.
        String mac = DeviceManager.getInstance().getDeviceMac();
        return bleManager.getBluetoothDevice(mac);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothSwitchState(BluetoothSwitchStateEvent event) {
        int deviceSwitchState = event.getBleSwitchState();
        // State 1 posts an immediate reconnect while a user is logged in; state 3 cancels any
        // pending one; other states are ignored.
        if (deviceSwitchState == 1) {
            if (isLoggedOut()) {
                return;
            }
            handler.post(deviceReconnectRunnable);
        } else if (deviceSwitchState == 3) {
            handler.removeCallbacks(deviceReconnectRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothConnectState(BluetoothConnectStateEvent event) {
        // 需要判断蓝牙的打开与手机的登陆状态
        boolean openBluetooth = bleManager.checkIfOpenBluetooth();
        // Events are ignored while the adapter is off or nobody is logged in, so no reconnect is
        // scheduled then.
        if (!openBluetooth) {
            return;
        }
        if (isLoggedOut()) {
            return;
        }
        BluetoothDevice bleDevice = event.getBluetoothDevice();
        int deviceConnectState = event.getBleConnectState();
        // State 2 cancels a pending reconnect. State 5 or 3 schedules one after 5000 ms, but only
        // when the event's device equals the saved device, so other devices never trigger it.
        if (deviceConnectState == 2) {
            handler.removeCallbacks(deviceReconnectRunnable);
        } else if (deviceConnectState == 5 || deviceConnectState == 3) {
            if (bleDevice.equals(getConnectDevice())) {
                handler.postDelayed(deviceReconnectRunnable, 5 * 1000);
            }
        }
    }

    /**
     * 重连设备
     */
    private Runnable deviceReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // One shared Runnable, so removeCallbacks cancels every pending post of it. When no
            // saved device resolves, the null device means no connect attempt is made.
            BluetoothDevice bluetoothDevice = getConnectDevice();
            if (bluetoothDevice != null) {
                bleManager.connect(bluetoothDevice);
            }
        }
    };

    public void musicNameWithMediaSessionManager() {
        // getActiveSessions accepts this listener's component only while it is an enabled
        // notification listener, which is what grants access to other apps' sessions.
        ComponentName componentName = new ComponentName(this, NewsNotificationListenerService.class);
        mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        List<MediaController> mediaControllers = mediaSessionManager.getActiveSessions(componentName);
        Logger.e("onCreate listener: controllers size = " + mediaControllers.size());
        try {
            for (MediaController controller : mediaControllers) {
                Logger.e("当前需要获取的音乐包名：" + DeviceManager.getInstance().getMusicDefault());
                MediaMetadata mediaMetadata = controller.getMetadata();
                String packageName = controller.getPackageName();
                // Only sessions that belong to the user's chosen default music package and expose
                // metadata are used; every such session with a non-empty title is sent.
                if (mediaMetadata != null && packageName.equals(DeviceManager.getInstance().getMusicDefault())) {
                    String title = mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                    if (!TextUtils.isEmpty(title) && bleManager.isConnected(getConnectDevice())) {
                        byte[] musicInfo = ProtocolAppToDevice.musicContent(1, 7, title);
                        bleManager.sendData(getConnectDevice(), musicInfo);
                    }
                }
            }
        } catch (Exception e) {
            // Throwables raised in the loop are logged and swallowed, and the sessions after the
            // failing one are skipped.
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }
}
