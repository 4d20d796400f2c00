/*
 * Presenter for the basic person-info screen, sitting between the view and PersonInfoModel. It
 * starts loads and saves behind a loading indicator and turns the model's callbacks into view
 * updates. It caches the last loaded UserInfo, a pending avatar path and the unit setting. An
 * avatar chosen before the profile has loaded is remembered and a profile load is started instead;
 * the upload then begins when the first non-null profile arrives.
 */
package com.braviza.haifit.ui.module.account.verify.personinfo;

import android.text.TextUtils;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.ui.base.presenter.BasePresenter;

/**
 * 功能描述：基本信息
 */

public class PersonInfoPresenter
    extends BasePresenter<PersonInfoContract.IPersonInfoView, PersonInfoModel>
    implements PersonInfoContract.IPersonInfoPresenter {
  /**
   * Null until the first non-null profile arrives; it decides whether an avatar upload has to
   * wait.
   */
  private UserInfo userInfo;
  private String headPath;
  private UnitSetting unitSetting;

  PersonInfoPresenter(PersonInfoContract.IPersonInfoView view) {
    super(view);
  }

  @Override
  protected PersonInfoModel initModel() {
    return new PersonInfoModel(this);
  }

  /**
   * 获取用户信息
   */
  void getUserInfo() {
    getView().showLoading(R.string.loading);
    getModel().getPersonInfo();
  }

  /**
   * 获取用户信息的结果回调
   *
   * @param userInfo {@link UserInfo}
   */
  @Override
  public void onGetPersonInfoResult(UserInfo userInfo) {
    getView().dismissLoading();
    // A null result still dismisses the loading indicator but leaves the cached profile and the
    // view unchanged.
    if (userInfo == null) {
      return;
    }
    //如果资料首次加载前已选择了头像，就上传头像
    if (this.userInfo == null && !TextUtils.isEmpty(headPath)) {
      getModel().upHeadPortrait(headPath);
    }
    this.userInfo = userInfo;
    getView().getPersonInfoSuccess(userInfo);
  }

  /**
   * 上传头像
   *
   * @param headPath 头像绝对路径
   */
  void uploadHead(String headPath) {
    this.headPath = headPath;
    // With no profile yet, the upload is deferred until onGetPersonInfoResult runs.
    if (userInfo == null) {
      getModel().getPersonInfo();
      return;
    }
    getModel().upHeadPortrait(headPath);
  }

  /**
   * 头像上传成功
   *
   * @param imgPath 头像路径
   */
  @Override
  public void uploadImageResult(String imgPath) {
    // kept, so that the next save sends the new avatar
    userInfo.setHeadPath(imgPath);
    getView().showUploadImageSuccess(imgPath);
  }

  /**
   * 保存用户信息
   *
   * @param userInfo {@link UserInfo}
   */
  void keepPersonInfo(UserInfo userInfo) {
    getView().showLoading(R.string.loading);
    getModel().keepPersonInfo(userInfo);
  }

  /**
   * 保存用户信息的结果回调
   */
  @Override
  public void onKeepPersonInfoResult() {
    getView().dismissLoading();
    // The view is refreshed with the cached profile, not with the object that was just saved.
    getView().getPersonInfoSuccess(userInfo);
    getView().keepPersonInfoSuccess();
  }

  @Override
  public void onUnitSetting(UnitSetting unitSetting) {
    // A missing setting becomes a default UnitSetting, so the unit getters below never dereference
    // null once this has run.
    if (unitSetting == null) {
      unitSetting = new UnitSetting();
    }
    this.unitSetting = unitSetting;
  }

  int getDistanceUnit() {
    // Requires that onUnitSetting has already run; getPersonInfo calls it before its network
    // request.
    return unitSetting.getDistanceUnit();
  }

  int getWeightUnit() {
    return unitSetting.getWeightUnit();
  }
}
