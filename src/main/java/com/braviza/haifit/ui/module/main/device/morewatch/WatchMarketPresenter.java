/*
 * Drives the watch-face market screen. It asks the model for pages of dials and hands each page to
 * the view. For a chosen dial it downloads the preview picture into local storage, then downloads
 * the dial file, and passes the bytes with the dial details to the view. The model answers through
 * callbacks, so `getDialData` must run first: it sets the `dialDetails` copy that `savePreviewImg`
 * and `onDialFile` use. `requestPage` and `currentPage` track paging across these asynchronous
 * replies.
 */
package com.braviza.haifit.ui.module.main.device.morewatch;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.manager.ActivityManager;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.utils.FileUtil;
import com.braviza.haifit.utils.ImageUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class WatchMarketPresenter extends BasePresenter<WatchMarketContract.IWatchMarketView, WatchMarketModel> implements WatchMarketContract.IWatchMarketPresenter {

    private String watchId;//手表id
    private List<DialDetails> listDialDetails;
    /**
     * Copy made in `getDialData`; `savePreviewImg` swaps its preview path for the local file, and
     * `onDialFile` hands it to the view.
     */
    private DialDetails dialDetails;

    /**
     * Last page that actually arrived; `setDialList` copies `requestPage` into it.
     */
    private int currentPage;
    private int requestPage;
    final int PAGE_SIZE = 10;
    private File file;

    WatchMarketPresenter(WatchMarketContract.IWatchMarketView iWatchMarketView) {
        super(iWatchMarketView);
        // Read once here and reused for every page request.
        watchId = DeviceManager.getInstance().getWatchId();
    }

    @Override
    protected WatchMarketModel initModel() {
        return new WatchMarketModel(this);
    }

    void getDialList() {
        // A refresh always starts again at page 0.
        requestPage = 0;
        getModel().getDialList(requestPage, PAGE_SIZE, watchId);
    }

    void getMoreDialList() {
        // The page after the last one that arrived, so a page that failed is asked for again.
        requestPage = currentPage + 1;
        getModel().getDialList(requestPage, PAGE_SIZE, watchId);
    }

    /**
     * 获取到表盘详情
     *
     * @param listDetails 表盘集合
     */
    @Override
    public void setDialList(List<DialDetails> listDetails) {
        // Example: with page 2 shown, `getMoreDialList` asks for 3, and only when page 3 arrives
        // does `currentPage` become 3.
        currentPage = requestPage;
        // The stored list is replaced, not appended to, and the view gets only this page.
        listDialDetails = listDetails;
        getView().showDialList(listDetails);
    }

    /**
     * 下载表盘
     *
     * @param dialDetails 表盘信息
     */
    void getDialData(DialDetails dialDetails) {
        // Only dial file, preview image, resolution and shape are kept; later changes to this new
        // object leave the caller's object untouched.
        this.dialDetails = new DialDetails(dialDetails.getDialFile(), dialDetails.getPreviewImg(), dialDetails.getResolution(), dialDetails.getShape());
        // Loading stays on until `savePreviewImg` or `onDialFile` dismisses it.
        getView().showLoading(R.string.loading_get_dial);
        getModel().downDialImage(dialDetails.getPreviewImg());
    }

    /**
     * 保存下载到文件到本地
     *
     * @param responseBody 网络获取的文件
     */
    @Override
    public void savePreviewImg(ResponseBody responseBody) {
        String date = DateUtils.getCurrentDate("yyyyMMddHHmmss");
        String deviceId = String.valueOf(DeviceManager.getInstance().getDeviceId());
        String storageFile = "Dial/3";
        // The name is the device id followed by the `yyyyMMddHHmmss` stamp and `.png`, e.g. id 7
        // gives "7" plus the 14-digit stamp, stored under "Dial/3".
        String fileName = deviceId + date + ".png";
        File file = FileUtil.createFile(HaiFitApplication.getAppInstance().getApplicationContext(), storageFile, fileName);
        //将网络获取的资源文件流转给Io流
        InputStream is = responseBody.byteStream();
        //获取本地输出流
        DataOutputStream dataOutputStream = FileUtil.getDataOutputStream(file);
        //将网路文件流写入Io流
        if (dataOutputStream != null) {
            try {
                // Copies in 1024-byte chunks until `read` returns -1 at end of stream.
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    dataOutputStream.write(buf, 0, len);
                }
            } catch (IOException e) {
                getView().dismissLoading();
                e.printStackTrace();
                // The partly copied picture is dropped and the dial file is not requested.
                FileUtil.deleteFile(file.getPath());
                file = null;
            } finally {
                // Each close has its own `try`, so a failure closing one stream still lets the
                // other stream and the body be closed.
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This runs in finally; the preview path changes and the dial file is requested
                // only when the whole picture was copied.
                responseBody.close();
                if (file != null) {
                    dialDetails.setPreviewImg(file.getPath());
                    getModel().getDialFile(dialDetails.getDialFile());
                }
            }
        } else {
            // When no output stream could be opened, the body is released and loading ends, and no
            // dial file is requested.
            responseBody.close();
            getView().dismissLoading();
        }
    }


    /**
     * 下载表盘
     *
     * @param responseBody 网络请求的表盘数据
     */
    @Override
    public void onDialFile(ResponseBody responseBody) {
        // When the app is in the background, the download is discarded and the view is not
        // updated.
        if (ActivityManager.getInstance().isBackstage()) {
            responseBody.close();
            getView().dismissLoading();
            return;
        }
        // If reading fails, loading stops and the old dial image and the view are left as they are.
        byte[] bytes = new byte[0];
        try {
            bytes = responseBody.bytes();
        } catch (IOException e) {
            e.printStackTrace();
            getView().dismissLoading();
            return;
        }
        responseBody.close();
        //判断旧自定义表盘是否存在
        DialInfo daoDialInfo = getModel().queryDialInfo();
        if (daoDialInfo != null) {
            String customizeImagePath = daoDialInfo.getCustomizeImagePath();
            if (ImageUtil.checkImageExist(customizeImagePath)) {
                File file = new File(customizeImagePath);
                boolean delete = file.delete();
                Logger.d("删除旧自定义表盘图片：" + delete);
            }
        }
        getView().dismissLoading();
        // The view gets the copy with the local preview path and the raw dial bytes.
        getView().setDialData(dialDetails, bytes);
    }


}
