/*
 * Finds the usage-explanation screen's recycler view, its list and item containers, and its title
 * and content text views in the fragment's root view. It stores them in the fragment's fields, and
 * unbind sets them back to null.
 */
package com.braviza.haifit.ui.module.main.mine.explain;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class UseExplainFragment_ViewBinding implements Unbinder {
  private UseExplainFragment target;

  @UiThread
  public UseExplainFragment_ViewBinding(UseExplainFragment target, View source) {
    // The target is kept so that unbind can clear its fields later, and it marks the binding as
    // still live.
    this.target = target;

    // Each lookup fails with the quoted field name when the id is missing from the layout or the
    // view has another type.
    target.rvUseExplain = Utils.findRequiredViewAsType(source, R.id.rv_use_explain, "field 'rvUseExplain'", RecyclerView.class);
    target.linearUseExplainList = Utils.findRequiredViewAsType(source, R.id.linear_use_explain_list, "field 'linearUseExplainList'", LinearLayout.class);
    target.linearUseExplainItem = Utils.findRequiredViewAsType(source, R.id.linear_use_explain_item, "field 'linearUseExplainItem'", LinearLayout.class);
    target.tvUseExplainTitle = Utils.findRequiredViewAsType(source, R.id.tv_use_explain_title, "field 'tvUseExplainTitle'", TextView.class);
    target.tvUseExplainContent = Utils.findRequiredViewAsType(source, R.id.tv_use_explain_content, "field 'tvUseExplainContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UseExplainFragment target = this.target;
    // Unbinding twice is an error, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUseExplain = null;
    target.linearUseExplainList = null;
    target.linearUseExplainItem = null;
    target.tvUseExplainTitle = null;
    target.tvUseExplainContent = null;
  }
}
