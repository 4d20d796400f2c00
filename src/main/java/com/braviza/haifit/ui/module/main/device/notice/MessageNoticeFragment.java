/*
 * Shows and edits a device's notification settings: call, SMS, a master message switch, and a list
 * of per-channel message switches. initData asks the presenter to load the stored settings, which
 * come back through showMessageNotice. User toggles go back to the presenter either as 1/0 flags
 * or as a string of '0'/'1' digits. The list is visible only while the master message switch is
 * on, both on load and when that switch is toggled.
 */
package com.braviza.haifit.ui.module.main.device.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.MessageSwitch;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.views.LeftRightTextView;

import java.util.ArrayList;
import java.util.List;

//消息推送
public class MessageNoticeFragment extends BaseImmersiveFragment<MessageNoticePresenter>
        implements MessageNoticeContract.IMessageNoticeView, LeftRightTextView.ChangeSwitchState, OnItemChildClickListener {

    @BindView(R.id.rv_notice_list)
    RecyclerView rvNoticeList;
    @BindView(R.id.lrtv_call_notice)
    LeftRightTextView lrtvCallNotice;
    @BindView(R.id.lrtv_sms_notice)
    LeftRightTextView lrtvSmsNotice;
    @BindView(R.id.lrtv_message_notice)
    LeftRightTextView lrtvMessageNotice;

    /**
     * Holds one Boolean per digit of the stored switch string, and its order decides which digit
     * each row edits.
     */
    private MessageSwitchAdapter messageSwitchAdapter;

    @Override
    @NonNull
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    @NonNull
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_message_notice, container, false);
    }

    @Override
    protected void initUI() {
        // The adapter stays empty until showMessageNotice supplies rows.
        messageSwitchAdapter = new MessageSwitchAdapter(R.layout.item_notice_content, getContext());
        rvNoticeList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNoticeList.setAdapter(messageSwitchAdapter);
        // One listener serves all three rows, and onChangeListener tells them apart by view id.
        lrtvCallNotice.setChangeSwitchState(this);
        lrtvSmsNotice.setChangeSwitchState(this);
        lrtvMessageNotice.setChangeSwitchState(this);
    }

    @Override
    protected MessageNoticePresenter initPresenter() {
        return new MessageNoticePresenter(this);
    }

    @Override
    protected void initData() {
        getPresenter().getMessageNotice();
    }

    @Override
    public void showMessageNotice(int callIsOn, int smsIsOn, int messageIsOn, MessageSwitch messageSwitch) {
        lrtvCallNotice.setBtnRightCheckState(callIsOn);
        lrtvSmsNotice.setBtnRightCheckState(smsIsOn);
        lrtvMessageNotice.setBtnRightCheckState(messageIsOn);
        // Any value other than 1 hides the list, which matches how onChangeListener handles the
        // master toggle.
        if (messageIsOn == 1) {
            rvNoticeList.setVisibility(View.VISIBLE);
        } else {
            rvNoticeList.setVisibility(View.GONE);
        }

        // Each character becomes one row. getNumericValue maps '1' to 1, so "1010" gives [true,
        // false, true, false], and any other character, including '0', yields false.
        char[] messageSwitches = messageSwitch.getBinaryMessageSwitch().toCharArray();
        List<Boolean> mList = new ArrayList<>();
        for (char digit : messageSwitches) {
            mList.add(Character.getNumericValue(digit) == 1);
        }
        messageSwitchAdapter.setNewInstance(mList);
        // Child clicks are wired here, so the switches inside rows report taps only after the
        // first data load.
        messageSwitchAdapter.addChildClickViewIds(R.id.swi_notice_btn);
        messageSwitchAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onChangeListener(LeftRightTextView leftRightTextView, boolean isChecked) {
        switch (leftRightTextView.getId()) {
            case R.id.lrtv_call_notice:
                getPresenter().setCallRemind(isChecked ? 1 : 0);
                break;
            case R.id.lrtv_sms_notice:
                getPresenter().setSmsRemind(isChecked ? 1 : 0);
                break;
            case R.id.lrtv_message_notice:
                getPresenter().setMessageRemind(isChecked ? 1 : 0);
                // Visibility follows the new state at once, without waiting for the device to
                // answer.
                if (isChecked) {
                    rvNoticeList.setVisibility(View.VISIBLE);
                } else {
                    rvNoticeList.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The cast relies on the Switch being the only registered child id, and by click time it
        // already shows its new state.
        Switch swi_notice_btn = (Switch) view;
        messageSwitchAdapter.setData(position, swi_notice_btn.isChecked());
        // The whole list is re-encoded, not just the changed row, so [true, false, true] is sent
        // as "101", the same form that showMessageNotice parses.
        List<Boolean> data = messageSwitchAdapter.getData();
        StringBuilder stringBuilder = new StringBuilder();
        for (Boolean aBoolean : data) {
            stringBuilder.append(aBoolean ? 1 : 0);
        }
        getPresenter().setMessageSwitch(stringBuilder.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is closed only after the base class has run its own onDestroy.
        getPresenter().close();
    }
}
