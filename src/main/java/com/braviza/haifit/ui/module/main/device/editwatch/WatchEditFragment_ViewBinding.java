/*
 * Connects the watch-edit fragment to its inflated layout. The constructor looks up the preview
 * image, the time text and four radio groups by id and stores them in the fragment's fields. It
 * then routes clicks on the picture and recover buttons to the fragment's single onViewClicked,
 * which tells them apart by the view it receives. unbind must run once, after the views are no
 * longer needed; it clears the fields and detaches both listeners.
 */
package com.braviza.haifit.ui.module.main.device.editwatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class WatchEditFragment_ViewBinding implements Unbinder {
  private WatchEditFragment target;

  /**
   * Kept only so unbind can detach this button's click listener; the fragment has no field for
   * this button.
   */
  private View btnWatchEditPictureView;

  private View btnWatchEditRecoverView;

  @UiThread
  public WatchEditFragment_ViewBinding(final WatchEditFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.ivWatchEditPreview = Utils.findRequiredViewAsType(source, R.id.iv_watch_edit_preview, "field 'ivWatchEditPreview'", ImageView.class);
    target.tvWatchEditTime = Utils.findRequiredViewAsType(source, R.id.tv_watch_edit_time, "field 'tvWatchEditTime'", TextView.class);
    target.rgWatchEditLocation = Utils.findRequiredViewAsType(source, R.id.rg_watch_edit_location, "field 'rgWatchEditLocation'", RadioGroup.class);
    target.rgWatchEditTop = Utils.findRequiredViewAsType(source, R.id.rg_watch_edit_top, "field 'rgWatchEditTop'", RadioGroup.class);
    target.rgWatchEditBottom = Utils.findRequiredViewAsType(source, R.id.rg_watch_edit_bottom, "field 'rgWatchEditBottom'", RadioGroup.class);
    target.rgWatchEditColor = Utils.findRequiredViewAsType(source, R.id.rg_watch_edit_color, "field 'rgWatchEditColor'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_watch_edit_picture, "method 'onViewClicked'");
    btnWatchEditPictureView = view;
    // The debouncing listener drops clicks that arrive before the main thread has re-enabled it,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_watch_edit_recover, "method 'onViewClicked'");
    btnWatchEditRecoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchEditFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWatchEditPreview = null;
    target.tvWatchEditTime = null;
    target.rgWatchEditLocation = null;
    target.rgWatchEditTop = null;
    target.rgWatchEditBottom = null;
    target.rgWatchEditColor = null;

    btnWatchEditPictureView.setOnClickListener(null);
    btnWatchEditPictureView = null;
    btnWatchEditRecoverView.setOnClickListener(null);
    btnWatchEditRecoverView = null;
  }
}
