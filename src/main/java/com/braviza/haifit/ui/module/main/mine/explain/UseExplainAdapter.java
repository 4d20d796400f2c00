/*
 * Lists the usage-help titles as plain text rows, one row per string.
 */
package com.braviza.haifit.ui.module.main.mine.explain;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;

import org.jetbrains.annotations.NotNull;

public class UseExplainAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    UseExplainAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item_use_explain_title, item);
        // Hides the divider only under the last row; with five titles, position 4 equals
        // getItemCount() - 1 and loses its line.
        helper.setGone(R.id.view_use_explain_line, helper.getAdapterPosition() == getItemCount() - 1);
    }
}
