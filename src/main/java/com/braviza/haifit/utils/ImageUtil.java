/*
 * Helpers for picking, shooting and cropping photos, and for turning views and files into bitmaps.
 * openCamera and cropPhoto store their output locations in static fields, and the caller reads
 * them through the getters when the result arrives in onActivityResult. Only the latest request is
 * remembered. File URIs go through FileProvider from Android N onward. View snapshots are drawn
 * onto a white ARGB_8888 canvas, and saveImage writes bitmaps out as PNG.
 */
package com.braviza.haifit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    // Must match the FileProvider authority in the manifest.
    private static final String AUTHORITY = "com.wtwd.hfit.provider";

    // The last camera photo and the last crop output.
    private static String imgPathOri;
    /**
     * Each openCamera call overwrites these fields, so a second request before the first result
     * arrives loses the first path.
     */
    private static Uri imgUriOri;
    private static String imgPathCrop;

    /**
     * Meaningful only after openCamera has run in this process; until then this returns null.
     */
    public static String getImgPathOri() {
        return imgPathOri;
    }

    public static Uri getImgUriOri() {
        return imgUriOri;
    }

    /**
     * Set by cropPhoto. The file exists only once the crop app has written it.
     */
    public static String getImgPathCrop() {
        return imgPathCrop;
    }

    private static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    private static File createImageFile(Context context, String prefix) {
        // Falls back to internal cache when external storage is unavailable.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The name is the prefix, the current time in milliseconds and ".jpg". The file itself is
        // not created here; the camera or crop app writes it.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Opens the gallery; the picked image comes back to the activity's onActivityResult.
     */
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Limits the picker to images. The chosen item returns as the result intent's data Uri,
        // which formatUri can turn into a path.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the camera writing into a new file, kept as getImgPathOri / getImgUriOri.
     */
    public static void openCamera(Activity activity, int requestCode) {
        File file = createImageFile(activity, "ori_");
        imgPathOri = file.getAbsolutePath();
        imgUriOri = getUri(activity, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without these grants the camera app could not write to a content URI from the provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops uri to a square written into a new file, kept as getImgPathCrop.
     */
    public static void cropPhoto(Activity activity, Uri uri, int requestCode) {
        File file = createImageFile(activity, "crop_");
        imgPathCrop = file.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // A 1:1 frame scaled to 300 x 300 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false the cropper writes to EXTRA_OUTPUT instead of returning a bitmap
        // inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, file));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void addPicToGallery(Context context, String path) {
        if (path == null) {
            return;
        }
        // The media scanner indexes the file so that it shows up in the gallery. A null path is
        // ignored.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * The file path behind a gallery Uri, or null when it has none.
     */
    public static String formatUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor, and a null cursor is simply not closed.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the provider has no DATA column; the result then
                // stays null.
                if (index != -1) {
                    path = cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return path;
    }

    private static Bitmap drawView(View view, int width, int height) {
        // createBitmap throws on a zero size, so a view that has not been laid out yields a 1 x 1
        // bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill keeps transparent parts of the view from turning black in a saved image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The whole window as it is shown.
     */
    public static Bitmap screenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        return drawView(view, view.getWidth(), view.getHeight());
    }

    /**
     * The full content of the scroll view, including the part scrolled out of sight.
     */
    public static Bitmap screenShot(NestedScrollView scrollView) {
        int height = 0;
        // The sum of the children's heights is the scrollable content height, not just the visible
        // part of the view.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        return drawView(scrollView, scrollView.getWidth(), height);
    }

    /**
     * The map snapshot with the view drawn below it.
     */
    public static Bitmap getMapAndViewScreenShot(Bitmap map, View view) {
        // For example, a 1080 x 800 map and a 1000 x 400 view give a 1080 x 1200 bitmap, with the
        // view drawn starting at y = 800.
        int width = Math.max(map.getWidth(), view.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(map.getHeight() + view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(map, 0, 0, null);
        // Shifting the canvas down by the map height makes the view draw itself from the map's
        // bottom edge.
        canvas.translate(0, map.getHeight());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as PNG under the app's external files directory plus dir; null on failure.
     */
    public static File saveImage(Context context, String dir, String fileName, Bitmap bitmap) {
        File folder = new File(context.getExternalFilesDir(null), dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, fileName);
        // An existing file with the same name is overwritten. try-with-resources closes the stream
        // even when writing fails.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    public static boolean checkImageExist(String path) {
        // False for null, empty or directory paths.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static Bitmap imageToBitmap(String path) {
        // Returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The image scaled to width x height, or null when it cannot be read.
     */
    public static Bitmap imageToBitmap(String path, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        // Stretches to exactly width x height without keeping the aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static byte[] imageToBytes(String path) {
        File file = new File(path);
        // A missing file has length 0 here, and opening it then throws FileNotFoundException,
        // which returns an empty array.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream fis = new FileInputStream(file)) {
            int offset = 0;
            int read;
            // read may return fewer bytes than requested, so the loop continues until the array is
            // full or the stream ends.
            while (offset < bytes.length && (read = fis.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
        } catch (IOException e) {
            return new byte[0];
        }
        return bytes;
    }

    /**
     * The bitmap scaled to width x height with corners rounded by radius; radius width / 2 on a
     * square gives a circle.
     */
    public static Bitmap roundBitmapByShader(Bitmap bitmap, int width, int height, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP stretches edge pixels, but the source is already scaled to exactly the target
        // size, so none are visible.
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader fills only the rounded rectangle, and the corners stay transparent from the
        // new ARGB_8888 bitmap. For example, 200 x 200 with radius 100 gives a circle.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return target;
    }
}
