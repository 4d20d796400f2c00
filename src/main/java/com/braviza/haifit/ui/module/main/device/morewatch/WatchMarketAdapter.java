/*
 * Grid adapter for the dial market. Each cell shows a dial's preview image. LoadMoreModule gives
 * the adapter the paging footer that WatchMarketFragment drives.
 */
package com.braviza.haifit.ui.module.main.device.morewatch;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.DialDetails;

import org.jetbrains.annotations.NotNull;

public class WatchMarketAdapter extends BaseQuickAdapter<DialDetails, BaseViewHolder> implements LoadMoreModule {

    WatchMarketAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DialDetails item) {
        // Glide loads the preview URL asynchronously into the cell. It shows the default device
        // drawable if the load fails.
        ImageView ivMoreWatch = helper.getView(R.id.iv_more_watch);
        Glide.with(getContext())
                .load(item.getPreviewImg())
                .error(getContext().getResources().getDrawable(R.mipmap.ic_device_default))
                .into(ivMoreWatch);
    }
}
