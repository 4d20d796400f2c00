/*
 * Binds SplashActivity's splash text and bar layout on top of the fields the base binding sets,
 * and clears them on unbind.
 */
package com.braviza.haifit.ui.module.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity_ViewBinding;

public class SplashActivity_ViewBinding extends BaseImmersiveActivity_ViewBinding {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // With no view given, lookups search the window's decor view, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_splash = Utils.findRequiredViewAsType(source, R.id.tv_splash, "field 'tv_splash'", TextView.class);
    target.ll_bar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'll_bar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind fails here; this class clears its own fields before the base binding clears
    // its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_splash = null;
    target.ll_bar = null;

    super.unbind();
  }
}
