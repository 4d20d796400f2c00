/*
 * Binds watch dials into list rows. It rings the selected dial and shows either a locally edited
 * image or a remote preview. The selected dial and the edited-image path are shared by all rows.
 * Setting either one redraws the whole list, so convert reads their current values for every row.
 */
package com.braviza.haifit.ui.module.main.device;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.utils.ImageUtil;

import org.jetbrains.annotations.NotNull;

public class DefaultDialAdapter extends BaseQuickAdapter<DialDetails, BaseViewHolder> {

    private DialDetails dialDetails;
    private String editImagePath;

    DefaultDialAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DialDetails item) {
        // Rows are matched to the selection by dial order, not by object identity. A null
        // selection highlights no row.
        if (dialDetails != null && item.getDialOrder() == dialDetails.getDialOrder()) {
            helper.setBackgroundResource(R.id.iv_device_watch, R.drawable.bg_watch_circle);
        } else {
            // Resource 0 clears the background, so a recycled row does not keep an old highlight.
            helper.setBackgroundResource(R.id.iv_device_watch, 0);
        }
        ImageView imageView = helper.getView(R.id.iv_device_watch);
        String imageUrl = item.getPreviewImg();
        helper.setVisible(R.id.fl_edit_watch, item.getEditor() == 1);
        // The edited image is used only for editable dials and only when its file exists.
        // Otherwise the remote preview is loaded.
        if (item.getEditor() == 1 && ImageUtil.checkImageExist(editImagePath)) {
            Bitmap bitmap = ImageUtil.imageToBitmap(editImagePath);
            // Shape 0 gets its corners rounded. Resolution is "width*height", and split takes a
            // regex, so the asterisk is escaped. For example, "240*240" gives width 240, height
            // 240 and radius 120, which clips the bitmap to a circle.
            if (item.getShape() == 0) {
                String[] split = item.getResolution().split("\\*");
                int width = Integer.parseInt(split[0]);
                int height = Integer.parseInt(split[1]);
                int radius = width / 2;
                bitmap = ImageUtil.roundBitmapByShader(bitmap, width, height, radius);
            }
            // A preview still loading into this recycled row would overwrite the bitmap.
            Glide.with(getContext()).clear(imageView);
            imageView.setImageBitmap(bitmap);
        } else {
            // A failed load shows the default device icon in place of the preview.
            Glide.with(getContext())
                    .load(imageUrl)
                    .error(getContext().getResources().getDrawable(R.mipmap.ic_device_default))
                    .into(imageView);
        }
    }

    String getEditImagePath() {
        return editImagePath;
    }

    void setEditImagePath(String editImagePath) {
        this.editImagePath = editImagePath;
        notifyDataSetChanged();
    }

    void setSelectDial(DialDetails dialDetails) {
        this.dialDetails = dialDetails;
        notifyDataSetChanged();
    }
}
