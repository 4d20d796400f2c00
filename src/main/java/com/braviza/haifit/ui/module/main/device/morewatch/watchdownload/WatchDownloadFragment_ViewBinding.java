/*
 * Butter Knife binder: the constructor looks up three views by id in the inflated layout and
 * assigns them to the fragment's fields, and `unbind` sets them back to null.
 */
package com.braviza.haifit.ui.module.main.device.morewatch.watchdownload;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class WatchDownloadFragment_ViewBinding implements Unbinder {
  private WatchDownloadFragment target;

  @UiThread
  public WatchDownloadFragment_ViewBinding(WatchDownloadFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type; the text names the field in that error.
    target.ivWatchFace = Utils.findRequiredViewAsType(source, R.id.iv_watch_face, "field 'ivWatchFace'", ImageView.class);
    target.pbDownload = Utils.findRequiredViewAsType(source, R.id.pb_download, "field 'pbDownload'", ProgressBar.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchDownloadFragment target = this.target;
    // A second `unbind` throws, because the first one cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWatchFace = null;
    target.pbDownload = null;
    target.tvDownload = null;
  }
}
