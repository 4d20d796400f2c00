package com.braviza.haifit.ui.module.main.health.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.braviza.haifit.utils.ImageUtil;

import java.io.File;

public class ScreenShot {
    public static final  String SCREEN_SHOT ="/.Yd2019ScreenShot/";
    /**
     * 截屏并分享
     */
    public static void shotShare(Activity mActivity, View view) {
        // Start with a capture of the whole activity; a NestedScrollView replaces it below.
        Bitmap bitmap = ImageUtil.screenShot(mActivity);
        if (view instanceof NestedScrollView) {
            // For a scroll view the activity capture is discarded and only the scroll view is
            // shared.
            bitmap = ImageUtil.screenShot((NestedScrollView) view);
        }
        ShareImage(mActivity, bitmap);

    }

    /**
     * 截屏并分享
     */
    public static void shotShare(Activity mActivity, View viewA, Bitmap bmB) {
        Bitmap bitmap = ImageUtil.getMapAndViewScreenShot(bmB,viewA);
        ShareImage(mActivity, bitmap);
    }

    private static void ShareImage(Activity mActivity, Bitmap shotBitmap) {
        //分享图片
        File file = ImageUtil.saveImage(mActivity, "HFit", System.currentTimeMillis() + ".png", shotBitmap);

        Intent intent_from = new Intent(Intent.ACTION_SEND);

        // The authority must match a FileProvider declared for this app, and the file must lie
        // under its configured paths; otherwise getUriForFile throws IllegalArgumentException.
        intent_from.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, "com.wtwd.hfit.provider", file));
        intent_from.setType("image/*");
        Intent intent = Intent.createChooser(intent_from, "选择框");

        // The chooser starts only if some app accepts ACTION_SEND for images; otherwise nothing
        // happens and the saved file stays.
        if (intent_from.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(intent);
        }
    }

}
