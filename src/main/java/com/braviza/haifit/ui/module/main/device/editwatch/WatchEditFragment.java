/*
 * The fragment must be handed DialDetails under dial_details before it attaches. initData asks the
 * presenter for the matching local DialInfo, and showDialInfo checks the radio buttons and draws
 * the preview. The presenter holds the DialInfo being edited: each radio change or picked picture
 * is written into it, and showPreview redraws from it. The toolbar save either goes through the
 * presenter's image path or syncs the dial, and onSyncComplete closes the whole activity.
 */
package com.braviza.haifit.ui.module.main.device.editwatch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;
import com.braviza.haifit.ui.module.main.device.morewatch.watchdownload.WatchDownloadFragment;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.utils.ImageUtil;

/**
 * Edits the custom dial: background picture, time position, the items above and below the time
 * and the text colour. Save sends only the layout, or the whole picture through the transfer page
 * when a new picture was picked.
 */
public class WatchEditFragment extends BaseImmersiveFragment<WatchEditPresenter>
        implements WatchEditContract.IWatchEditView, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code given to the gallery and matched again in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Text colours in the order of the colour buttons.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE};

    @BindView(R.id.iv_watch_edit_preview)
    ImageView ivWatchEditPreview;
    @BindView(R.id.tv_watch_edit_time)
    TextView tvWatchEditTime;
    @BindView(R.id.rg_watch_edit_location)
    RadioGroup rgWatchEditLocation;
    @BindView(R.id.rg_watch_edit_top)
    RadioGroup rgWatchEditTop;
    @BindView(R.id.rg_watch_edit_bottom)
    RadioGroup rgWatchEditBottom;
    @BindView(R.id.rg_watch_edit_color)
    RadioGroup rgWatchEditColor;

    /**
     * Set in initUI by casting the host activity, so this page works only inside DeviceActivity.
     */
    private DeviceActivity deviceActivity;
    /**
     * Read from the arguments; initData dereferences it, so the dial_details argument is required.
     */
    private DialDetails dialDetails;

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dialDetails = bundle.getParcelable("dial_details");
        }
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_watch_edit, container, false);
    }

    @Override
    protected void initUI() {
        deviceActivity = (DeviceActivity) getActivity();
        showSave();
        // Listeners are attached before initData, so the checks made in showDialInfo also fire
        // onCheckedChanged and write the same values back to the presenter.
        rgWatchEditLocation.setOnCheckedChangeListener(this);
        rgWatchEditTop.setOnCheckedChangeListener(this);
        rgWatchEditBottom.setOnCheckedChangeListener(this);
        rgWatchEditColor.setOnCheckedChangeListener(this);
    }

    @Override
    protected WatchEditPresenter initPresenter() {
        return new WatchEditPresenter(this);
    }

    @Override
    protected void initData() {
        // Loads the stored layout for this dial's resolution, shape and order.
        getPresenter().getLocalDialInfo(dialDetails.getResolution(), dialDetails.getShape(), dialDetails.getDialOrder());
    }

    private void showSave() {
        // Puts save on the toolbar's right side; onHiddenChanged removes it and puts it back.
        deviceActivity.setToolbarRightText(R.string.save, getResources().getColor(R.color.color_FF6B51), true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The transfer page over this one has its own title and no save.
        if (hidden) {
            deviceActivity.setToolbarRightText(0, 0, false);
        } else {
            deviceActivity.setToolbarTitle(R.string.watch_edit);
            showSave();
        }
    }

    @Override
    public void showDialInfo(DialInfo dialInfo) {
        check(rgWatchEditLocation, dialInfo.getTimeLocation());
        check(rgWatchEditTop, dialInfo.getTimeUpType());
        check(rgWatchEditBottom, dialInfo.getTimeDownType());
        // Maps the stored colour to its button index; for example, Color.RED gives 2, the third
        // button. A colour not in COLORS leaves -1, which check ignores, so no colour button is
        // checked.
        int color = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == dialInfo.getTextColor()) {
                color = i;
            }
        }
        check(rgWatchEditColor, color);
        showPreview(dialInfo);
    }

    /**
     * Indexes count the group's children, so each group's buttons must be its children in option
     * order; out-of-range values are ignored.
     */
    private void check(RadioGroup group, int index) {
        if (index >= 0 && index < group.getChildCount()) {
            group.check(group.getChildAt(index).getId());
        }
    }

    /**
     * The picked picture (round for a round dial) or the dial's preview, with the time and its
     * items in the chosen colour and position.
     */
    private void showPreview(DialInfo dialInfo) {
        String imagePath = dialInfo.getEditImagePath();
        if (ImageUtil.checkImageExist(imagePath)) {
            Bitmap bitmap = ImageUtil.imageToBitmap(imagePath);
            // Shape 0 is the round dial, so the bitmap is cut to a circle whose radius is half the
            // width, for example 120 for a dial 240 wide.
            if (dialInfo.getShape() == 0) {
                bitmap = ImageUtil.roundBitmapByShader(bitmap, dialInfo.getWidth(), dialInfo.getHeight(), dialInfo.getWidth() / 2);
            }
            ivWatchEditPreview.setImageBitmap(bitmap);
        } else {
            // With no edited picture on disk, the preview falls back to the dial's preview image.
            Glide.with(this).load(dialDetails.getPreviewImg()).into(ivWatchEditPreview);
        }
        StringBuilder text = new StringBuilder(DateUtils.getCurrentDate("HH:mm"));
        // Index 0 in the top and bottom groups means no item, and only values from 1 up add that
        // button's label. For example, top type 2 and bottom type 0 give the third top label, a
        // line break, then the time.
        if (dialInfo.getTimeUpType() > 0 && dialInfo.getTimeUpType() < rgWatchEditTop.getChildCount()) {
            text.insert(0, ((RadioButton) rgWatchEditTop.getChildAt(dialInfo.getTimeUpType())).getText() + "\n");
        }
        if (dialInfo.getTimeDownType() > 0 && dialInfo.getTimeDownType() < rgWatchEditBottom.getChildCount()) {
            text.append("\n").append(((RadioButton) rgWatchEditBottom.getChildAt(dialInfo.getTimeDownType())).getText());
        }
        tvWatchEditTime.setText(text);
        tvWatchEditTime.setTextColor(dialInfo.getTextColor());
        // 0 top, 1 middle, 2 bottom
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvWatchEditTime.getLayoutParams();
        int location = dialInfo.getTimeLocation();
        // The time is always centred horizontally; any location other than 0 or 2 is treated as
        // the middle.
        params.gravity = Gravity.CENTER_HORIZONTAL | (location == 0 ? Gravity.TOP : location == 2 ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
        tvWatchEditTime.setLayoutParams(params);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck reports -1, which finds no child and yields -1 here, so a cleared group
        // changes nothing.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index < 0) {
            return;
        }
        switch (group.getId()) {
            case R.id.rg_watch_edit_location:
                getPresenter().setTimeLocation(index);
                break;
            case R.id.rg_watch_edit_top:
                getPresenter().setTimeTopType(index);
                break;
            case R.id.rg_watch_edit_bottom:
                getPresenter().setTimeBottomType(index);
                break;
            case R.id.rg_watch_edit_color:
                // The index is the button's position, so the colour group must have no more
                // buttons than COLORS has entries.
                getPresenter().setColor(COLORS[index]);
                break;
            default:
                break;
        }
        // Redraws from the presenter's copy, so the preview shows the values just stored.
        showPreview(getPresenter().getDialInfo());
    }

    @OnClick({R.id.btn_watch_edit_picture, R.id.btn_watch_edit_recover})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_watch_edit_picture) {
            // The gallery answers DeviceActivity, which passes the result on to this page.
            ImageUtil.openGallery(deviceActivity, REQUEST_PICK_IMAGE);
        } else {
            // Recovering the dial is handled entirely by the presenter.
            getPresenter().recoverDial();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // DeviceActivity passes every RESULT_OK on to the visible page; only the picked picture is
        // taken here.
        if (requestCode != REQUEST_PICK_IMAGE || data == null) {
            return;
        }
        // Converts the content URI to a file path; a null path leaves the dial unchanged.
        String path = ImageUtil.formatUri(getContext(), data.getData());
        if (path != null) {
            getPresenter().setImage(path);
            showPreview(getPresenter().getDialInfo());
        }
    }

    @Override
    public void onClickToolbarRight(View view) {
        // checkImage decides between getImage and syncDial, and the view methods they lead to are
        // up to the presenter.
        if (getPresenter().checkImage()) {
            getPresenter().getImage();
        } else {
            getPresenter().syncDial();
        }
    }

    @Override
    public void readyGoDownload() {
        WatchDownloadFragment fragment = new WatchDownloadFragment();
        Bundle bundle = new Bundle();
        // The transfer page gets the presenter's edited DialInfo, image path included, under
        // dial_info.
        bundle.putParcelable("dial_info", getPresenter().getDialInfo());
        fragment.setArguments(bundle);
        // Added in DeviceActivity's container with this page passed along; when this page is
        // hidden, onHiddenChanged clears the save text.
        readyGoAdd(deviceActivity.getFragmentId(), this, fragment);
    }

    @Override
    public void onSyncComplete() {
        // A finished sync ends the whole DeviceActivity, not just this page.
        deviceActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is closed after the fragment's own teardown has run.
        getPresenter().close();
    }
}
