/*
 * Talks to the update server and the paired device for the presenter. checkedUpdate posts the
 * current firmware, language, device address and watch id as JSON and hands the server's answer
 * back together with the firmware version it sent. getHardWareFile fetches the firmware file and
 * reports either its body or a download failure. upgradeHardware writes one packet over Bluetooth,
 * and the device's answer returns through onDeviceAnswer.
 */
package com.braviza.haifit.ui.module.main.device.update;

import androidx.annotation.NonNull;

import com.braviza.haifit.api.ApiObserver;
import com.braviza.haifit.entity.device.HardwareVersion;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.model.BluetoothModel;
import com.braviza.haifit.utils.JsonUtils;
import com.braviza.haifit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HardwareUpdateModel extends BluetoothModel<HardwareUpdateContract.IHardwareUpdatePresenter>
        implements HardwareUpdateContract.IHardwareUpdateModel {

    /**
     * Read once when the model is created and sent with each version check.
     */
    private String accessToken;

    HardwareUpdateModel(HardwareUpdateContract.IHardwareUpdatePresenter presenter) {
        super(presenter);
        accessToken = UserManager.getInstance().getAccessToken();
    }

    @Override
    public void checkedUpdate() {
        String systemLanguage = Locale.getDefault().getLanguage();
        String currentLanguage = Utils.getCurrentLanguage(systemLanguage);
        String watchId = DeviceManager.getInstance().getWatchId();
        String hardwareVersion = DeviceManager.getInstance().getHardwareVersion();

        // 接口需要字段
        Map<String, Object> createParamMap = new HashMap<>();
        createParamMap.put("currentFirmware", hardwareVersion);
        createParamMap.put("language", currentLanguage);
        createParamMap.put("macAddress", getDevice().getAddress());
        createParamMap.put("watchId", watchId);

        // 转成Json
        String jsonParams = JsonUtils.mapToJson(createParamMap);

        // The request runs on a new thread and its result is delivered on the main thread, so the
        // presenter can update the view directly.
        baseApi.checkForUpdate(accessToken, getBody(jsonParams))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<HardwareVersion>(this) {
                    @Override
                    protected void saveResult(HardwareVersion hardwareVersionInfo) {
                        // The firmware version read before the request is passed along as current.
                        HardwareUpdateModel.this.getPresenter().onCheckVersionResult(hardwareVersionInfo, hardwareVersion);
                    }
                });

    }

    @Override
    public void getHardWareFile(String filePath) {
        baseApi.downloadFile(filePath).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                ResponseBody body = response.body();
                // A response without a body is handled like a network failure: failure type -2
                // without a message, which the presenter treats as a failed download.
                if (body == null) {
                    // 没有文件内容，按下载失败处理
                    getPresenter().onRequestFail(-2, false);
                    return;
                }
                getPresenter().saveHardwareFile(body);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                getPresenter().onRequestFail(-2, false);
            }
        });
    }

    @Override
    public void upgradeHardware(byte[] updateByte) {
        // Sends a single packet; the presenter sends the next one only after the device answers
        // this one.
        bleManager.sendData(getDevice(), updateByte);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent deviceAnswerEvent) {
        // Only answers of data type 202 belong to the upgrade; their state flag is passed on as
        // the success of the last packet.
        int dataType = deviceAnswerEvent.getDataType();
        if (dataType == 202) {
            // 更新应答
            getPresenter().onSyncState(deviceAnswerEvent.isState());
        }
    }
}
