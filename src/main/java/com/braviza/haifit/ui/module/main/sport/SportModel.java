/*
 * Sends the sport screen's network requests: it activates the watch with the server once a country
 * is known, and it reverse-geocodes a device location over plain OkHttp. A successful activation
 * only sets the shared active flag in DeviceManager, while geocoding results go back through the
 * presenter's onLocationAddress. A DeviceInfoEvent delivered on the main thread asks the presenter
 * to start locating, and that path leads back into getLocationAddress.
 */
package com.braviza.haifit.ui.module.main.sport;

import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.api.ApiObserver;
import com.braviza.haifit.entity.GoogleLocation;
import com.braviza.haifit.eventbus.DeviceInfoEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.model.BluetoothModel;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportModel extends BluetoothModel<SportContract.ISportPresenter> implements SportContract.ISportModel {
    private OkHttpClient okHttpClient;

    SportModel(SportContract.ISportPresenter iSportPresenter) {
        super(iSportPresenter);
        // The client is built once per model and shared by every request made through get.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(5, TimeUnit.MINUTES)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS);//设置读取超时时间
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);
        okHttpClient = builder.build();
    }

    @Override
    public void activeDevice(String area, double lat, double lng, String macAddress, String watchId) {
        // An empty area means the location had no country, so no request is sent and the device
        // stays inactive; a later successful fix will try again.
        if (TextUtils.isEmpty(area)) {
            return;
        }
        String token = UserManager.getInstance().getAccessToken();
        Map<String, Object> params = new HashMap<>();
        params.put("area", area);
        params.put("currentFirmware", "");
        // Coordinates travel as strings, so 31.2 is sent as "31.2".
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        params.put("macAddress", macAddress);
        params.put("watchId", watchId);
        String json = JsonUtils.mapToJson(params);
        baseApi.activeDevice(token, this.getBody(json))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    protected void saveResult(Object item) {
                        // Once the device is marked active, SportPresenter.onLocationChanged stops
                        // calling this method.
                        DeviceManager.getInstance().setActiveState(true);
                    }
                });
    }

    @Override
    public void getLocationAddress(Location location) {
        // The geocode path and query are appended to the Retrofit base URL, so that base must end
        // with a slash and must point at a host serving this path.
        String url = HaiFitApplication.getAppInstance().getRetrofit().baseUrl() + "maps/api/geocode/json?latlng=" + location.getLatitude() + "," + location.getLongitude() + "&language=zh&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
        this.get(url).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A failed request is only logged, and the presenter gets no callback and no
                // address for this location.
                Logger.d(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // This runs on an OkHttp worker thread, and the presenter posts its own work to
                // the UI thread. A null body or a read error ends quietly and never reaches the
                // presenter.
                try {
                    ResponseBody body = response.body();
                    if (null != body) {
                        String json = body.string();
                        GoogleLocation googleLocation = JsonUtils.jsonToClass(json, GoogleLocation.class);
                        getPresenter().onLocationAddress(location, googleLocation);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfo(DeviceInfoEvent event) {
        // Each device-info event starts a new last-known-location lookup.
        getPresenter().startLocation();
    }

    private Call get(String url) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // The returned call has not run yet, and the caller must enqueue or execute it.
        return okHttpClient.newCall(request);
    }
}
