/*
 * Sends an edited watch-face layout to the connected device and saves it locally only after the
 * device confirms it. sendSyncDial keeps the DialInfo and starts listening for events before it
 * writes the command. onDeviceAnswer then handles the device's reply. It stops listening, stores
 * the layout against the current device id, and reports the result to the presenter.
 * sendRecoverDial uses the same path with default values.
 */
package com.braviza.haifit.ui.module.main.device.editwatch;

import android.graphics.Color;
import android.text.TextUtils;

import com.braviza.haifit.data.greendao.DialInfoDao;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.model.BluetoothModel;
import com.braviza.haifit.utils.FileUtil;
import com.braviza.haifit.utils.ImageUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class WatchEditModel extends BluetoothModel<WatchEditContract.IWatchEditPresenter> implements WatchEditContract.IWatchEditModel {

    /**
     * greenDAO access to the per-device dial table, taken from the shared session.
     */
    private DialInfoDao dialInfoDao;
    /**
     * Layout from the last sendSyncDial call. onDeviceAnswer saves it, so a sync must come before
     * the answer arrives.
     */
    private DialInfo dialInfo;

    WatchEditModel(WatchEditContract.IWatchEditPresenter watchEditPresenter) {
        super(watchEditPresenter);
        dialInfoDao = daoSession.getDialInfoDao();
    }

    /**
     * Returns the one saved layout for the current device, or null if none exists. Clearing the
     * session cache first makes this a fresh database read rather than a cached entity. greenDAO's
     * unique() throws if more than one row matches.
     */
    DialInfo queryDialInfo() {
        daoSession.clear();
        long deviceId = DeviceManager.getInstance().getDeviceId();
        WhereCondition eq = DialInfoDao.Properties.DeviceId.eq(deviceId);
        return dialInfoDao.queryBuilder().where(eq).unique();
    }

    @Override
    public void sendSyncDial(DialInfo dialInfo) {
        // Registering before sending means the answer can't arrive before a subscriber exists.
        registerEventBus();
        this.dialInfo = dialInfo;

        // The last protocol argument is 1 when no custom image path is set and 0 when one is. For
        // example, an empty path sends 1.
        boolean noImage = TextUtils.isEmpty(dialInfo.getEditImagePath());

        byte[] syncDial = ProtocolAppToDevice.syncDial(dialInfo.getTimeLocation(),
                dialInfo.getTimeUpType(), dialInfo.getTimeDownType(), dialInfo.getTextColor(),
                noImage ? 1 : 0);

        bleManager.sendData(getDevice(), syncDial);
    }

    @Override
    public void sendRecoverDial(DialInfo dialInfo) {
        // Defaults are written into the caller's object, so the presenter's DialInfo changes too.
        dialInfo.setTimeLocation(0);
        dialInfo.setTimeUpType(0);
        dialInfo.setTimeDownType(0);
        dialInfo.setTextColor(Color.WHITE);
        dialInfo.setEditImagePath("");

        sendSyncDial(dialInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent event) {
        // 131: device answer to the dial sync command
        if (event.getDataType() != 131) {
            return;
        }

        // Unsubscribes on any answer of this type, so each sync handles at most one reply.
        unregisterEventBus();

        // A layout the device rejected is not saved.
        if (!event.isState()) {
            getPresenter().onSyncState(false);
            return;
        }

        DialInfo saveDialInfo = queryDialInfo();
        if (saveDialInfo != null) {
            String oldImagePath = saveDialInfo.getEditImagePath();
            // The old image file is deleted only when the new layout has no image. This means a
            // recover or an image-less sync removes the stale picture.
            if (ImageUtil.checkImageExist(oldImagePath) && TextUtils.isEmpty(dialInfo.getEditImagePath())) {
                // noinspection ResultOfMethodCallIgnored
                FileUtil.deleteFile(oldImagePath);
            }
        }

        dialInfo.setDeviceId(DeviceManager.getInstance().getDeviceId());
        // Insert or replace keeps one row per device across repeated syncs.
        dialInfoDao.insertOrReplace(dialInfo);

        getPresenter().onSyncState(event.isState());
    }
}
