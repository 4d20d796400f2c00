/*
 * Runs the firmware update: after a version check it downloads the firmware image into the
 * external cache unless it is already there, then splits it into packets and sends them one at a
 * time, advancing only when the device confirms the previous packet. isDownloadFile and
 * isStartUpgrade coordinate the two flows, so an upgrade requested mid-download waits behind a
 * loading indicator and resumes or fails when the download ends. Failure paths delete the cached
 * file so the next attempt downloads it again.
 */
package com.braviza.haifit.ui.module.main.device.update;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.HardwareVersion;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class HardwareUpdatePresenter extends BluetoothPresenter<HardwareUpdateContract.IHardwareUpdateView, HardwareUpdateModel>
        implements HardwareUpdateContract.IHardwareUpdatePresenter {

    /**
     * Set when an upgrade was requested while the download was still running; cleared when the
     * download finishes or fails, which then continues or fails that upgrade.
     */
    private boolean isStartUpgrade;

    private boolean isDownloadFile;

    private HardwareVersion hardwareVersionInfo;

    private File file;

    private List<byte[]> listFileData;

    /**
     * Index of the packet awaiting the device's answer; reset to 0 when the device rejects one.
     */
    private int upgradeIndex;

    HardwareUpdatePresenter(HardwareUpdateContract.IHardwareUpdateView view) {
        super(view);
    }

    @Override
    protected HardwareUpdateModel initModel() {
        return new HardwareUpdateModel(this);
    }

    void getVersionInfo() {
        getModel().checkedUpdate();
    }

    @Override
    public void onCheckVersionResult(HardwareVersion hardwareVersionInfo, String current) {
        this.hardwareVersionInfo = hardwareVersionInfo;

        // An update flag of 0 means the device is current; any other value starts the download in
        // the background while the new version is shown.
        if (hardwareVersionInfo.getUpdateFlag() == 0) {
            //   当前是最新版本
            getView().showCurrentVersion();

        } else {
            getHardwareFile();
            getView().showNewVersion(hardwareVersionInfo.getVersion(), hardwareVersionInfo.getDescribe());
        }
    }

    /**
     * Needs a prior version result. The path is the external cache dir plus
     * ota/<watchId>/<version>.img, so version 1.2 gives 1.2.img, and getName drops any directory
     * part of the version string. An existing file is reused without downloading, so deleting it
     * is what triggers a fresh download.
     */
    void getHardwareFile() {
        Context context = HaiFitApplication.getAppInstance().getApplicationContext();
        String childDir = "ota/" + DeviceManager.getInstance().getWatchId();
        String fileName = new File(hardwareVersionInfo.getVersion() + ".img").getName();
        file = new File(context.getExternalCacheDir().getAbsolutePath() + "/" + childDir + "/" + fileName);
        if (!file.exists()) {
            isDownloadFile = true;
            file = FileUtil.createFile(context, childDir, fileName);
            getModel().getHardWareFile(hardwareVersionInfo.getFilePath());
        }
    }

    @Override
    public void saveHardwareFile(ResponseBody responseBody) {
        //  下载完成，写入数据
        InputStream inputStream = responseBody.byteStream();
        DataOutputStream outputStream = FileUtil.getDataOutputStream(file);
        // A null stream means the file could not be opened; the body is then closed and the
        // loading dismissed without writing anything.
        if (outputStream != null) {
            try {
                byte[] temp = new byte[1024];
                int len;
                while ((len = inputStream.read(temp)) != -1) {
                    outputStream.write(temp, 0, len);
                }
            } catch (IOException e) {
                getView().dismissLoading();
                e.printStackTrace();
                //  下载中断，删除不完整的文件，升级时重新下载
                Logger.d("删除失败的文件：" + file.delete());
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs whether or not the copy succeeded, so a waiting upgrade request resumes; a
                // file deleted after an IOException then makes fileToByte return null and the
                // upgrade fail.
                isDownloadFile = false;
                if (isStartUpgrade) {
                    isStartUpgrade = false;
                    startUpgrade();
                }
            }
        } else {
            responseBody.close();
            getView().dismissLoading();
        }

    }

    @Override
    public void onRequestFail(int failType, boolean showMessage) {
        super.onRequestFail(failType, showMessage);
        // Failure type -2 marks a failed download: the partial file is removed and a waiting
        // upgrade request becomes a failure message.
        if (failType == -2) {
            isDownloadFile = false;
            Logger.d("删除失败的文件：" + file.delete());
            if (isStartUpgrade) {
                isStartUpgrade = false;
                getView().showUpgradeFailed();
            }
        }
    }

    void startUpgrade() {
        // While downloading, the request is parked and later replayed by saveHardwareFile or
        // failed by onRequestFail.
        if (isDownloadFile) {
            //   文件正在下载，准备升级，显示loading
            getView().showLoading(R.string.loading);
            isStartUpgrade = true;

        } else {
            byte[] upgradeContent = fileToByte();
            if (upgradeContent == null) {
                //  无法读取下载的文件，删除文件，提示升级失败
                Logger.d("删除失败的文件：" + file.delete());
                getView().showUpgradeFailed();
                return;
            }

            // 如果拆包失败，删除文件，提示更新失败
            listFileData = ProtocolAppToDevice.otaUpgrade(upgradeContent);
            if (listFileData == null) {
                Logger.d("删除失败的文件：" + file.delete());
                getView().showUpgradeFailed();
                return;
            }
            // The loading shown while the file was still downloading gives way to the progress.
            getView().dismissLoading();
            getView().showStartUpgrade();
            // Sends the packet at upgradeIndex; later packets follow from onSyncState as each one
            // is confirmed.
            getModel().upgradeHardware(listFileData.get(upgradeIndex));
        }
    }

    /**
     * Reads the whole image into memory in 1000-byte chunks; returns null if the file is missing
     * or unreadable.
     */
    private byte[] fileToByte() {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1000);
            byte[] tmp = new byte[1000];
            int n = 0;
            while ((n = inputStream.read(tmp)) != -1) {
                outputStream.write(tmp, 0, n);
            }
            outputStream.close();
            return outputStream.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called for each device answer to the packet at upgradeIndex. On success, progress counts
     * that packet as done, so the first of 3 packets gives (0+1)*100/3 = 33.33; the last packet
     * completes the upgrade, and otherwise the next one is sent. On failure the index returns to 0
     * and the file is deleted, so a retry downloads again and sends from the first packet.
     */
    @Override
    public void onSyncState(boolean success) {
        //  升级成功，更新进度，若失败，则删除文件重新下载
        if (success) {
            //  更新进度条
            double progress = (upgradeIndex + 1) * 100.00 / listFileData.size();
            getView().showSyncProgress(progress);
            //  是最后一个包，升级完成
            if (upgradeIndex == listFileData.size() - 1) {
                getView().onSyncComplete();

            } else {
                upgradeIndex++;
                //  更新剩下的包
                getModel().upgradeHardware(listFileData.get(upgradeIndex));
            }
        } else {
            //  提示升级失败
            upgradeIndex = 0;
            Logger.d("删除失败的文件：" + file.delete());
            getView().showUpgradeFailed();
        }
    }
}
