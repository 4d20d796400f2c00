/*
 * Binds MainActivity's tab RadioGroup on top of the base activity's bindings. unbind clears that
 * field first, then lets the base class clear its own.
 */
package com.braviza.haifit.ui.module.main;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseImmersiveActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rgMainTab = Utils.findRequiredViewAsType(source, R.id.rg_main_tab, "field 'rgMainTab'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgMainTab = null;

    // The base unbind runs last, after this class has released its own field.
    super.unbind();
  }
}
