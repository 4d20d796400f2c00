/*
 * Presenter for the watch-face editor. It loads or creates the device's DialInfo and applies the
 * user's edits to it. It prepares the custom image file and triggers sync or recover through the
 * model. The shared dialInfo field must first be set by getLocalDialInfo, because every setter and
 * getImage dereference it. After a successful recover, onSyncState reloads the saved row and shows
 * it. Any other success ends the edit.
 */
package com.braviza.haifit.ui.module.main.device.editwatch;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.utils.FileUtil;
import com.braviza.haifit.utils.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WatchEditPresenter extends BluetoothPresenter<WatchEditContract.IWatchEditView, WatchEditModel> implements WatchEditContract.IWatchEditPresenter {

    private DialInfo dialInfo;
    /**
     * True once setImage has supplied a new image path. checkImage clears it when that file is
     * missing.
     */
    private boolean isUpdateImage;
    /**
     * Tells onSyncState whether the answer it receives belongs to a recover or a normal sync.
     */
    private boolean isRecoverDial;

    WatchEditPresenter(WatchEditContract.IWatchEditView iWatchEditView) {
        super(iWatchEditView);
    }

    @Override
    protected WatchEditModel initModel() {
        return new WatchEditModel(this);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * dialSize must look like "240*240". Splitting on the escaped '*' gives width 240 and height
     * 240. Input without '*' or with non-numeric parts throws. The saved layout is reused when one
     * exists. Otherwise a new one bound to the current device is created. The size, shape, type 2
     * and order are then overwritten each time.
     */
    void getLocalDialInfo(String dialSize, int dialShape, int dialOrder) {
        String[] size = dialSize.split("\\*");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);

        dialInfo = getModel().queryDialInfo();

        if (dialInfo == null) {
            dialInfo = new DialInfo();
            dialInfo.setDeviceId(DeviceManager.getInstance().getDeviceId());
        }

        dialInfo.setWidth(width);
        dialInfo.setHeight(height);
        dialInfo.setShape(dialShape);
        dialInfo.setType(2);
        dialInfo.setSerial(dialOrder);

        getView().showDialInfo(dialInfo);
    }

    DialInfo getDialInfo() {
        return dialInfo;
    }

    void getImage() {
        getView().showLoading(R.string.loading_get_dial);

        // Deletes the previously saved image before the current edit image is read.
        DialInfo savedDialInfo = getModel().queryDialInfo();

        if (null != savedDialInfo) {
            String oldImagePath = savedDialInfo.getEditImagePath();
            if (ImageUtil.checkImageExist(oldImagePath)) {
                // noinspection ResultOfMethodCallIgnored
                FileUtil.deleteFile(oldImagePath);
            }
        }

        byte[] imageByte = ImageUtil.imageToBytes(dialInfo.getEditImagePath());

        String format = DateUtils.getCurrentDate("yyyyMMddHHmmss");
        // Files are named after the device id plus a yyyyMMddHHmmss timestamp with a .png
        // extension, placed under "Dial/2". Each call therefore writes a new file.
        String fileName = DeviceManager.getInstance().getDeviceId() + "_" + format + ".png";
        File createFile = FileUtil.createFile(HaiFitApplication.getAppInstance().getApplicationContext(), "Dial/2", fileName);
        // If the file can't be created, or the write fails, the path stays unchanged and only the
        // loading state is dismissed.
        if (createFile == null) {
            getView().dismissLoading();
            return;
        }

        try (FileOutputStream fos = new FileOutputStream(createFile)) {
            fos.write(imageByte);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            getView().dismissLoading();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            getView().dismissLoading();
            return;
        }

        dialInfo.setEditImagePath(createFile.getPath());

        getView().dismissLoading();

        getView().readyGoDownload();
    }

    void setImage(String imagePath) {
        isUpdateImage = true;
        dialInfo.setEditImagePath(imagePath);
    }

    void setColor(int color) {
        dialInfo.setTextColor(color);
    }

    void setTimeLocation(int timeLocation) {
        dialInfo.setTimeLocation(timeLocation);
    }

    void setTimeTopType(int timeTopType) {
        dialInfo.setTimeUpType(timeTopType);
    }

    void setTimeBottomType(int timeBottomType) {
        dialInfo.setTimeDownType(timeBottomType);
    }

    /**
     * Returns true only when the current image file exists and was chosen through setImage. A
     * missing file resets the path to empty, so the next sync sends the no-image flag.
     */
    boolean checkImage() {
        if (!ImageUtil.checkImageExist(dialInfo.getEditImagePath())) {
            dialInfo.setEditImagePath("");
            isUpdateImage = false;
            return false;
        }
        return isUpdateImage;
    }

    void syncDial() {
        getView().showLoading(R.string.loading_sending);
        getModel().sendSyncDial(dialInfo);
    }

    void recoverDial() {
        isRecoverDial = true;
        getView().showLoading(R.string.loading_sending);
        getModel().sendRecoverDial(dialInfo);
    }

    @Override
    public void onSyncState(boolean isSuccess) {
        // On failure only the recover flag is reset. The view stays on the edited values.
        getView().dismissLoading();
        if (isSuccess) {
            if (isRecoverDial) {
                isRecoverDial = false;
                // Reloads the saved row because sendRecoverDial mutated the old object and the
                // model has now saved it.
                dialInfo = getModel().queryDialInfo();
                getView().showDialInfo(dialInfo);
            } else {
                getView().onSyncComplete();
            }
        } else {
            isRecoverDial = false;
        }
    }
}
