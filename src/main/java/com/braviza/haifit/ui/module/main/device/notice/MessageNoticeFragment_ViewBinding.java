/*
 * Connects the message notice fragment to its layout. The constructor looks up the app switch list
 * and the call, SMS and message rows by id and writes them into the fragment's fields, and unbind
 * sets those fields back to null. Each lookup throws if its id is absent or the view has the wrong
 * type. unbind may run only once; a second call throws because target is already null.
 */
package com.braviza.haifit.ui.module.main.device.notice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;
import com.braviza.haifit.views.LeftRightTextView;

public class MessageNoticeFragment_ViewBinding implements Unbinder {
  private MessageNoticeFragment target;

  @UiThread
  public MessageNoticeFragment_ViewBinding(MessageNoticeFragment target, View source) {
    this.target = target;

    target.rvNoticeList = Utils.findRequiredViewAsType(source, R.id.rv_notice_list, "field 'rvNoticeList'", RecyclerView.class);
    target.lrtvCallNotice = Utils.findRequiredViewAsType(source, R.id.lrtv_call_notice, "field 'lrtvCallNotice'", LeftRightTextView.class);
    target.lrtvSmsNotice = Utils.findRequiredViewAsType(source, R.id.lrtv_sms_notice, "field 'lrtvSmsNotice'", LeftRightTextView.class);
    target.lrtvMessageNotice = Utils.findRequiredViewAsType(source, R.id.lrtv_message_notice, "field 'lrtvMessageNotice'", LeftRightTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNoticeList = null;
    target.lrtvCallNotice = null;
    target.lrtvSmsNotice = null;
    target.lrtvMessageNotice = null;
  }
}
