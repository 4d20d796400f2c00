/*
 * Presenter for the album page; it only creates a PhoneAlbumModel bound to itself and adds no
 * behaviour beyond BasePresenter.
 */
package com.braviza.haifit.ui.module.main.device.picture.album;

import com.braviza.haifit.ui.base.presenter.BasePresenter;

public class PhoneAlbumPresenter extends BasePresenter<PhoneAlbumContract.IPhoneAlbumView, PhoneAlbumModel>
        implements PhoneAlbumContract.IPhoneAlbumPresenter {

    PhoneAlbumPresenter(PhoneAlbumContract.IPhoneAlbumView view) {
        super(view);
    }

    @Override
    protected PhoneAlbumModel initModel() {
        return new PhoneAlbumModel(this);
    }
}
