/*
 * Shows a live camera preview while the connected device is in photograph mode, and takes a still
 * picture when asked. The presenter is told to start photo mode when the fragment resumes or is
 * shown again. It is told to stop when the fragment is hidden, stopped, closed or destroyed. The
 * camera opens only once CAMERA permission is granted; onStop closes it and onResume opens it
 * again. After a capture, the thumbnail shows the saved file, and tapping it opens the phone
 * album.
 */
package com.braviza.haifit.ui.module.main.device.picture;

import android.Manifest;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;
import com.braviza.haifit.ui.module.main.device.picture.album.PhoneAlbumFragment;
import com.braviza.haifit.utils.PermissionsUtil;
import com.braviza.haifit.views.CameraPreview;

import java.io.File;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * takePhoto and closeTakePhoto belong to the view contract, so the presenter can call them as well
 * as the buttons.
 */
public class TakePicturesFragment extends BaseImmersiveFragment<TakePicturesPresenter> implements TakePicturesContract.ITakePicturesView {

    @BindView(R.id.iv_take_photo_preview_image)
    ImageView iv_preview_image;
    @BindView(R.id.camera_preview)
    CameraPreview camera_preview;
    private DeviceActivity deviceActivity;
    private CompositeDisposable compositeDisposable;
    /**
     * Stays true until a capture produces a file; it decides whether tapping the thumbnail hides
     * it or opens the album.
     */
    boolean noPhotoTaken = true;

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_take_pictures, container, false);
    }

    @Override
    protected void initUI() {
        // The host must be a DeviceActivity; it supplies the fragment container id and is finished
        // when permission is refused.
        deviceActivity = (DeviceActivity) getActivity();
        setToolbarVisibility(false);
        camera_preview.initCamera(1);
    }

    @Override
    protected TakePicturesPresenter initPresenter() {
        return new TakePicturesPresenter(this);
    }

    @Override
    protected void initData() {
        // With permission already granted, the camera opens and photo mode starts here. Otherwise
        // a request runs, and its result arrives later through the listener.
        if (PermissionsUtil.isPermissions(this, Manifest.permission.CAMERA)) {
            camera_preview.openCamera();
            getPresenter().startTakePhoto();
        } else {
            compositeDisposable = new CompositeDisposable();
            Disposable disposable = PermissionsUtil.requestPermissions(this, new PermissionsUtil.OnRequestListener() {
                @Override
                public void onGranted() {
                    // Only the camera opens here; onResume separately calls startTakePhoto whether
                    // or not permission has been granted.
                    camera_preview.openCamera();
                }

                @Override
                public void onRefuse() {
                    // Refusing the camera permission closes the whole device activity, not just
                    // this fragment.
                    deviceActivity.finish();
                }

                @Override
                public void onNoLongerAsk() {
                }
            }, Manifest.permission.CAMERA);
            // The request is kept so that onDestroy can dispose it if it is still pending.
            compositeDisposable.add(disposable);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Another fragment added on top, such as the album, hides this one; photo mode is stopped
        // meanwhile and restarted when the fragment shows again.
        if (!hidden) {
            setToolbarVisibility(false);
            getPresenter().startTakePhoto();
        } else {
            getPresenter().stopTakePhoto();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera closed in onStop (closeCamera clears the image reader) opens again.
        if (camera_preview.getImageReader() == null && PermissionsUtil.isPermissions(this, Manifest.permission.CAMERA)) {
            camera_preview.openCamera();
        }
        getPresenter().startTakePhoto();
    }

    @OnClick({R.id.iv_take_photo_close, R.id.iv_take_photo, R.id.iv_take_photo_preview_image, R.id.iv_take_photo_switch_camera})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_take_photo_close:
                // Sends the stop command before leaving, so the device exits photograph mode.
                getPresenter().stopTakePhoto();
                onBackPressed();
                break;
            case R.id.iv_take_photo:
                takePhoto();
                break;
            case R.id.iv_take_photo_switch_camera:
                camera_preview.switchCamera();
                break;
            case R.id.iv_take_photo_preview_image:
                // Before any photo exists, tapping the thumbnail just hides it.
                if (noPhotoTaken) {
                    iv_preview_image.setVisibility(View.GONE);
                } else {
                    // The album is added on top of this fragment in the activity's container.
                    readyGoAdd(deviceActivity.getFragmentId(), this, new PhoneAlbumFragment());
                }
                break;
        }
    }

    @Override
    public void takePhoto() {
        Logger.d("takePhoto");
        CameraDevice cameraDevice = camera_preview.getCameraDevice();
        try {
            // Uses the still-capture template with continuous autofocus and auto-flash exposure.
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            // The JPEG orientation is fixed at 90 degrees, whichever camera is active and however
            // the phone is turned.
            builder.set(CaptureRequest.JPEG_ORIENTATION, 90);
            // The still goes to the preview's image reader surface; the file is then fetched from
            // camera_preview when the capture completes.
            builder.addTarget(camera_preview.getImageReader().getSurface());
            CaptureRequest captureRequest = builder.build();
            // The callback runs on the camera handler's thread, so setting the image is posted to
            // the UI thread.
            camera_preview.getCameraCaptureSession().capture(captureRequest, new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    File file = camera_preview.getFile();
                    iv_preview_image.setVisibility(View.VISIBLE);
                    // If no file exists, noPhotoTaken keeps its value and no image is set.
                    if (file != null) {
                        HaiFitApplication.getAppInstance().runOnUIThread(() -> {
                            iv_preview_image.setImageURI(Uri.parse(file.toString()));
                        });
                        noPhotoTaken = false;
                    }
                }
            }, camera_preview.getCameraHandler());
        } catch (CameraAccessException e) {
            // A camera access failure is only printed; no photo is taken and the thumbnail stays
            // as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void closeTakePhoto() {
        // Leaves the screen like the close button does, but sends no stop command.
        onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing here releases the camera whenever the fragment leaves the screen; onResume sees
        // the cleared image reader and reopens it.
        camera_preview.closeCamera();
        getPresenter().stopTakePhoto();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop can be sent several times over one lifecycle, from the close button, onStop and
        // here.
        getPresenter().stopTakePhoto();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        // The camera view is released before the presenter is closed.
        camera_preview.close();
        getPresenter().close();
    }
}
