/*
 * Model for the album page; it adds nothing beyond passing the presenter to BaseModel.
 */
package com.braviza.haifit.ui.module.main.device.picture.album;

import com.braviza.haifit.ui.base.model.BaseModel;

public class PhoneAlbumModel extends BaseModel<PhoneAlbumContract.IPhoneAlbumPresenter>
        implements PhoneAlbumContract.IPhoneAlbumModel {

    PhoneAlbumModel(PhoneAlbumContract.IPhoneAlbumPresenter presenter) {
        super(presenter);
    }
}
