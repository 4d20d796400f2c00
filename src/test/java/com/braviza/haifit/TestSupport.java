package com.braviza.haifit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.braviza.haifit.api.BaseApi;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.utils.MD5Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import com.orhanobut.logger.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.RestServer;
import standin.Watch;

/**
 * What the screen tests share: the server stand-in, a logged-in user and a bound, connected watch.
 */
public final class TestSupport {

    public static final String PASSWORD = "abc123";
    public static final String WATCH_MAC = "C0:11:22:33:44:55";
    public static final int WATCH_ID = 0x00AB;

    private TestSupport() {
    }

    /**
     * The server stand-in at the app's base URL, emptied. Also clears what a real process would not keep from an
     * earlier test: FileProvider's cached roots (each test has other folders), ButterKnife's tap guard, the log
     * adapters that each test's application added (every log line would print once per earlier test) and the
     * Bluetooth link to an earlier test's watch.
     */
    public static void server() {
        RestServer.start(HaiFitApplication.getAppInstance().getRetrofit().baseUrl().toString());
        RestServer.reset();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Method closeGatt = BleManager.class.getDeclaredMethod("closeGatt");
            closeGatt.setAccessible(true);
            closeGatt.invoke(BleManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        enableTaps();
        Logger.clearLogAdapters();
    }

    /** An account on the (emptied) server, logged in on the phone as LoginModel stores it; returns the user id. */
    public static long loggedIn(String account) {
        server();
        String md5 = MD5Utils.stringToMD5(PASSWORD);
        long userId = RestServer.addUser(account, md5);
        UserManager.getInstance().setAccessToken(RestServer.issueToken(userId));
        UserManager.getInstance().setUserId(userId);
        UserManager.getInstance().setAccount(account);
        UserManager.getInstance().setPassword(md5);
        return userId;
    }

    /** A watch bound to the logged-in user on the server and on the phone, connected (state 2). */
    public static Watch boundWatch() {
        Watch watch = new Watch(WATCH_MAC, "Watch", WATCH_ID);
        Watch.phoneBluetooth(true);
        watch.advertise();
        String name = String.format("Watch_%04X", WATCH_ID);
        String body = "{\"macAddress\":\"" + WATCH_MAC + "\",\"name\":\"" + name + "\",\"userId\":"
                + UserManager.getInstance().getUserId() + "}";
        BaseApi api = HaiFitApplication.getAppInstance().getRetrofit().create(BaseApi.class);
        String token = UserManager.getInstance().getAccessToken();
        api.bindDevice(token, RequestBody.create(MediaType.parse("application/json"), body)).blockingFirst();
        long deviceId = api.getDeviceInfo(token, 0, 1, UserManager.getInstance().getUserId())
                .blockingFirst().getData().get(0).getId();
        DeviceManager.getInstance().bindDevice(deviceId, name, WATCH_MAC, false);
        BleManager.getInstance().connect(WATCH_MAC);
        idle();
        return watch;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: work from io threads arrives after a while. */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /**
     * ButterKnife takes a tap only once the main looper has run since the previous one (a static flag), so a
     * test that ended right after a tap leaves the next test's first tap ignored. Call it from @Before.
     */
    public static void enableTaps() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
