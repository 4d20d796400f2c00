/*
 * Network and database access for the dial market. getDialList runs the list request on a new
 * thread and passes the list to the presenter on the main thread. downDialImage and getDialFile
 * enqueue a Retrofit download. They differ only in which presenter callback receives the body.
 * Each failure in either download reports code -1 to the presenter.
 */
package com.braviza.haifit.ui.module.main.device.morewatch;

import androidx.annotation.NonNull;

import com.braviza.haifit.api.ApiObserver;
import com.braviza.haifit.data.greendao.DialInfoDao;
import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchMarketModel extends BaseModel<WatchMarketContract.IWatchMarketPresenter> implements WatchMarketContract.IWatchMarketModel {

    private DialInfoDao dialInfoDao;

    WatchMarketModel(WatchMarketContract.IWatchMarketPresenter watchMarketPresenter) {
        super(watchMarketPresenter);
        dialInfoDao = daoSession.getDialInfoDao();
    }

    /**
     * Same fresh-read query as the editor model: clearing the session cache bypasses cached
     * entities. It returns null when the device has no saved layout.
     */
    DialInfo queryDialInfo() {
        daoSession.clear();
        long deviceId = DeviceManager.getInstance().getDeviceId();
        WhereCondition eq = DialInfoDao.Properties.DeviceId.eq(deviceId);
        return dialInfoDao.queryBuilder().where(eq).unique();
    }

    @Override
    public void getDialList(int page, int pageSize, String watchId) {
        String accessToken = UserManager.getInstance().getAccessToken();
        // The request sends page and pageSize as strings. It is subscribed on a new thread, and
        // results are delivered on the Android main thread.
        baseApi.getDialList(accessToken, String.valueOf(page), String.valueOf(pageSize), watchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<List<DialDetails>>(this) {

                    @Override
                    protected void saveResult(List<DialDetails> dialList) {
                        WatchMarketModel.this.getPresenter().setDialList(dialList);
                    }

                });
    }

    @Override
    public void downDialImage(String url) {
        baseApi.downloadFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Retrofit leaves the body null for non-2xx responses, so HTTP errors take this
                // branch. They are reported with the tips flag true.
                if (response.body() == null) {
                    getPresenter().onRequestFail(-1, true);
                    return;
                }
                getPresenter().savePreviewImg(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Transport failures report the same code with the tips flag false.
                getPresenter().onRequestFail(-1, false);
            }
        });
    }

    @Override
    public void getDialFile(String url) {
        baseApi.downloadFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Same null-body handling as downDialImage: an HTTP error or empty body becomes
                // code -1 with tips.
                if (response.body() == null) {
                    getPresenter().onRequestFail(-1, true);
                    return;
                }
                // Only a non-null body reaches the presenter, so onDialFile can read it without a
                // null check.
                getPresenter().onDialFile(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                getPresenter().onRequestFail(-1, false);
            }
        });
    }

}
