/*
 * The data source for the personal page. It fetches the user's profile and the version info from
 * the server on a new thread and delivers the results to the presenter on the main thread. It also
 * caches the profile and the step target in greenDAO tables, keyed by the user id. A successful
 * profile fetch replaces the stored user row and step target, while a failed one falls back to the
 * stored row. userId is read once in the constructor and is used for every query after that.
 */
package com.braviza.haifit.ui.module.main.mine;

import android.text.TextUtils;

import com.braviza.haifit.R;
import com.braviza.haifit.api.ApiObserver;
import com.braviza.haifit.data.greendao.TargetInfoDao;
import com.braviza.haifit.data.greendao.UserInfoDao;
import com.braviza.haifit.entity.AppVersionInfo;
import com.braviza.haifit.entity.device.TargetInfo;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.model.BaseModel;
import com.braviza.haifit.ui.module.application.HaiFitApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.query.WhereCondition;

public class MineModel extends BaseModel<MineContract.IMinePresenter> implements MineContract.IMineModel {
    private long userId;
    private UserInfoDao userInfoDao;
    private TargetInfoDao targetInfoDao;
    /**
     * The fallback display name, taken from the app_name string resource.
     */
    private String appName;

    MineModel(MineContract.IMinePresenter presenter) {
        super(presenter);
        // Read once here. Every later query uses this value, even if the current user changes
        // afterwards.
        userId = UserManager.getInstance().getUserId();
        userInfoDao = daoSession.getUserInfoDao();

        targetInfoDao = daoSession.getTargetInfoDao();
        appName = HaiFitApplication.getAppInstance().getApplicationContext().getString(R.string.app_name);

    }

    @Override
    public void getPersonInfo() {
        String accessToken = UserManager.getInstance().getAccessToken();
        baseApi.getUserInfo(accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<UserInfo>(this) {
                    @Override
                    protected void saveResult(UserInfo userInfo) {
                        String name = userInfo.getName();
                        // An empty or null name is replaced by the app name before saving, so both
                        // the stored row and the shown name carry it.
                        if(TextUtils.isEmpty(name)){
                            userInfo.setName(appName);
                        }
                        userInfoDao.insertOrReplace(userInfo);
                        // The profile's step target is copied into this user's TargetInfo row.
                        updateTargetStep(Integer.valueOf(userInfo.getTargetSteps()));

                        // The presenter is called after both database writes, so the stored rows
                        // are already up to date when the view refreshes.
                        getPresenter().onGetPersonInfoResult(userInfo);
                    }

                    // On failure the stored row is used instead. It may be null, which the
                    // presenter ignores. A user with no step target row gets 10000.
                    @Override
                    protected void errorCode(int errorCode) {
                        super.errorCode(errorCode);
                        //从数据库中查询
                        UserInfo userInfo = queryUserInfo();
                        getPresenter().onGetPersonInfoResult(userInfo);
                        if (targetInfoDao.queryBuilder().where(TargetInfoDao.Properties.UserId.eq(userId)).unique() == null) {
                            updateTargetStep(10000);
                        }
                    }
                });
    }

    @Override
    public void checkAppVersion(String appName, String curVersion) {
        baseApi.checkAppVersion(UserManager.getInstance().getAccessToken(),appName,curVersion,2)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<AppVersionInfo>(this) {
                    @Override
                    protected void saveResult(AppVersionInfo result) {
                        getPresenter().onAppVersionInfoResult(result);
                    }

                    @Override
                    protected void errorCode(int code) {
                        // Unlike getPersonInfo, this failure path does not call super.errorCode
                        // and reports straight to the presenter's onRequestFail.
                        getPresenter().onRequestFail(code,false);
                    }
                });

    }

    /**
     * Inserts or updates a row. It looks up this user's TargetInfo row with unique(), creates one
     * carrying the user id if none exists, sets the step count and writes it with insertOrReplace.
     * For example, with no row and a value of 10000, a new row holding userId and 10000 is stored.
     * unique() throws if more than one row matches.
     */
    private void updateTargetStep(int stepNumber){
        WhereCondition condition = TargetInfoDao.Properties.UserId.eq(userId);
        TargetInfo targetInfo = targetInfoDao.queryBuilder().where(condition).unique();
        if(targetInfo==null){
            targetInfo = new TargetInfo();
            targetInfo.setUserId(userId);
        }
        targetInfo.setStepNumber(stepNumber);
        targetInfoDao.insertOrReplace(targetInfo);
    }

    /**
     * Package-private so the presenter can read the cached row. It returns null when nothing is
     * stored for userId.
     */
    UserInfo queryUserInfo(){
        WhereCondition condition = UserInfoDao.Properties.UserId.eq(userId);
        return userInfoDao.queryBuilder().where(condition).unique();
    }
}
