/*
 * Binds MineActivity's underline view and common-view LinearLayout onto its fields, on top of the
 * base immersive activity's bindings, and clears both again on unbind.
 */
package com.braviza.haifit.ui.module.main.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity_ViewBinding;

public class MineActivity_ViewBinding extends BaseImmersiveActivity_ViewBinding {
  private MineActivity target;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's content
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivity_ViewBinding(MineActivity target, View source) {
    super(target, source);

    this.target = target;

    target.underline = Utils.findRequiredView(source, R.id.v_underline, "field 'underline'");
    target.ll_common_view = Utils.findRequiredViewAsType(source, R.id.ll_common_view, "field 'll_common_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MineActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.underline = null;
    target.ll_common_view = null;

    // The own fields are cleared before the base bindings are released.
    super.unbind();
  }
}
