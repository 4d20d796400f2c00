/*
 * Connects the person-info layout to its fragment. The constructor finds each required view in the
 * source hierarchy, casts it into the matching field of the target, and gives eight of them a
 * debounced click listener that forwards to the fragment's one onViewClicked handler; the tips
 * text view is bound but not clickable. Each clickable view is also kept in a private field so
 * that unbind can later remove its listener. unbind clears the fragment fields and those
 * listeners, and it works once per instance: a second call finds the target already null and
 * throws.
 */
package com.braviza.haifit.ui.module.account.verify.personinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.CircleImageView;
import com.braviza.haifit.views.LeftRightTextView;
import com.braviza.haifit.views.MyButton;

public class PersonInfoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private PersonInfoFragment target;

  /**
   * Clickable views are kept here only so that unbind can detach their listeners; the fragment's
   * own fields are cleared separately.
   */
  private View headImgClick;
  private View lrtvNameClick;
  private View lrtvSexClick;
  private View lrtvBirthYearClick;
  private View lrtvHeightClick;
  private View lrtvWeightClick;
  private View lrtvTargetStepsClick;
  private View mbtnCompleteClick;

  /**
   * Must run on the UI thread. findRequiredView throws when an id is missing from source, and
   * castView throws when the view has a different type; the quoted description names the field and
   * method, so the error points at the layout mismatch.
   */
  @UiThread
  public PersonInfoFragment_ViewBinding(PersonInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onViewClicked'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", CircleImageView.class);
    headImgClick = view;
    // DebouncingOnClickListener suppresses clicks delivered in quick succession before calling
    // doClick, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The anonymous listener captures target and passes the clicked view, so the single
        // handler can tell which view was tapped.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrtv_name, "field 'lrtvName' and method 'onViewClicked'");
    target.lrtvName = Utils.castView(view, R.id.lrtv_name, "field 'lrtvName'", LeftRightTextView.class);
    lrtvNameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrtv_sex, "field 'lrtvSex' and method 'onViewClicked'");
    target.lrtvSex = Utils.castView(view, R.id.lrtv_sex, "field 'lrtvSex'", LeftRightTextView.class);
    lrtvSexClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrtv_birth_year, "field 'lrtvBirthYear' and method 'onViewClicked'");
    target.lrtvBirthYear = Utils.castView(view, R.id.lrtv_birth_year, "field 'lrtvBirthYear'", LeftRightTextView.class);
    lrtvBirthYearClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrtv_height, "field 'lrtvHeight' and method 'onViewClicked'");
    target.lrtvHeight = Utils.castView(view, R.id.lrtv_height, "field 'lrtvHeight'", LeftRightTextView.class);
    lrtvHeightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrtv_weight, "field 'lrtvWeight' and method 'onViewClicked'");
    target.lrtvWeight = Utils.castView(view, R.id.lrtv_weight, "field 'lrtvWeight'", LeftRightTextView.class);
    lrtvWeightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrtv_target_steps, "field 'lrtvTargetSteps' and method 'onViewClicked'");
    target.lrtvTargetSteps = Utils.castView(view, R.id.lrtv_target_steps, "field 'lrtvTargetSteps'", LeftRightTextView.class);
    lrtvTargetStepsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mbtn_complete, "field 'mbtnComplete' and method 'onViewClicked'");
    target.mbtnComplete = Utils.castView(view, R.id.mbtn_complete, "field 'mbtnComplete'", MyButton.class);
    mbtnCompleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener, so it needs no saved view reference for unbind.
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind throws
    // instead of touching the views again.
    PersonInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.lrtvName = null;
    target.lrtvSex = null;
    target.lrtvBirthYear = null;
    target.lrtvHeight = null;
    target.lrtvWeight = null;
    target.lrtvTargetSteps = null;
    target.mbtnComplete = null;
    target.tv_tips = null;

    // Removing each listener drops the anonymous listener, which holds the fragment, from views
    // that may outlive the binding.
    headImgClick.setOnClickListener(null);
    headImgClick = null;
    lrtvNameClick.setOnClickListener(null);
    lrtvNameClick = null;
    lrtvSexClick.setOnClickListener(null);
    lrtvSexClick = null;
    lrtvBirthYearClick.setOnClickListener(null);
    lrtvBirthYearClick = null;
    lrtvHeightClick.setOnClickListener(null);
    lrtvHeightClick = null;
    lrtvWeightClick.setOnClickListener(null);
    lrtvWeightClick = null;
    lrtvTargetStepsClick.setOnClickListener(null);
    lrtvTargetStepsClick = null;
    mbtnCompleteClick.setOnClickListener(null);
    mbtnCompleteClick = null;
  }
}
