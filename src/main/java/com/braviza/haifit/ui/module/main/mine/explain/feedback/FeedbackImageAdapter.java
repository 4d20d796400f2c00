/*
 * Draws each feedback image cell from a file path with Glide. An empty or null path stands for the
 * add-image cell, which hides the delete badge and shows a fixed icon instead.
 */
package com.braviza.haifit.ui.module.main.mine.explain.feedback;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * One cell per chosen image with its delete badge; the empty item is the "add image" cell.
 */
public class FeedbackImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    FeedbackImageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String path) {
        ImageView image = helper.getView(R.id.iv_item_feedback_image);
        boolean isAdd = TextUtils.isEmpty(path);
        helper.setGone(R.id.iv_item_feedback_image_delete, isAdd);
        if (isAdd) {
            // Clearing first cancels any load still bound to this recycled ImageView, so an
            // earlier image cannot land on top of the add icon.
            Glide.with(image).clear(image);
            image.setImageResource(R.drawable.ic_feedback_add);
        } else {
            Glide.with(image).load(new File(path)).into(image);
        }
    }
}
