/*
 * Finds the fragment's RecyclerView and preview ImageView by id in the inflated view and assigns
 * them to its fields; the lookup fails if either id is missing or names a view of another type.
 * unbind sets both fields and the kept target to null and throws IllegalStateException if it is
 * called a second time.
 */
package com.braviza.haifit.ui.module.main.device.picture.album;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class PhoneAlbumFragment_ViewBinding implements Unbinder {
  private PhoneAlbumFragment target;

  @UiThread
  public PhoneAlbumFragment_ViewBinding(PhoneAlbumFragment target, View source) {
    this.target = target;

    target.rvPictureList = Utils.findRequiredViewAsType(source, R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneAlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPictureList = null;
    target.ivPicture = null;
  }
}
