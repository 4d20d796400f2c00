/*
 * Connects the fragment's fields to the views in its layout and sends taps to its onClick. The
 * constructor looks up each id in the source view and casts it to the field's type. For the four
 * clickable views it attaches a DebouncingOnClickListener that forwards to target.onClick, and
 * keeps each of those views in a field. unbind reverses this: it nulls every bound field on the
 * target, removes the four listeners and drops its own references, so the fragment must not touch
 * its views afterwards. The two LongPressButtons are only bound here; the fragment sets their
 * listeners in initUI.
 */
package com.braviza.haifit.ui.module.main.sport.start;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.braviza.haifit.R;
import com.braviza.haifit.views.LongPressButton;

public class StartSportFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the binding as already cleared.
   */
  private StartSportFragment target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View ivStartSportMapView;

  private View ivStartSportCloseView;

  private View ivStartSportContinueView;

  private View btStartSportCompleteView;

  @UiThread
  public StartSportFragment_ViewBinding(final StartSportFragment target, View source) {
    this.target = target;

    View view;
    target.tv_start_sport_count_down = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_count_down, "field 'tv_start_sport_count_down'", TextView.class);
    target.view_start_sport = Utils.findRequiredView(source, R.id.view_start_sport, "field 'view_start_sport'");
    target.rl_start_sport_head = Utils.findRequiredViewAsType(source, R.id.rl_start_sport_head, "field 'rl_start_sport_head'", RelativeLayout.class);
    target.tv_start_sport_gps = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_gps, "field 'tv_start_sport_gps'", TextView.class);
    target.tv_start_sport_type = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_type, "field 'tv_start_sport_type'", TextView.class);
    // iv_start_sport_map is both a field and a click target, so it is found as a plain View, cast
    // separately, and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_start_sport_map, "field 'iv_start_sport_map' and method 'onClick'");
    target.iv_start_sport_map = Utils.castView(view, R.id.iv_start_sport_map, "field 'iv_start_sport_map'", ImageView.class);
    ivStartSportMapView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its reset, so
    // a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_start_sport_km = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_km, "field 'tv_start_sport_km'", TextView.class);
    target.tv_start_sport_distance_unit = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_distance_unit, "field 'tv_start_sport_distance_unit'", TextView.class);
    target.tv_start_sport_duration = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_duration, "field 'tv_start_sport_duration'", TextView.class);
    target.tv_start_sport_speed = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_speed, "field 'tv_start_sport_speed'", TextView.class);
    target.tv_start_sport_heart_rate = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_heart_rate, "field 'tv_start_sport_heart_rate'", TextView.class);
    target.linear_start_sport_pause = Utils.findRequiredViewAsType(source, R.id.linear_start_sport_pause, "field 'linear_start_sport_pause'", LinearLayout.class);
    // LongPressButton fields get no listener here.
    target.view_start_sport_pause = Utils.findRequiredViewAsType(source, R.id.view_start_sport_pause, "field 'view_start_sport_pause'", LongPressButton.class);
    target.linear_start_sport_continue = Utils.findRequiredViewAsType(source, R.id.linear_start_sport_continue, "field 'linear_start_sport_continue'", LinearLayout.class);
    target.view_start_sport_stop = Utils.findRequiredViewAsType(source, R.id.view_start_sport_stop, "field 'view_start_sport_stop'", LongPressButton.class);
    target.view_start_sport_map = Utils.findRequiredView(source, R.id.view_start_sport_map, "field 'view_start_sport_map'");
    target.mv_start_sport_google = Utils.findRequiredViewAsType(source, R.id.mv_start_sport_google, "field 'mv_start_sport_google'", MapView.class);
    target.fl_start_sporting = Utils.findRequiredViewAsType(source, R.id.fl_start_sporting, "field 'fl_start_sporting'", FrameLayout.class);
    target.tv_start_sport_map_km = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_map_km, "field 'tv_start_sport_map_km'", TextView.class);
    target.tv_start_sport_map_distance_unit = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_map_distance_unit, "field 'tv_start_sport_map_distance_unit'", TextView.class);
    target.tv_start_sport_map_duration = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_map_duration, "field 'tv_start_sport_map_duration'", TextView.class);
    target.tv_start_sport_map_speed = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_map_speed, "field 'tv_start_sport_map_speed'", TextView.class);
    target.tv_start_sport_map_heart_rate = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_map_heart_rate, "field 'tv_start_sport_map_heart_rate'", TextView.class);
    target.linear_start_sport_end = Utils.findRequiredViewAsType(source, R.id.linear_start_sport_end, "field 'linear_start_sport_end'", LinearLayout.class);
    target.tv_start_sport_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_start_time, "field 'tv_start_sport_start_time'", TextView.class);
    target.tv_start_sport_end_distance = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_end_distance, "field 'tv_start_sport_end_distance'", TextView.class);
    target.tv_start_sport_end_distance_unit = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_end_distance_unit, "field 'tv_start_sport_end_distance_unit'", TextView.class);
    target.tv_start_sport_end_step_number = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_end_step_number, "field 'tv_start_sport_end_step_number'", TextView.class);
    target.tv_start_sport_end_speed = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_end_speed, "field 'tv_start_sport_end_speed'", TextView.class);
    target.tv_start_sport_end_duration = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_end_duration, "field 'tv_start_sport_end_duration'", TextView.class);
    target.tv_start_sport_end_kcal = Utils.findRequiredViewAsType(source, R.id.tv_start_sport_end_kcal, "field 'tv_start_sport_end_kcal'", TextView.class);
    // The close, continue and complete views are not fields on the fragment. They exist here only
    // as click sources and are kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_start_sport_close, "method 'onClick'");
    ivStartSportCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_sport_continue, "method 'onClick'");
    ivStartSportContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_start_sport_complete, "method 'onClick'");
    btStartSportCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartSportFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields by the fragment fails with a NullPointerException.
    target.tv_start_sport_count_down = null;
    target.view_start_sport = null;
    target.rl_start_sport_head = null;
    target.tv_start_sport_gps = null;
    target.tv_start_sport_type = null;
    target.iv_start_sport_map = null;
    target.tv_start_sport_km = null;
    target.tv_start_sport_distance_unit = null;
    target.tv_start_sport_duration = null;
    target.tv_start_sport_speed = null;
    target.tv_start_sport_heart_rate = null;
    target.linear_start_sport_pause = null;
    target.view_start_sport_pause = null;
    target.linear_start_sport_continue = null;
    target.view_start_sport_stop = null;
    target.view_start_sport_map = null;
    target.mv_start_sport_google = null;
    target.fl_start_sporting = null;
    target.tv_start_sport_map_km = null;
    target.tv_start_sport_map_distance_unit = null;
    target.tv_start_sport_map_duration = null;
    target.tv_start_sport_map_speed = null;
    target.tv_start_sport_map_heart_rate = null;
    target.linear_start_sport_end = null;
    target.tv_start_sport_start_time = null;
    target.tv_start_sport_end_distance = null;
    target.tv_start_sport_end_distance_unit = null;
    target.tv_start_sport_end_step_number = null;
    target.tv_start_sport_end_speed = null;
    target.tv_start_sport_end_duration = null;
    target.tv_start_sport_end_kcal = null;

    // Removing the listeners stops these views from holding the anonymous classes, which each keep
    // a reference to the fragment.
    ivStartSportMapView.setOnClickListener(null);
    ivStartSportMapView = null;
    ivStartSportCloseView.setOnClickListener(null);
    ivStartSportCloseView = null;
    ivStartSportContinueView.setOnClickListener(null);
    ivStartSportContinueView = null;
    btStartSportCompleteView.setOnClickListener(null);
    btStartSportCompleteView = null;
  }
}
