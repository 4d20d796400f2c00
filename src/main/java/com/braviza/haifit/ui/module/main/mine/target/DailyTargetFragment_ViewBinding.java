/*
 * Binds the steps row of DailyTargetFragment to its LeftRightTextView field and sends taps on that
 * row to the fragment's onViewClicked. The constructor sets up both, and unbind takes both down
 * again.
 */
package com.braviza.haifit.ui.module.main.mine.target;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.LeftRightTextView;

public class DailyTargetFragment_ViewBinding implements Unbinder {
  private DailyTargetFragment target;

  /**
   * Kept after binding so that unbind can remove the click listener from the same view.
   */
  private View viewSteps;

  @UiThread
  public DailyTargetFragment_ViewBinding(final DailyTargetFragment target, View source) {
    this.target = target;

    // ButterKnife throws here when the layout has no view with this id. The quoted text is used in
    // that error message.
    View view = Utils.findRequiredView(source, R.id.lrtv_daily_target_steps, "field 'lrtvDailyTargetSteps' and method 'onViewClicked'");
    target.lrtvDailyTargetSteps = Utils.castView(view, R.id.lrtv_daily_target_steps, "field 'lrtvDailyTargetSteps'", LeftRightTextView.class);
    viewSteps = view;
    // The debouncing listener drops any tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTargetFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrtvDailyTargetSteps = null;

    // Removing the listener stops the view from keeping a reference to the fragment through the
    // anonymous class.
    viewSteps.setOnClickListener(null);
    viewSteps = null;
  }
}
