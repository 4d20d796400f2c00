/*
 * Binds each string of the list, taken as an image URI or path, to the item layout's image view
 * and stretches the picture to fill it with FIT_XY, so tiles keep the cell's shape whatever the
 * picture's aspect ratio.
 */
package com.braviza.haifit.ui.module.main.device.picture.album;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;

import org.jetbrains.annotations.NotNull;

public class PhoneAlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    PhoneAlbumAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, String item) {
        ImageView imageView = holder.getView(R.id.iv_img);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageURI(Uri.parse(item));
    }
}
