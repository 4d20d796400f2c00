/*
 * Sits between MineFragment and MineModel. It decides whether user info comes from the server or
 * the local cache, drops null results, and passes the name and avatar path, or the version info,
 * on to the view. The model is created in initModel and calls back through the IMinePresenter
 * methods.
 */
package com.braviza.haifit.ui.module.main.mine;

import android.content.Context;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.AppVersionInfo;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.utils.Utils;

public class MinePresenter extends BasePresenter<MineContract.IMineView,MineModel> implements MineContract.IMinePresenter {
    MinePresenter(MineContract.IMineView view) {
        super(view);
    }

    @Override
    protected MineModel initModel() {
        return new MineModel(this);
    }

    /**
     * When fromServer is true, the server is always asked. When it is false, the cached row is
     * read first and the server is asked only if no row is stored.
     */
    void getUserInfo(boolean fromServer){
        if(fromServer){
            getModel().getPersonInfo();
        }else {
            UserInfo userInfo = getModel().queryUserInfo();
            if(userInfo==null){
                getModel().getPersonInfo();
            }else {
                onGetPersonInfoResult(userInfo);
            }
        }
    }

    @Override
    public void onGetPersonInfoResult(UserInfo userInfo) {
        // A null value comes from the model's failure path when no row is cached. In that case the
        // view keeps what it already shows.
        if(userInfo==null){
            return;
        }
        getView().getPersonInfoSuccess(userInfo.getName(),userInfo.getHeadPath());
    }

    void  checkAppVersion(Context context) {
        // The loading indicator the fragment showed is dismissed here, as the request starts, and
        // not when the result arrives.
        getView().dismissLoading();
        String appName = context.getString(R.string.app_name);
        String curVersion = Utils.getVersionName(context);
        getModel().checkAppVersion(appName,curVersion);
    }

    @Override
    public void onAppVersionInfoResult(AppVersionInfo versionInfo) {
        getView().showAppVersionInfo(versionInfo);
    }
}
