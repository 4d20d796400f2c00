package com.braviza.haifit.ui.module.main.mine.explain.feedback;

import com.braviza.haifit.ui.base.contract.BaseContract;

import java.util.List;

/**
 * Contract for the feedback form: the result comes back through the base success and fail calls.
 */
public interface FeedbackContract {
    interface IFeedbackView extends BaseContract.IBaseView {
    }

    interface IFeedbackPresenter extends BaseContract.IBasePresenter {
    }

    interface IFeedbackModel {
        /**
         * @param imagePaths the chosen images; an empty entry is the "add" placeholder
         */
        void submitFeedback(String content, String email, List<String> imagePaths);
    }
}
