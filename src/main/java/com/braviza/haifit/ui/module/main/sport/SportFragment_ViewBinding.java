/*
 * Looks up the RecyclerView by id, checks its type, and assigns it to the fragment's
 * package-visible field. unbind sets that field and its own target to null, so calling it twice
 * throws.
 */
package com.braviza.haifit.ui.module.main.sport;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

/**
 * Connects SportFragment's list to its layout and clears it again in unbind.
 */
public class SportFragment_ViewBinding implements Unbinder {
  private SportFragment target;

  @UiThread
  public SportFragment_ViewBinding(SportFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view there is not a RecyclerView.
    target.rv_sport_type = Utils.findRequiredViewAsType(source, R.id.rv_sport_type, "field 'rv_sport_type'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportFragment target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_sport_type = null;
  }
}
