/*
 * Fills one list row per AppPermissionInfo with its title and description, plus a state label
 * whose text and colour both depend on isAuthorize.
 */
package com.braviza.haifit.ui.module.main.mine.setting.permission;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.AppPermissionInfo;

import org.jetbrains.annotations.NotNull;

/**
 * One permission group: title, what it is for, and whether it is granted.
 */
public class PermissionManagerAdapter extends BaseQuickAdapter<AppPermissionInfo, BaseViewHolder> {

    PermissionManagerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, AppPermissionInfo info) {
        helper.setText(R.id.tv_item_permission_title, info.getTitle());
        helper.setText(R.id.tv_item_permission_content, info.getContent());
        // Granted rows get the authorized text and color_71C336; all other rows get the
        // go-to-settings text and color_FF7A62.
        helper.setText(R.id.tv_item_permission_state, info.isAuthorize() ? R.string.permission_authorized : R.string.permission_go_setting);
        // Resources.getColor(int) is the single-argument form, resolved without a theme.
        helper.setTextColor(R.id.tv_item_permission_state, getContext().getResources().getColor(info.isAuthorize() ? R.color.color_71C336 : R.color.color_FF7A62));
    }
}
