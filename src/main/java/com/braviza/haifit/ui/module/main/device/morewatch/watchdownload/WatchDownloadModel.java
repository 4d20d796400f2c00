/*
 * Bluetooth side of the dial sync. It sends packets to the connected device through `bleManager`
 * and reads and writes the device's `DialInfo` row with greenDAO. It forwards device answers of
 * one type to the presenter as sync state. Answers arrive through EventBus on the main thread.
 */
package com.braviza.haifit.ui.module.main.device.morewatch.watchdownload;

import com.braviza.haifit.data.greendao.DialInfoDao;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class WatchDownloadModel extends BluetoothModel<WatchDownloadContract.IWatchDownloadPresenter> implements WatchDownloadContract.IWatchDownloadModel {

    private DialInfoDao dialInfoDao;

    WatchDownloadModel(WatchDownloadContract.IWatchDownloadPresenter iWatchDownloadPresenter) {
        super(iWatchDownloadPresenter);
        dialInfoDao = daoSession.getDialInfoDao();
    }

    DialInfo queryDialInfo() {
        //清除缓存，以保证能查询最近的数据
        daoSession.clear();
        long deviceId = DeviceManager.getInstance().getDeviceId();
        WhereCondition condition = DialInfoDao.Properties.DeviceId.eq(deviceId);
        // `unique()` gives null when no row matches and throws if more than one matches.
        return dialInfoDao.queryBuilder().where(condition).unique();
    }

    @Override
    public void sendCmdSyncDial(byte[] data) {
        // Sent unchanged, so the caller supplies the full packet.
        bleManager.sendData(getDevice(), data);
    }

    @Override
    public void sendCmdSyncDial(int length, int offset, byte[] data) {
        // The protocol adds the total length and this chunk's offset around the data.
        byte[] bytes = ProtocolAppToDevice.syncDial(length, offset, data);
        bleManager.sendData(getDevice(), bytes);
    }

    @Override
    public void keepDialInfo(DialInfo dialInfo) {
        // A row with the same key is overwritten, not duplicated.
        dialInfoDao.insertOrReplace(dialInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent deviceAnswerEvent) {
        int dataType = deviceAnswerEvent.getDataType();
        // Only answers of type 131 are forwarded; all other types are ignored here.
        if (dataType == 131) {
            //表盘同步状态
            getPresenter().onSyncState(deviceAnswerEvent.isState());
        }
    }
}
