/*
 * Sends a dial to the watch one packet at a time, each only after the device accepts the one
 * before. `startSyncDial` builds the packet list. For a custom dial, the protocol builds it from
 * the edited image and its settings. For a market dial, the raw data is cut into 200-byte chunks,
 * and a stored or new `DialInfo` is marked type 3. Each accepted answer advances `syncIndex`.
 * After the last one, the old image file is deleted, the new info is saved and the view is told
 * the sync is done. `close` deletes the image of a dial that was never saved.
 */
package com.braviza.haifit.ui.module.main.device.morewatch.watchdownload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;
import com.braviza.haifit.utils.FileUtil;
import com.braviza.haifit.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class WatchDownloadPresenter extends BluetoothPresenter<WatchDownloadContract.IWatchDownloadView, WatchDownloadModel> implements WatchDownloadContract.IWatchDownloadPresenter {

    /**
     * Packets in send order; `syncIndex` points at the one waiting for an answer.
     */
    private List<byte[]> listImage;
    private int syncIndex;
    private static final int PACKAGE_LENGTH = 200;
    private DialInfo dialInfo;
    /**
     * Total byte count of the raw data, sent with every chunk.
     */
    private int length;


    WatchDownloadPresenter(WatchDownloadContract.IWatchDownloadView view) {
        super(view);
        listImage = new ArrayList<>();
    }

    @Override
    protected WatchDownloadModel initModel() {
        return new WatchDownloadModel(this);
    }

    void startSyncDial(DialDetails dialDetails, byte[] data, DialInfo dialInfo) {

        this.dialInfo = dialInfo;
        if (dialInfo != null) {
            //自定义同步
            int width = dialInfo.getWidth();
            int height = dialInfo.getHeight();
            Bitmap bitmap = ImageUtil.imageToBitmap(dialInfo.getEditImagePath(), width, height);
            // The protocol builds the custom-dial packets; any chunks from `data` are appended
            // after them.
            listImage = ProtocolAppToDevice.syncDial(dialInfo.getTimeLocation(), dialInfo.getTimeUpType(), dialInfo.getTimeDownType(), dialInfo.getTextColor(), width, height, bitmap);
        } else {
            this.dialInfo = getModel().queryDialInfo();
            if (this.dialInfo == null) {
                this.dialInfo = new DialInfo();
                this.dialInfo.setDeviceId(DeviceManager.getInstance().getDeviceId());
            }
            // The type set here decides which old image path `onSyncState` and `close` delete.
            this.dialInfo.setType(3);
            this.dialInfo.setSerial(-1);
            this.dialInfo.setCustomizeImagePath(dialDetails.getPreviewImg());
            this.dialInfo.setShape(dialDetails.getShape());
        }

        if (data != null) {
            length = data.length;
            //表盘数据进行拆包
            for (int i = 0; i < data.length / PACKAGE_LENGTH; i++) {
                byte[] temp = new byte[PACKAGE_LENGTH];
                System.arraycopy(data, i * PACKAGE_LENGTH, temp, 0, PACKAGE_LENGTH);
                listImage.add(temp);
            }
            if (data.length % PACKAGE_LENGTH != 0) {
                byte[] temp = new byte[data.length % PACKAGE_LENGTH];
                System.arraycopy(data, listImage.size() * PACKAGE_LENGTH, temp, 0, temp.length);
                listImage.add(temp);
            }
        }
        syncDial();
    }

    private void syncDial() {
        // type 2: custom dial, packets already carry their own header
        if (dialInfo.getType() == 2) {
            getModel().sendCmdSyncDial(listImage.get(syncIndex));

        } else {
            // Example: `syncIndex` 2 gives offset 400.
            int offset = syncIndex * PACKAGE_LENGTH;
            getModel().sendCmdSyncDial(length, offset, listImage.get(syncIndex));
        }

    }


    @Override
    public void onSyncState(boolean state) {
        // A `false` answer is ignored and nothing is resent, so the sync stops there.
        if (state) {
            // Progress counts the acknowledged packet. With 3 packets it reads 33, 66 and 100.
            getView().showSyncProgress((syncIndex + 1) * 100 / listImage.size());
            if (listImage.size() == syncIndex + 1) {
                // The stored row still holds the previous dial's image path, read here before it
                // is overwritten.
                DialInfo daoDialInfo = getModel().queryDialInfo();
                if (daoDialInfo != null) {
                    String oldPath = null;
                    if (dialInfo.getType() == 2) {
                        oldPath = daoDialInfo.getEditImagePath();
                    } else if (dialInfo.getType() == 3) {
                        oldPath = daoDialInfo.getCustomizeImagePath();
                    }
                    if (!TextUtils.isEmpty(oldPath)) {
                        FileUtil.deleteFile(oldPath);
                    }
                }
                getModel().keepDialInfo(dialInfo);
                // Cleared so that `close` does not delete the image just saved.
                dialInfo = null;
                getView().onSyncComplete();
            } else {
                syncIndex++;
                syncDial();
            }
        }
    }

    @Override
    public void close() {
        super.close();
        // Non-null here means the sync never finished, so the image of the unsaved dial is
        // deleted.
        if (dialInfo != null) {
            getModel().queryDialInfo();
            if (dialInfo.getType() == 2) {
                FileUtil.deleteFile(dialInfo.getEditImagePath());
            } else if (dialInfo.getType() == 3) {
                FileUtil.deleteFile(dialInfo.getCustomizeImagePath());
            }
        }
    }
}
