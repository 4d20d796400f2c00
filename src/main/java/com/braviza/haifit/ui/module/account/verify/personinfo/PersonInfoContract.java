package com.braviza.haifit.ui.module.account.verify.personinfo;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Contract of the interface layer, presenter layer and viewer layer about person information
 */
public interface PersonInfoContract {

    /**
     * interface about viewer layer when presenter layer refresh or update the data
     */
    interface IPersonInfoView extends BaseContract.IBaseView {
        /**
         * success to obtain the user information
         */
        void getPersonInfoSuccess(UserInfo info);

        /**
         * success to upload image
         */
        void showUploadImageSuccess(String imagePath);

        /**
         * success to save information
         */
        void keepPersonInfoSuccess();
    }

    /**
     * Presenter layer interface when getting data from viewer layer
     */
    interface IPersonInfoPresenter extends BaseContract.IBasePresenter {
        /**
         * result of getting the user information
         */
        void onGetPersonInfoResult(UserInfo info);

        /**
         * result of uploading the image
         */
        void uploadImageResult(String imagePath);

        /**
         * result of saving the user information
         */
        void onKeepPersonInfoResult();

        /**
         * Carries the unit setting into the presenter. The fragment shows height and weight in the
         * units the presenter reports: distance 0 means centimetres, weight 0 means kilograms, 1
         * means pounds, and any other weight value means stones.
         */
        void onUnitSetting(UnitSetting setting);
    }

    /**
     * Interface layer of invoking server interface
     */
    interface IPersonInfoModel {
        /**
         * user information
         */
        void getPersonInfo();

        /**
         * save user information
         */
        void keepPersonInfo(UserInfo info);

        /**
         * upload avatar
         */
        void upHeadPortrait(String imagePath);
    }

}
