/*
 * Captures the screen as a bitmap and shares it as a PNG through the system chooser. Both
 * shotShare overloads build the bitmap with ImageUtil and hand it to shareImage, which saves the
 * file, wraps it in a content URI and starts a send intent.
 */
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
    public static void shotShare(Activity activity, View view) {
        // The whole-activity capture is the default; a NestedScrollView replaces it so that
        // content scrolled out of view is also captured.
        Bitmap bitmap = ImageUtil.screenShot(activity);
        if (view instanceof NestedScrollView) {
            bitmap = ImageUtil.screenShot((NestedScrollView) view);
        }
        shareImage(activity, bitmap);

    }

    /**
     * 截屏并分享
     */
    public static void shotShare(Activity activity, View view, Bitmap mapBitmap) {
        // Combines the supplied map bitmap with the view's capture into one image before sharing.
        Bitmap bitmap = ImageUtil.getMapAndViewScreenShot(mapBitmap,view);
        shareImage(activity, bitmap);
    }

    private static void shareImage(Activity activity, Bitmap shotBitmap) {
        //分享图片
        File file = ImageUtil.saveImage(activity, "HFit", System.currentTimeMillis() + ".png", shotBitmap);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        // A content URI from FileProvider is needed because handing a raw file path to another app
        // is rejected on newer Android versions.
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.wtwd.hfit.provider", file));
        sendIntent.setType("image/*");
        Intent intent = Intent.createChooser(sendIntent, "选择框");

        // The chooser is started only if some app can handle the send intent; otherwise the saved
        // image is left unshared and nothing is shown.
        if (sendIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

}
