package com.braviza.haifit.ui.module.main.sport;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.ui.module.application.HaiFitApplication;

import org.jetbrains.annotations.NotNull;

/**
 * Sport modes of the sport tab, one row per 1-based sport id named from the SportType array.
 */
public class SportAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private String[] arraySportType;

    SportAdapter(int layoutResId) {
        super(layoutResId);
        arraySportType = HaiFitApplication.getAppInstance().getResources().getStringArray(R.array.SportType);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, Integer item) {
        holder.setText(R.id.tv_sport_type, arraySportType[item - 1]);
    }
}
