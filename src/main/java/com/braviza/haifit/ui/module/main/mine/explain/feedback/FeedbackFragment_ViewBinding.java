/*
 * Connects FeedbackFragment to its inflated layout: the constructor fills the two text inputs and
 * the image list and sets the submit listener, and unbind clears all of them. The fragment's bound
 * fields can be used only between these two calls.
 */
package com.braviza.haifit.ui.module.main.mine.explain.feedback;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.MyEditText;

public class FeedbackFragment_ViewBinding implements Unbinder {
    private FeedbackFragment target;

    private View viewSubmit;

    @UiThread
    public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the stated type.
        target.etFeedbackContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etFeedbackContent'", MyEditText.class);
        target.rvFeedbackImage = Utils.findRequiredViewAsType(source, R.id.rv_feedback_image, "field 'rvFeedbackImage'", RecyclerView.class);
        target.etFeedbackEmail = Utils.findRequiredViewAsType(source, R.id.et_feedback_email, "field 'etFeedbackEmail'", MyEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_feedback_submit, "method 'onViewClicked'");
        viewSubmit = view;
        // Debounced, so a quick double tap sends only one submit; it calls the handler that takes
        // no arguments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackFragment target = this.target;
        // Unbinding twice is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etFeedbackContent = null;
        target.rvFeedbackImage = null;
        target.etFeedbackEmail = null;

        // Dropping the listener stops the button from referring to the fragment.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
