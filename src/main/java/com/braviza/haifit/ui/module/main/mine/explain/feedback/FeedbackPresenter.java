/*
 * Passes a feedback submission from the view to FeedbackModel, which calls onRequestSuccess on
 * this presenter when the server accepts it.
 */
package com.braviza.haifit.ui.module.main.mine.explain.feedback;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;

import java.util.List;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.IFeedbackView, FeedbackModel> implements FeedbackContract.IFeedbackPresenter {

    FeedbackPresenter(FeedbackContract.IFeedbackView view) {
        super(view);
    }

    @Override
    protected FeedbackModel initModel() {
        return new FeedbackModel(this);
    }

    void submitFeedback(String content, String email, List<String> imagePaths) {
        // Loading is shown first, and then the model starts the request.
        getView().showLoading(R.string.loading);
        getModel().submitFeedback(content, email, imagePaths);
    }
}
