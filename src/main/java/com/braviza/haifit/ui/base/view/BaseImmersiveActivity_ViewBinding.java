/*
 * Connects BaseImmersiveActivity's toolbar fields to views in its layout and gives the clickable
 * ones their listeners. The constructor looks up each required id in a source view, casts the view
 * to the field's type and stores it in the activity. The five clickable views also get a
 * debouncing listener that calls onClickToolbar. unbind reverses this by nulling the fields and
 * listeners, and may run only once per binding.
 */
package com.braviza.haifit.ui.base.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class BaseImmersiveActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BaseImmersiveActivity target;

  /**
   * Kept so unbind can still detach the listeners after the activity's own fields have been
   * cleared.
   */
  private View flToolbarLeftView;
  private View ivToolbarLeftView;
  private View flToolbarRightView;
  private View ivToolbarRightView;
  private View tvToolbarRightView;

  @UiThread
  public BaseImmersiveActivity_ViewBinding(BaseImmersiveActivity target) {
    // Uses the window's decor view as the source, so ids anywhere in the activity's window are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseImmersiveActivity_ViewBinding(final BaseImmersiveActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, with a message naming the
    // field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_base, "field 'toolbar'", Toolbar.class);
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_toolbar_left, "field 'fl_toolbar_left' and method 'onClickToolbar'");
    target.fl_toolbar_left = Utils.castView(view, R.id.fl_toolbar_left, "field 'fl_toolbar_left'", FrameLayout.class);
    flToolbarLeftView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // calls onClickToolbar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToolbar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'iv_toolbar_left' and method 'onClickToolbar'");
    target.iv_toolbar_left = Utils.castView(view, R.id.iv_toolbar_left, "field 'iv_toolbar_left'", ImageView.class);
    ivToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToolbar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_toolbar_right, "field 'fl_toolbar_right' and method 'onClickToolbar'");
    target.fl_toolbar_right = Utils.castView(view, R.id.fl_toolbar_right, "field 'fl_toolbar_right'", FrameLayout.class);
    flToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToolbar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_right, "field 'iv_toolbar_right' and method 'onClickToolbar'");
    target.iv_toolbar_right = Utils.castView(view, R.id.iv_toolbar_right, "field 'iv_toolbar_right'", ImageView.class);
    ivToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToolbar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'tv_toolbar_right' and method 'onClickToolbar'");
    target.tv_toolbar_right = Utils.castView(view, R.id.tv_toolbar_right, "field 'tv_toolbar_right'", TextView.class);
    tvToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToolbar(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseImmersiveActivity target = this.target;
    // A second call fails here rather than nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_toolbar_title = null;
    target.fl_toolbar_left = null;
    target.iv_toolbar_left = null;
    target.fl_toolbar_right = null;
    target.iv_toolbar_right = null;
    target.tv_toolbar_right = null;

    // Removing each listener drops the view's reference to the activity through that listener.
    flToolbarLeftView.setOnClickListener(null);
    flToolbarLeftView = null;
    ivToolbarLeftView.setOnClickListener(null);
    ivToolbarLeftView = null;
    flToolbarRightView.setOnClickListener(null);
    flToolbarRightView = null;
    ivToolbarRightView.setOnClickListener(null);
    ivToolbarRightView = null;
    tvToolbarRightView.setOnClickListener(null);
    tvToolbarRightView = null;
  }
}
