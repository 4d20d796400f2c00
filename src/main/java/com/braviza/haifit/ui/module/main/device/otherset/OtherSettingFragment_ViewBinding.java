/*
 * Connects OtherSettingFragment's fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it in the
 * target. It then attaches click listeners that send the two range rows and the music control row
 * to onViewClicked, and every switch to viewClick. Each clickable view is also kept here so unbind
 * can detach its listener. unbind clears those listeners and the target's fields, and it may run
 * only once.
 */
package com.braviza.haifit.ui.module.main.device.otherset;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.LeftRightTextView;

public class OtherSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private OtherSettingFragment target;

  /**
   * Kept only so unbind can remove this view's click listener, and the same holds for the other
   * view fields below.
   */
  private View lrtvNotDisturbModeTimeView;

  private View lrtvBrightScreenTimeView;

  /**
   * The music control row has no field in the fragment, so this reference exists only for its
   * click listener.
   */
  private View lrtvMusicControlView;

  private View swiTimeFormatView;

  private View swiComplianceReminderView;

  private View swiAutomaticHeartTestView;

  private View swiNotDisturbModeView;

  private View swiBrightScreenView;

  @UiThread
  public OtherSettingFragment_ViewBinding(final OtherSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.llBrightScreenTime = Utils.findRequiredViewAsType(source, R.id.ll_bright_screen_time, "field 'llBrightScreenTime'", LinearLayout.class);
    target.llNotDisturbModeTime = Utils.findRequiredViewAsType(source, R.id.ll_not_disturb_mode_time, "field 'llNotDisturbModeTime'", LinearLayout.class);
    // A single lookup serves both the field and the click handler, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.lrtv_not_disturb_mode_time, "field 'lrtvNotDisturbModeTime' and method 'onViewClicked'");
    target.lrtvNotDisturbModeTime = Utils.castView(view, R.id.lrtv_not_disturb_mode_time, "field 'lrtvNotDisturbModeTime'", LeftRightTextView.class);
    lrtvNotDisturbModeTimeView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrtv_bright_screen_time, "field 'lrtvBrightScreenTime' and method 'onViewClicked'");
    target.lrtvBrightScreenTime = Utils.castView(view, R.id.lrtv_bright_screen_time, "field 'lrtvBrightScreenTime'", LeftRightTextView.class);
    lrtvBrightScreenTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Switch taps go to viewClick, which reads each switch's state after the toggle has happened.
    view = Utils.findRequiredView(source, R.id.swi_time_format, "field 'swiTimeFormat' and method 'viewClick'");
    target.swiTimeFormat = Utils.castView(view, R.id.swi_time_format, "field 'swiTimeFormat'", Switch.class);
    swiTimeFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.swi_compliance_reminder, "field 'swiComplianceReminder' and method 'viewClick'");
    target.swiComplianceReminder = Utils.castView(view, R.id.swi_compliance_reminder, "field 'swiComplianceReminder'", Switch.class);
    swiComplianceReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.swi_automatic_heart_test, "field 'swiAutomaticHeartTest' and method 'viewClick'");
    target.swiAutomaticHeartTest = Utils.castView(view, R.id.swi_automatic_heart_test, "field 'swiAutomaticHeartTest'", Switch.class);
    swiAutomaticHeartTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.swi_not_disturb_mode, "field 'swiNotDisturbMode' and method 'viewClick'");
    target.swiNotDisturbMode = Utils.castView(view, R.id.swi_not_disturb_mode, "field 'swiNotDisturbMode'", Switch.class);
    swiNotDisturbModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.swi_bright_screen, "field 'swiBrightScreen' and method 'viewClick'");
    target.swiBrightScreen = Utils.castView(view, R.id.swi_bright_screen, "field 'swiBrightScreen'", Switch.class);
    swiBrightScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // Looked up only for its click, because the fragment keeps no field for this row.
    view = Utils.findRequiredView(source, R.id.lrtv_music_control, "method 'onViewClicked'");
    lrtvMusicControlView = view;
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
    OtherSettingFragment target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the check above.
    this.target = null;

    // Nulling the fragment's fields drops its references to the layout's views.
    target.llBrightScreenTime = null;
    target.llNotDisturbModeTime = null;
    target.lrtvNotDisturbModeTime = null;
    target.lrtvBrightScreenTime = null;
    target.swiTimeFormat = null;
    target.swiComplianceReminder = null;
    target.swiAutomaticHeartTest = null;
    target.swiNotDisturbMode = null;
    target.swiBrightScreen = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the fragment.
    lrtvNotDisturbModeTimeView.setOnClickListener(null);
    lrtvNotDisturbModeTimeView = null;
    lrtvBrightScreenTimeView.setOnClickListener(null);
    lrtvBrightScreenTimeView = null;
    swiTimeFormatView.setOnClickListener(null);
    swiTimeFormatView = null;
    swiComplianceReminderView.setOnClickListener(null);
    swiComplianceReminderView = null;
    swiAutomaticHeartTestView.setOnClickListener(null);
    swiAutomaticHeartTestView = null;
    swiNotDisturbModeView.setOnClickListener(null);
    swiNotDisturbModeView = null;
    swiBrightScreenView.setOnClickListener(null);
    swiBrightScreenView = null;
    lrtvMusicControlView.setOnClickListener(null);
    lrtvMusicControlView = null;
  }
}
