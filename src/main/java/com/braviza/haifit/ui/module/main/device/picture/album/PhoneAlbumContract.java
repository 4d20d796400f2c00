package com.braviza.haifit.ui.module.main.device.picture.album;

import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Contract for the album page. The view, presenter and model interfaces declare no members
 * beyond their bases.
 */
public interface PhoneAlbumContract {
    interface IPhoneAlbumView extends BaseContract.IBaseView {
    }

    interface IPhoneAlbumPresenter extends BaseContract.IBasePresenter {
    }

    interface IPhoneAlbumModel {
    }
}
