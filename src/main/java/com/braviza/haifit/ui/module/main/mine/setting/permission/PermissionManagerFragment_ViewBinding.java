/*
 * Looks up the permission list's RecyclerView in the fragment's root view, assigns it to
 * rv_permission_manager, and sets it back to null on unbind.
 */
package com.braviza.haifit.ui.module.main.mine.setting.permission;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class PermissionManagerFragment_ViewBinding implements Unbinder {
  private PermissionManagerFragment target;

  @UiThread
  public PermissionManagerFragment_ViewBinding(PermissionManagerFragment target, View source) {
    this.target = target;

    target.rv_permission_manager = Utils.findRequiredViewAsType(source, R.id.rv_permission_manager, "field 'rv_permission_manager'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionManagerFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_permission_manager = null;
  }
}
