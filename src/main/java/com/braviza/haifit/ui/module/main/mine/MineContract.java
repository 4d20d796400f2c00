/*
 * Declares the three roles of the personal page's model-view-presenter split. The model fetches
 * user info and version data, the presenter receives those results, and the view shows the name,
 * avatar and update state.
 */
package com.braviza.haifit.ui.module.main.mine;

import com.braviza.haifit.entity.AppVersionInfo;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.ui.base.contract.BaseContract;

public interface MineContract {
    interface IMineModel{
        void getPersonInfo();
        void checkAppVersion(String appName,String curVersion);
    }

    interface IMinePresenter extends BaseContract.IBasePresenter{
        void onGetPersonInfoResult(UserInfo info);

        void onAppVersionInfoResult(AppVersionInfo info);
    }

    interface IMineView extends BaseContract.IBaseView{
        void getPersonInfoSuccess(String name,String headUrl);

        void showAppVersionInfo(AppVersionInfo info);
    }
}
