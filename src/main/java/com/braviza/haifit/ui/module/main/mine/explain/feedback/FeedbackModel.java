/*
 * Builds a multipart form from the chosen image files and sends it, together with the feedback
 * text and email, to the submit endpoint, then reports success back to the presenter. The request
 * runs on a new thread and its result is delivered on the main thread.
 */
package com.braviza.haifit.ui.module.main.mine.explain.feedback;

import android.text.TextUtils;

import com.braviza.haifit.api.ApiObserver;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackModel extends BaseModel<FeedbackContract.IFeedbackPresenter> implements FeedbackContract.IFeedbackModel {

    FeedbackModel(FeedbackContract.IFeedbackPresenter presenter) {
        super(presenter);
    }

    @Override
    public void submitFeedback(String content, String email, List<String> imagePaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String imagePath : imagePaths) {
            // the empty entry is the "add image" placeholder
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }
            File file = new File(imagePath);
            // Each file is sent as a "files" part named after the file.
            RequestBody image = RequestBody.create(MediaType.parse("form-data"), file);
            builder.addFormDataPart("files", file.getName(), image);
        }
        // A body needs a part: with no image chosen the description goes as one.
        if (Collections.frequency(imagePaths, "") == imagePaths.size()) {
            builder.addFormDataPart("problemDescription", content);
        }
        // The FORM type makes the body multipart/form-data.
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        // The access token is read at call time; content and email are also passed as separate
        // arguments alongside the body.
        baseApi.submitFeedback(UserManager.getInstance().getAccessToken(), "H-Fit", content, email, multipartBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    protected void saveResult(Object response) {
                        // Only the success result is handled here.
                        getPresenter().onRequestSuccess();
                    }
                });
    }
}
