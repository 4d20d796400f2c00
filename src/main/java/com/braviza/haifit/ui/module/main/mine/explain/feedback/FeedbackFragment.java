/*
 * Collects feedback text, a contact email and up to four picked images, then hands them to
 * FeedbackPresenter for upload. The image strip is a horizontal list whose data holds image paths
 * plus an empty string that acts as the add-image placeholder. It starts as just that placeholder;
 * tapping the placeholder opens the gallery, the picked path comes back through onActivityResult,
 * and the delete icon removes a path. The placeholder stays as the last entry while fewer than
 * four images are held. When the upload succeeds, the fragment shows a toast and closes itself.
 */
package com.braviza.haifit.ui.module.main.mine.explain.feedback;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.orhanobut.logger.Logger;
import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.mine.MineActivity;
import com.braviza.haifit.utils.ImageUtil;
import com.braviza.haifit.utils.PermissionsUtil;
import com.braviza.haifit.views.MyEditText;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class FeedbackFragment extends BaseImmersiveFragment<FeedbackPresenter> implements FeedbackContract.IFeedbackView, OnItemChildClickListener {

    @BindView(R.id.et_feedback_content)
    MyEditText etFeedbackContent;
    @BindView(R.id.rv_feedback_image)
    RecyclerView rvFeedbackImage;
    @BindView(R.id.et_feedback_email)
    MyEditText etFeedbackEmail;


    private MineActivity mineActivity;
    /**
     * Its data is the exact list the submit button sends, placeholder included; the model skips
     * the empty entries.
     */
    private FeedbackImageAdapter feedbackImageAdapter;

    public FeedbackFragment() {
    }

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    protected void initUI() {
        mineActivity = (MineActivity) getActivity();
        if (mineActivity != null && !mineActivity.isFinishing()) {
            mineActivity.setToolbarTitle(R.string.feedback);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvFeedbackImage.setLayoutManager(layoutManager);
        feedbackImageAdapter = new FeedbackImageAdapter(R.layout.item_feedback_image);
        rvFeedbackImage.setAdapter(feedbackImageAdapter);
        // Both the image and its delete icon report through onItemChildClick, which tells them
        // apart by view id.
        feedbackImageAdapter.addChildClickViewIds(R.id.iv_item_feedback_image);
        feedbackImageAdapter.addChildClickViewIds(R.id.iv_item_feedback_image_delete);
        feedbackImageAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // Starts with only the placeholder, so there is always a tile to tap.
        feedbackImageAdapter.addData("");
    }

    @Override
    protected FeedbackPresenter initPresenter() {
        return new FeedbackPresenter(this);
    }

    @OnClick(R.id.bt_feedback_submit)
    public void onViewClicked() {
        String content = etFeedbackContent.getContent();
        // An empty content or email field ends the click silently, with no message and no request.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String email = etFeedbackEmail.getContent();
        if (TextUtils.isEmpty(email)) {
            return;
        }
        List<String> imagePaths = feedbackImageAdapter.getData();
        // The presenter shows loading and starts the upload.
        getPresenter().submitFeedback(content, email, imagePaths);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
        // The entry is read before the switch because delete removes by value, not by position.
        String data = feedbackImageAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_item_feedback_image:
                // Only the placeholder opens the gallery; taps on an image already chosen do
                // nothing.
                if (!TextUtils.isEmpty(data)) {
                    return;
                }
                // 申请权限
                if (PermissionsUtil.isPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ImageUtil.openGallery(mineActivity, 4);
                } else {
                    // If storage access is not granted yet, asks for it and opens the gallery once
                    // it is granted; a refusal leaves the strip as it is. The returned
                    // subscription is handed to the presenter's subscription manager.
                    Disposable disposable = PermissionsUtil.requestPermissions(this, new PermissionsUtil.OnRequestListener() {
                        @Override
                        public void onGranted() {
                            ImageUtil.openGallery(mineActivity, 4);
                        }

                        @Override
                        public void onRefuse() {

                        }

                        @Override
                        public void onNoLongerAsk() {

                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    getPresenter().getSubscriptionManager().add(disposable);
                }
                break;
            case R.id.iv_item_feedback_image_delete:
                // Removes the first entry equal to this path, then adds the placeholder back if
                // the strip was full. Example: [a, b, c, d] minus b becomes [a, c, d], whose last
                // entry is a path, so it becomes [a, c, d, ""]; [a, ""] minus a leaves [""], which
                // needs nothing more.
                feedbackImageAdapter.remove(data);
                String lastItem = feedbackImageAdapter.getItem(feedbackImageAdapter.getItemCount() - 1);
                if (!TextUtils.isEmpty(lastItem)) {
                    feedbackImageAdapter.addData("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick can return without an intent, and then nothing is added.
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        String path = ImageUtil.formatUri(mineActivity, uri);
        Logger.d(path);
        // itemCount includes the placeholder, and inserting at itemCount - 1 keeps the placeholder
        // last: [""] becomes [path, ""]. At four entries (three paths plus the placeholder) the
        // placeholder is removed first, leaving four paths and no add tile.
        int itemCount = feedbackImageAdapter.getItemCount();
        if (itemCount == 4) {
            feedbackImageAdapter.remove("");
        }
        feedbackImageAdapter.addData(itemCount - 1, path);
    }

    @Override
    public void onApiRequestSuccess() {
        // On success, shows a toast and then leaves the page the same way back does.
        super.onApiRequestSuccess();
        showShortToast(R.string.toast_submit_success);
        onBackPressed();
    }
}
