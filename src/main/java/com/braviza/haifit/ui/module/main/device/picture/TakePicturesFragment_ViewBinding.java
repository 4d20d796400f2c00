/*
 * Binds TakePicturesFragment to its layout. The constructor looks up the camera preview and the
 * thumbnail and stores them in the fragment's fields. It also routes clicks on the thumbnail,
 * close, shutter and switch-camera views to the fragment's onClick, and keeps each clicked view so
 * unbind can remove its listener. unbind can run only once; a second call throws because target is
 * already null.
 */
package com.braviza.haifit.ui.module.main.device.picture;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.CameraPreview;

public class TakePicturesFragment_ViewBinding implements Unbinder {
  private TakePicturesFragment target;

  private View ivTakePhotoPreviewImageView;

  private View ivTakePhotoCloseView;

  private View ivTakePhotoView;

  private View ivTakePhotoSwitchCameraView;

  @UiThread
  public TakePicturesFragment_ViewBinding(final TakePicturesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.camera_preview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'camera_preview'", CameraPreview.class);
    // The thumbnail is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_take_photo_preview_image, "field 'iv_preview_image' and method 'onClick'");
    target.iv_preview_image = Utils.castView(view, R.id.iv_take_photo_preview_image, "field 'iv_preview_image'", ImageView.class);
    ivTakePhotoPreviewImageView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Close, shutter and switch-camera only take clicks, so they get listeners but no fragment
    // fields.
    view = Utils.findRequiredView(source, R.id.iv_take_photo_close, "method 'onClick'");
    ivTakePhotoCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_photo, "method 'onClick'");
    ivTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_photo_switch_camera, "method 'onClick'");
    ivTakePhotoSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TakePicturesFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so it no longer refers to views from a destroyed layout.
    target.camera_preview = null;
    target.iv_preview_image = null;

    // Each listener refers to the fragment, so it is removed before the view reference is dropped.
    ivTakePhotoPreviewImageView.setOnClickListener(null);
    ivTakePhotoPreviewImageView = null;
    ivTakePhotoCloseView.setOnClickListener(null);
    ivTakePhotoCloseView = null;
    ivTakePhotoView.setOnClickListener(null);
    ivTakePhotoView = null;
    ivTakePhotoSwitchCameraView.setOnClickListener(null);
    ivTakePhotoSwitchCameraView = null;
  }
}
