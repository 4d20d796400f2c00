/*
 * Finds ll_common_view in the activity's view tree when built and clears it on unbind. It chains
 * to the base activity binding for the inherited views.
 */
package com.braviza.haifit.ui.module.main.device;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity_ViewBinding;

public class DeviceActivity_ViewBinding extends BaseImmersiveActivity_ViewBinding {
  private DeviceActivity target;

  @UiThread
  public DeviceActivity_ViewBinding(DeviceActivity target) {
    // The one-argument form searches the window's decor view, so the whole activity layout is the
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceActivity_ViewBinding(DeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ll_common_view = Utils.findRequiredViewAsType(source, R.id.ll_common_view, "field 'll_common_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_common_view = null;

    super.unbind();
  }
}
