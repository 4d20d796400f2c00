/*
 * Shows a live camera feed in a TextureView and saves still photos as JPEG files. initCamera sets
 * the lens facing and the CameraManager, and must run before openCamera. openCamera picks the
 * largest JPEG and preview sizes, creates the ImageReader and opens the device, or waits until the
 * surface exists. When the device opens, startPreview builds one session over the texture and
 * reader surfaces and runs a repeating preview request. Callers send still captures through the
 * exposed device, session and reader, and saveImage writes each result to a file.
 */
package com.braviza.haifit.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Camera2 preview. Still captures are sent by the caller to getImageReader()'s surface, and each
 * JPEG is saved under the app's external Pictures directory. Camera callbacks run on the main
 * thread.
 */
public class CameraPreview extends TextureView implements TextureView.SurfaceTextureListener {

    private final Handler cameraHandler = new Handler(Looper.getMainLooper());
    private CameraManager cameraManager;
    private int facing = CameraCharacteristics.LENS_FACING_BACK;
    /**
     * Set when openCamera runs before the surface exists, so onSurfaceTextureAvailable opens the
     * camera later; closeCamera clears it so a late surface does not reopen.
     */
    private boolean isOpenPending;

    private CameraDevice cameraDevice;
    private CameraCaptureSession cameraCaptureSession;
    private ImageReader imageReader;
    private Size previewSize;
    /**
     * 最后保存的照片
     */
    private File file;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * @param facing CameraCharacteristics.LENS_FACING_*
     */
    public void initCamera(int facing) {
        this.facing = facing;
        cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Opens the camera now, or as soon as the preview surface is ready.
     */
    @SuppressLint("MissingPermission")
    public void openCamera() {
        if (!isAvailable()) {
            isOpenPending = true;
            return;
        }
        isOpenPending = false;
        try {
            String cameraId = getCameraId();
            // No camera has the wanted facing, so nothing is opened.
            if (cameraId == null) {
                return;
            }
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                return;
            }
            // Both sizes are the largest offered by pixel area, each chosen separately and without
            // regard to the view's size.
            Size jpegSize = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new AreaComparator());
            previewSize = Collections.max(Arrays.asList(map.getOutputSizes(SurfaceTexture.class)), new AreaComparator());
            // The reader holds at most two images at once; saveImage closes each image after
            // writing it, which frees its slot.
            imageReader = ImageReader.newInstance(jpegSize.getWidth(), jpegSize.getHeight(), ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(this::saveImage, cameraHandler);
            cameraManager.openCamera(cameraId, stateCallback, cameraHandler);
        } catch (CameraAccessException | SecurityException e) {
            // SecurityException arises when camera permission is missing; either failure is only
            // logged, and no device is opened.
            Logger.e(e.toString());
        }
    }

    /**
     * Front to back or back to front.
     */
    public void switchCamera() {
        // Any facing other than back, such as external, switches to back.
        facing = facing == CameraCharacteristics.LENS_FACING_BACK
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        // If no camera has the new facing, openCamera finds no id and the camera stays closed.
        closeCamera();
        openCamera();
    }

    public void closeCamera() {
        // Each object is null-checked and then nulled, so a second call is harmless and the
        // getters afterwards return null.
        isOpenPending = false;
        if (cameraCaptureSession != null) {
            cameraCaptureSession.close();
            cameraCaptureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    public void close() {
        closeCamera();
        // Also removes anything still queued on the handler, including camera events posted to it.
        cameraHandler.removeCallbacksAndMessages(null);
    }

    public CameraDevice getCameraDevice() {
        return cameraDevice;
    }

    public ImageReader getImageReader() {
        // Callers add this reader's surface as a capture target; it is null while the camera is
        // closed.
        return imageReader;
    }

    public CameraCaptureSession getCameraCaptureSession() {
        return cameraCaptureSession;
    }

    public Handler getCameraHandler() {
        return cameraHandler;
    }

    /**
     * @return the last saved photo, or null
     */
    public File getFile() {
        return file;
    }

    private String getCameraId() throws CameraAccessException {
        // Returns the first id, in the manager's order, whose lens faces the wanted way; ids with
        // no facing value are skipped.
        for (String id : cameraManager.getCameraIdList()) {
            Integer lensFacing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (lensFacing != null && lensFacing == facing) {
                return id;
            }
        }
        return null;
    }

    /**
     * onOpened starts the preview. On disconnect or error the device is closed and dropped, which
     * also makes a later onConfigured return early; the error code is not inspected.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            cameraDevice = camera;
            startPreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            camera.close();
            cameraDevice = null;
        }
    };

    private void startPreview() {
        try {
            SurfaceTexture texture = getSurfaceTexture();
            // The texture's buffers take the chosen preview size, and the view scales them to its
            // own bounds.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // Only the texture is a target of this repeating request, so the reader receives
            // images only from captures the caller sends.
            builder.addTarget(surface);
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // A session must list every surface that any later request will target, so the reader
            // surface is included here.
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            // The device may have been closed while the session was being
                            // configured.
                            if (cameraDevice == null) {
                                return;
                            }
                            cameraCaptureSession = session;
                            try {
                                session.setRepeatingRequest(builder.build(), null, cameraHandler);
                            } catch (CameraAccessException e) {
                                Logger.e(e.toString());
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            Logger.e("camera session configure failed");
                        }
                    }, cameraHandler);
        } catch (CameraAccessException e) {
            Logger.e(e.toString());
        }
    }

    private void saveImage(ImageReader reader) {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File picture = new File(dir, System.currentTimeMillis() + ".jpg");
        try (Image image = reader.acquireNextImage(); FileOutputStream out = new FileOutputStream(picture)) {
            // For JPEG, the single plane holds the whole compressed file, so its bytes are written
            // unchanged.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            out.write(bytes);
            // Updated only after a successful write, so a failed save leaves the previous photo as
            // the result.
            file = picture;
        } catch (IOException e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        if (isOpenPending) {
            openCamera();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Returning true lets the view release the SurfaceTexture itself, and no more frames are
        // drawn to it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    private static class AreaComparator implements Comparator<Size> {
        @Override
        public int compare(Size a, Size b) {
            // The products are computed in long so that large sizes cannot overflow int, and
            // signum turns the long difference into -1, 0 or 1.
            return Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
        }
    }
}
