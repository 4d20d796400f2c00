/*
 * A ButterKnife binding that fills MineFragment's view fields from the inflated layout and sends
 * clicks on seven views to onViewClicked. The constructor looks up each id and fails with an
 * exception if a required view is missing or has the wrong type. Each clickable view is kept in a
 * private field so that unbind can remove its listener. unbind clears the fragment's view fields
 * and those listeners, and it may run only once per binding.
 */
package com.braviza.haifit.ui.module.main.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.CircleImageView;
import com.braviza.haifit.views.MyButton;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null in unbind, which is how a second unbind is
   * detected.
   */
  private MineFragment target;

  /**
   * Each ClickView field holds the view whose click listener unbind has to remove.
   */
  private View ivEdtInfoClickView;

  private View tvDayTargetClickView;

  private View tvSettingClickView;

  private View tvCheckUpdateClickView;

  private View tvAppAboutClickView;

  private View mbtnLoginOutClickView;

  private View tvUseExplainClickView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error message if the id is not found in the layout.
    view = Utils.findRequiredView(source, R.id.iv_edt_info, "field 'ivEdtInfo' and method 'onViewClicked'");
    target.ivEdtInfo = Utils.castView(view, R.id.iv_edt_info, "field 'ivEdtInfo'", ImageView.class);
    ivEdtInfoClickView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has been posted back to the main thread, so a quick second tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views that only display data are bound by type and get no listener.
    target.circleHead = Utils.findRequiredViewAsType(source, R.id.circle_head, "field 'circleHead'", CircleImageView.class);
    target.tvMineName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tvMineName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_day_target, "field 'tvDayTarget' and method 'onViewClicked'");
    target.tvDayTarget = Utils.castView(view, R.id.tv_day_target, "field 'tvDayTarget'", TextView.class);
    tvDayTargetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onViewClicked'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    tvSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_update, "field 'tvCheckUpdate' and method 'onViewClicked'");
    target.tvCheckUpdate = Utils.castView(view, R.id.tv_check_update, "field 'tvCheckUpdate'", TextView.class);
    tvCheckUpdateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_app_about, "field 'tvAppAbout' and method 'onViewClicked'");
    target.tvAppAbout = Utils.castView(view, R.id.tv_app_about, "field 'tvAppAbout'", TextView.class);
    tvAppAboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_check_version = Utils.findRequiredViewAsType(source, R.id.tv_check_version, "field 'tv_check_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mbtn_login_out, "field 'mbtnLoginOut' and method 'onViewClicked'");
    target.mbtnLoginOut = Utils.castView(view, R.id.mbtn_login_out, "field 'mbtnLoginOut'", MyButton.class);
    mbtnLoginOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The fragment has no field for tv_use_explain, so only the listener is attached and only the
    // click view is kept.
    view = Utils.findRequiredView(source, R.id.tv_use_explain, "method 'onViewClicked'");
    tvUseExplainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so the fragment no longer holds the old view tree
    // once its view is gone.
    target.ivEdtInfo = null;
    target.circleHead = null;
    target.tvMineName = null;
    target.tvDayTarget = null;
    target.tvSetting = null;
    target.tvCheckUpdate = null;
    target.tvAppAbout = null;
    target.tv_check_version = null;
    target.mbtnLoginOut = null;

    // The listeners are removed because they capture target, and would otherwise keep the fragment
    // reachable from the detached views.
    ivEdtInfoClickView.setOnClickListener(null);
    ivEdtInfoClickView = null;
    tvDayTargetClickView.setOnClickListener(null);
    tvDayTargetClickView = null;
    tvSettingClickView.setOnClickListener(null);
    tvSettingClickView = null;
    tvCheckUpdateClickView.setOnClickListener(null);
    tvCheckUpdateClickView = null;
    tvAppAboutClickView.setOnClickListener(null);
    tvAppAboutClickView = null;
    mbtnLoginOutClickView.setOnClickListener(null);
    mbtnLoginOutClickView = null;
    tvUseExplainClickView.setOnClickListener(null);
    tvUseExplainClickView = null;
  }
}
