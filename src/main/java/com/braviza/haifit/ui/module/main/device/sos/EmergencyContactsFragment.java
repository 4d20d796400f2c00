/*
 * Lets the user turn the SOS feature on or off and edit the emergency phone number, on a page
 * hosted by DeviceActivity. initData asks the presenter for the stored setting, which comes back
 * through showSosSetting. The switch and the number dialog send changes through the presenter's
 * two updateSosSetting overloads: an int for the switch and a String for the phone. The contacts
 * row is shown only while the switch is on.
 */
package com.braviza.haifit.ui.module.main.device.sos;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.braviza.haifit.R;
import com.braviza.haifit.dialog.EditDialog;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;
import com.braviza.haifit.views.LeftRightTextView;

public class EmergencyContactsFragment extends BaseImmersiveFragment<EmergencyContactsPresenter>
        implements EmergencyContactsContract.IEmergencyContactsView, LeftRightTextView.ChangeSwitchState,
        View.OnClickListener {
    @BindView(R.id.lrtv_sos_set)
    LeftRightTextView lrtvSosSet;
    @BindView(R.id.ll_emergency_contracts)
    LinearLayout llEmergencyContracts;
    @BindView(R.id.lrtv_emergency_contracts)
    LeftRightTextView lrtvEmergencyContracts;
    /**
     * Kept from initUI so onClick can use it as the host of the number dialog.
     */
    private DeviceActivity deviceActivity;


    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_emergency_contacts, viewGroup, false);
    }

    @Override
    protected void initUI() {
        deviceActivity = (DeviceActivity) getActivity();
        lrtvSosSet.setChangeSwitchState(this);
        lrtvEmergencyContracts.setRightListener(this);
    }

    @Override
    protected EmergencyContactsPresenter initPresenter() {
        return new EmergencyContactsPresenter(this);
    }

    @Override
    protected void initData() {
        getPresenter().getSosSetting();
    }

    @Override
    public void showSosSetting(int switchState, String sosPhone) {
        lrtvSosSet.setBtnRightCheckState(switchState);
        // Only a switchState of 1 counts as on; 0 or any other value hides the contacts row.
        if (switchState == 1) {
            llEmergencyContracts.setVisibility(View.VISIBLE);
        } else {
            llEmergencyContracts.setVisibility(View.GONE);
        }
        // onClick reads this text back to prefill the dialog with the current number.
        lrtvEmergencyContracts.setRightText(sosPhone);
    }

    @Override
    public void onChangeListener(LeftRightTextView view, boolean isChecked) {
        getPresenter().updateSosSetting(isChecked ? 1 : 0);
        // The row follows the switch at once instead of waiting for the setting to come back
        // through showSosSetting.
        if (isChecked) {
            llEmergencyContracts.setVisibility(View.VISIBLE);
        } else {
            llEmergencyContracts.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The number shown in the row becomes the dialog's starting text.
        String sosPhone = lrtvEmergencyContracts.getRightText();
        EditDialog.showSosContactsDialog(deviceActivity, sosPhone, new EditDialog.OnEditDialogListener() {
            @Override
            public void onConfirm(Dialog dialog, String content) {
                // The dialog is dismissed only after a confirm; onCancel does nothing here.
                getPresenter().updateSosSetting(content);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
