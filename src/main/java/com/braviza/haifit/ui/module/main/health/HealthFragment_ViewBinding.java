/*
 * Connects HealthFragment's annotated fields and its click handler to the views of the inflated
 * layout. The constructor looks up each required view by id and assigns it to the fragment's
 * field. For the four clickable views it also installs a debounced listener that forwards to
 * OnViewClick, and tv_weather serves as both a field and a click target. unbind reverses all of
 * this once, clearing the fields and listeners and dropping the fragment reference; calling it a
 * second time throws.
 */
package com.braviza.haifit.ui.module.main.health;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.CircularProgressView;

public class HealthFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private HealthFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View tvWeatherView;

  private View llHealthHabitView;

  private View llStepsView;

  private View llLastSportView;

  @UiThread
  public HealthFragment_ViewBinding(final HealthFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view has another type, so the layout ids and types must match these.
    target.rv_status_list = Utils.findRequiredViewAsType(source, R.id.rv_status_list, "field 'rv_status_list'", RecyclerView.class);
    target.tv_mile = Utils.findRequiredViewAsType(source, R.id.tv_mile, "field 'tv_mile'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_steps = Utils.findRequiredViewAsType(source, R.id.tv_steps, "field 'tv_steps'", TextView.class);
    target.tv_home_sport_time = Utils.findRequiredViewAsType(source, R.id.tv_home_sport_time, "field 'tv_home_sport_time'", TextView.class);
    target.tv_average_pace = Utils.findRequiredViewAsType(source, R.id.tv_sport_pace, "field 'tv_average_pace'", TextView.class);
    target.tv_sport_calorie = Utils.findRequiredViewAsType(source, R.id.tv_sport_calorie, "field 'tv_sport_calorie'", TextView.class);
    // Looked up once and used twice: cast into the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_weather, "field 'tv_weather' and method 'OnViewClick'");
    target.tv_weather = Utils.castView(view, R.id.tv_weather, "field 'tv_weather'", TextView.class);
    tvWeatherView = view;
    // DebouncingOnClickListener ignores clicks that arrive too close together, so a quick double
    // tap opens HealthActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnViewClick(clicked);
      }
    });
    target.tv_health_calories = Utils.findRequiredViewAsType(source, R.id.tv_health_calories, "field 'tv_health_calories'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_health_distance, "field 'tv_distance'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_health_time, "field 'tv_time'", TextView.class);
    target.iv_whether = Utils.findRequiredViewAsType(source, R.id.iv_whether, "field 'iv_whether'", ImageView.class);
    target.progress_circular = Utils.findRequiredViewAsType(source, R.id.progress_circular, "field 'progress_circular'", CircularProgressView.class);
    // These three views have no field; they are kept only for their listener and its later
    // removal.
    view = Utils.findRequiredView(source, R.id.ll_health_habit, "method 'OnViewClick'");
    llHealthHabitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_steps, "method 'OnViewClick'");
    llStepsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_last_sport, "method 'OnViewClick'");
    llLastSportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no view references once its view is gone.
    target.rv_status_list = null;
    target.tv_mile = null;
    target.tv_date = null;
    target.tv_steps = null;
    target.tv_home_sport_time = null;
    target.tv_average_pace = null;
    target.tv_sport_calorie = null;
    target.tv_weather = null;
    target.tv_health_calories = null;
    target.tv_distance = null;
    target.tv_time = null;
    target.iv_whether = null;
    target.progress_circular = null;

    // Each listener captures target, so removing them keeps the views from holding the fragment
    // reachable.
    tvWeatherView.setOnClickListener(null);
    tvWeatherView = null;
    llHealthHabitView.setOnClickListener(null);
    llHealthHabitView = null;
    llStepsView.setOnClickListener(null);
    llStepsView = null;
    llLastSportView.setOnClickListener(null);
    llLastSportView = null;
  }
}
