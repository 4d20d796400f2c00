/*
 * Data layer for the person-info screen. It reads the unit setting and user records from the local
 * greenDAO store, calls the remote user API on a new thread, and reports results to the presenter
 * on the Android main thread. getPersonInfo fetches the remote profile, fills a blank name with
 * the app name, saves it and makes sure a target-step record exists; on an error code it falls
 * back to the locally stored user. upHeadPortrait uploads an image, records the returned URL
 * locally and then saves the whole profile remotely. keepPersonInfo saves a profile and, when a
 * device is connected, also sends it over Bluetooth.
 */
package com.braviza.haifit.ui.module.account.verify.personinfo;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.R;
import com.braviza.haifit.api.ApiConsumer;
import com.braviza.haifit.api.ApiObserver;
import com.braviza.haifit.data.greendao.TargetInfoDao;
import com.braviza.haifit.data.greendao.UnitSettingDao;
import com.braviza.haifit.data.greendao.UserInfoDao;
import com.braviza.haifit.entity.ResponseContent;
import com.braviza.haifit.entity.device.TargetInfo;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.model.BluetoothModel;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.utils.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class PersonInfoModel extends BluetoothModel<PersonInfoContract.IPersonInfoPresenter>
    implements PersonInfoContract.IPersonInfoModel {
  /**
   * Token, user id and device id are read once in the constructor, so this instance does not see a
   * later login or device change.
   */
  private String accessToken;
  private long userId;
  private UserInfoDao userInfoDao;
  private String appName;
  private long deviceId;

  PersonInfoModel(PersonInfoContract.IPersonInfoPresenter presenter) {
    super(presenter);
    accessToken = UserManager.getInstance().getAccessToken();
    userId = UserManager.getInstance().getUserId();
    userInfoDao = daoSession.getUserInfoDao();
    deviceId = DeviceManager.getInstance().getDeviceId();
    // Used as the fallback display name for a user who has none.
    appName = HaiFitApplication.getAppInstance()
        .getApplicationContext()
        .getString(R.string.app_name);
  }

  @Override
  public void getPersonInfo() {
    UnitSettingDao unitSettingDao = daoSession.getUnitSettingDao();
    WhereCondition condition = UnitSettingDao.Properties.DeviceId.eq(deviceId);
    // unique() gives null when no row matches this device; the presenter replaces null with a
    // default UnitSetting.
    UnitSetting unitSetting = unitSettingDao.queryBuilder().where(condition).unique();
    // Reported before the network call starts, so the unit getters are usable while the profile is
    // still loading.
    getPresenter().onUnitSetting(unitSetting);
    baseApi.getUserInfo(accessToken)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<UserInfo>(this) {
          @Override
          protected void saveResult(UserInfo userInfo) {
            if (TextUtils.isEmpty(userInfo.getName())) {
              userInfo.setName(appName);
            }
            // insertOrReplace overwrites any stored row with the same key, so the local copy
            // always mirrors the latest server profile.
            userInfoDao.insertOrReplace(userInfo);
            TargetInfoDao targetInfoDao = daoSession.getTargetInfoDao();
            WhereCondition whereCondition = TargetInfoDao.Properties.UserId.eq(userId);
            TargetInfo targetInfo = targetInfoDao.queryBuilder().where(whereCondition).unique();
            // An existing target record is left as it is; only a missing one is seeded from the
            // server's target steps, so a goal already stored locally is not overwritten.
            if (targetInfo == null) {
              targetInfo = new TargetInfo();
              targetInfo.setStepNumber(Integer.valueOf(userInfo.getTargetSteps()));
            }
            // The user id is set in both branches, so the saved record belongs to the logged-in
            // user.
            targetInfo.setUserId(userId);
            targetInfoDao.insertOrReplace(targetInfo);
            getPresenter().onGetPersonInfoResult(userInfo);
          }

          @Override
          protected void errorCode(int code) {
            super.errorCode(code);
            //查询本地的用户信息
            UserInfo userInfo = queryUserInfo();
            getPresenter().onGetPersonInfoResult(userInfo);
          }
        });
  }

  private UserInfo queryUserInfo() {
    WhereCondition condition = UserInfoDao.Properties.UserId.eq(userId);
    // unique() returns at most one row for this user id, or null when none is stored.
    return userInfoDao.queryBuilder().where(condition).unique();
  }

  @Override
  public void upHeadPortrait(String headPath) {
    File file = new File(headPath);
    RequestBody requestBody = RequestBody.create(MediaType.parse("form-data"), file);
    MultipartBody.Part body =
        MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    baseApi.uploadHeaderImg(accessToken, body)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new ApiConsumer<Map<String, String>>() {
          @Override
          public void result(Map<String, String> content) {
            String imgPath = content.get("fileUrl");
            getPresenter().uploadImageResult(imgPath);
          }
        })
        .observeOn(Schedulers.newThread())
        .flatMap(content -> {
          // Only a zero code goes on to the profile save. Any other code is passed downstream as a
          // ResponseContent with the same code and message, so the final observer sees the
          // original upload failure.
          if (content.getCode() == 0) {
            Map<String, String> data = content.getData();
            String fileUrl = data.get("fileUrl");
            //获取本地用户信息
            UserInfo userInfo = queryUserInfo();
            // With no local user, a new record holding only the user id is created, so the profile
            // that gets saved carries little more than the id and the head path.
            if (userInfo == null) {
              userInfo = new UserInfo();
              userInfo.setUserId(userId);
            }
            //如果原来的图片路径为空，或与现在的图片路径不相同，就更新本地头像路径
            String imgPath = userInfo.getHeadPath();
            if (TextUtils.isEmpty(imgPath) || !imgPath.equals(fileUrl)) {
              userInfo.setHeadPath(fileUrl);
              userInfoDao.insertOrReplace(userInfo);
            }
            String json = JsonUtils.classToJson(userInfo);
            // The whole local profile is sent in a second request, not just the avatar URL.
            return baseApi.keepUserInfo(accessToken, getBody(json));
          }
          return Observable.just(new ResponseContent<String>(content.getCode(), content.getMsg()));
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<String>(this) {
          @Override
          protected void saveResult(String s) {
            getPresenter().onRequestSuccess();
          }
        });
  }

  @Override
  public void keepPersonInfo(final UserInfo userInfo) {
    String json = JsonUtils.classToJson(userInfo);
    baseApi.keepUserInfo(accessToken, getBody(json))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<String>(this) {
          @Override
          protected void saveResult(String s) {
            // The presenter is notified before the local save and the Bluetooth send; the local
            // save happens only after the server accepts the profile.
            getPresenter().onKeepPersonInfoResult();
            userInfoDao.insertOrReplace(userInfo);
            // The profile goes to the device only when one is connected; otherwise only the server
            // and local store are updated.
            if (isConnectDevice()) {
              sendCmdUserInfo(userInfo);
            }
          }

          @Override
          protected void errorCode(int code) {
            super.errorCode(code);
            // On failure the stored profile is reloaded, so the screen goes back to the last saved
            // values.
            UserInfo userInfo = queryUserInfo();
            getPresenter().onGetPersonInfoResult(userInfo);
          }
        });
  }

  private void sendCmdUserInfo(UserInfo userInfo) {
    String date = DateUtils.getCurrentDate("yyyy");
    // The age sent is the current four-digit year minus getAge() parsed as an integer.
    int age = Integer.parseInt(date) - Integer.valueOf(userInfo.getAge());
    String height = userInfo.getHeight();
    // Height is cut at the first dot, so "175.5" becomes "175" before it is parsed as an integer.
    int pot = height.indexOf(".");
    if (pot != -1) {
      height = height.substring(0, pot);
    }
    // The user id is narrowed to int, and the final argument is always 0.
    byte[] bytes = ProtocolAppToDevice.userInfo((int) userInfo.getUserId(),
        Integer.valueOf(userInfo.getGender()), age, Integer.valueOf(height),
        Integer.valueOf(userInfo.getWeight()), 0);
    bleManager.sendData(getDevice(), bytes);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeviceAnswer(DeviceAnswerEvent event) {
    int dataType = event.getDataType();
    // Only answers of this data type are handled, and only by logging the send state.
    if (dataType == 102) {
      boolean state = event.isState();
      Logger.d("发送用户信息:" + state);
    }
  }
}
