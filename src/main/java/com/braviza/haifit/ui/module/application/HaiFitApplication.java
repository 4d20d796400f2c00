/*
 * Holds process-wide setup and shared services. onCreate stores the instance for getAppInstance,
 * creates the main-thread Handler, initialises the managers and registers the audio Bluetooth
 * manager with EventBus. Only then does it build Retrofit and the toast helper, so getRetrofit and
 * getToastHelper return null until onCreate has run. The one main Handler backs both runOnUIThread
 * and Retrofit's callback executor.
 */
package com.braviza.haifit.ui.module.application;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.braviza.haifit.R;
import com.braviza.haifit.ble.AudioBluetoothManager;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.manager.ActivityManager;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.GreenDaoManager;
import com.braviza.haifit.manager.UserManager;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HaiFitApplication extends Application {

    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    private static HaiFitApplication instance;

    private Retrofit retrofit;

    private ToastHelper toastHelper;

    private Handler mainHandler;

    // Set while the phone is ringing, read by the call receiver.
    private boolean isRinging;

    public static HaiFitApplication getAppInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must exist before createRetrofit runs, because Retrofit's callback executor posts to it.
        mainHandler = new Handler(Looper.getMainLooper());

        Logger.addLogAdapter(new AndroidLogAdapter());

        UserManager.getInstance().init(this);
        DeviceManager.getInstance().init(this);
        GreenDaoManager.getInstance().init(this);
        BleManager.getInstance().init(this);
        ActivityManager.getInstance().init(this);
        // the audio proxies need the Bluetooth permission (granted at install from the manifest)
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
            // Without the permission this init is skipped, but the EventBus registration below
            // happens either way.
            AudioBluetoothManager.getInstance().init(this);
        }
        // the manager is one per process, registered once
        if (!EventBus.getDefault().isRegistered(AudioBluetoothManager.getInstance())) {
            EventBus.getDefault().register(AudioBluetoothManager.getInstance());
        }

        retrofit = createRetrofit();
        toastHelper = new ToastHelper(this);
    }

    /**
     * The base URL is the string resource base_url; the system property base_url overrides it.
     */
    private Retrofit createRetrofit() {
        String baseUrl = System.getProperty("base_url");
        // TextUtils.isEmpty treats a missing property and an empty one alike, and both fall back
        // to the resource.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = getString(R.string.base_url);
        }
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC keeps streamed downloads unbuffered.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Writes may take up to five minutes, while connects time out after 30 seconds and reads
        // after 20.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();
        // Retrofit.Builder.baseUrl throws if the URL's path does not end in a slash, so a bad
        // resource or property fails here, during onCreate.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // callbacks of enqueued calls on the main thread, as on Android
                .callbackExecutor(mainHandler::post)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public ToastHelper getToastHelper() {
        return toastHelper;
    }

    /**
     * Always posts, even when already on the main thread, so the runnable runs after the current
     * message instead of inline.
     */
    public void runOnUIThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public boolean isRinging() {
        return isRinging;
    }

    public void setRinging(boolean ringing) {
        isRinging = ringing;
    }

    /**
     * Short toasts through the application context; a new toast replaces the one still showing.
     */
    public static class ToastHelper {

        private final Context context;

        /**
         * The last toast shown, kept so the next call can cancel it.
         */
        private Toast toast;

        ToastHelper(Context context) {
            this.context = context;
        }

        /**
         * For example, two quick calls cancel the first toast and leave only the second on screen.
         */
        public void showShortToast(String text) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
        }

        /**
         * Resolves the resource through the application context, then takes the text path.
         */
        public void showShortToast(@StringRes int resId) {
            showShortToast(context.getString(resId));
        }
    }
}
