/*
 * Screen shown while a dial is sent to the watch. It reads either market dial details with raw
 * data, or a custom dial info, from its arguments. It draws the preview, rounded when the shape is
 * 0, and starts the presenter. The presenter reports progress back and closes the host activity
 * when done. While the fragment lives, the screen stays on and the download flag is set;
 * `onDestroy` clears both and closes the presenter.
 */
package com.braviza.haifit.ui.module.main.device.morewatch.watchdownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.manager.ActivityManager;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;
import com.braviza.haifit.utils.ImageUtil;

public class WatchDownloadFragment extends BaseImmersiveFragment<WatchDownloadPresenter> implements WatchDownloadContract.IWatchDownloadView {

    private DeviceActivity deviceActivity;

    @BindView(R.id.iv_watch_face)
    ImageView ivWatchFace;
    @BindView(R.id.pb_download)
    ProgressBar pbDownload;
    @BindView(R.id.tv_download)
    TextView tvDownload;

    private DialDetails dialDetails;
    private byte[] data;
    private DialInfo dialInfo;

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_watch_download, container, false);
    }

    @Override
    protected void initUI() {

        // The host must be a `DeviceActivity`, or this cast throws.
        deviceActivity = (DeviceActivity) getActivity();

        if (deviceActivity != null) {
            deviceActivity.setToolbarTitle(R.string.sync_data);
            deviceActivity.setToolbarLeftIcon(R.mipmap.ic_back_black);
            // Kept on for the whole transfer; `onDestroy` clears it.
            deviceActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Keys "dial_details", "data" and "dial_info"; any of them may be absent.
            dialDetails = arguments.getParcelable("dial_details");
            data = arguments.getByteArray("data");
            dialInfo = arguments.getParcelable("dial_info");
        }
    }

    @Override
    protected WatchDownloadPresenter initPresenter() {
        return new WatchDownloadPresenter(this);
    }

    @Override
    protected void initData() {
        // Set for the fragment's whole life and cleared in `onDestroy`.
        ActivityManager.getInstance().setDownloadDial(true);
        int shape = 0;
        int height = 0;
        int width = 0;
        String imagePath = null;
        if (dialDetails != null) {
            shape = dialDetails.getShape();
            imagePath = dialDetails.getPreviewImg();
            String resolution = dialDetails.getResolution();
            // Resolution has the form width*height, e.g. "240*240" gives width 240 and height 240;
            // the star is escaped because `split` takes a regex.
            String[] split = resolution.split("\\*");
            width = Integer.parseInt(split[0]);
            height = Integer.parseInt(split[1]);
        }

        // When both are given, the custom dial info wins, since it overwrites the values above.
        if (dialInfo != null) {
            shape = dialInfo.getShape();
            //自定义同步
            imagePath = dialInfo.getEditImagePath();
            width = dialInfo.getWidth();
            height = dialInfo.getHeight();
        }


        Logger.d(imagePath);
        if (imagePath != null) {
            Bitmap bitmap = ImageUtil.imageToBitmap(imagePath);
            // Shape 0 is clipped round with radius half the width, e.g. width 240 gives radius
            // 120.
            if (shape == 0) {
                bitmap = ImageUtil.roundBitmapByShader(bitmap, width, height, width / 2);
            }
            ivWatchFace.setImageBitmap(bitmap);
        }

        // The bar starts at 0 before the first packet is sent.
        showSyncProgress(0);
        getPresenter().startSyncDial(dialDetails, data, dialInfo);
    }

    @Override
    public void showSyncProgress(int progress) {
        pbDownload.setProgress(progress);
        // Shows the number with a percent sign, e.g. "45%".
        tvDownload.setText(progress + "%");
    }

    @Override
    public void onSyncComplete() {
        // Finishing the host activity also ends this fragment.
        deviceActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().setDownloadDial(false);
        if (deviceActivity != null) {
            deviceActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // If the sync did not finish, the presenter's `close` deletes the image of the unsaved
        // dial.
        getPresenter().close();
    }
}
