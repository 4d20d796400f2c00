/*
 * Each public method only picks a title string and an input type and passes them to
 * showEditDialog, which fills the shared dialog_edit layout inside the frame from createDialog and
 * wires its two buttons to the listener.
 */
package com.braviza.haifit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.braviza.haifit.R;

/**
 * A one-line text input. Confirm hands the trimmed text and the dialog to the listener, which
 * closes it when the text is accepted; cancel closes it.
 */
public class EditDialog extends BaseDialog {

    public static void showUpdateNicknameDialog(Activity activity, String nickname, OnEditDialogListener listener) {
        showEditDialog(activity, R.string.dialog_edit_nickname, nickname, InputType.TYPE_CLASS_TEXT, listener);
    }

    public static void showAlarmNameDialog(Activity activity, String name, OnEditDialogListener listener) {
        showEditDialog(activity, R.string.dialog_edit_alarm_name, name, InputType.TYPE_CLASS_TEXT, listener);
    }

    public static void showSosContactsDialog(Activity activity, String contacts, OnEditDialogListener listener) {
        // Phone input type brings up a numeric keypad for the contact number.
        showEditDialog(activity, R.string.dialog_edit_sos_contacts, contacts, InputType.TYPE_CLASS_PHONE, listener);
    }

    private static void showEditDialog(Activity activity, @StringRes int title, String content, int inputType,
                                       OnEditDialogListener listener) {
        Dialog dialog = createDialog(activity, R.layout.dialog_edit);
        ((TextView) dialog.findViewById(R.id.tv_dialog_edit_title)).setText(title);
        EditText etContent = dialog.findViewById(R.id.et_dialog_edit_content);
        etContent.setInputType(inputType);
        etContent.setText(content);
        // Puts the cursor after the preset text, so typing appends to it.
        etContent.setSelection(etContent.length());
        dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> {
            // Dismisses before onCancel, so the dialog is already closed when the listener runs.
            dialog.dismiss();
            listener.onCancel();
        });
        dialog.findViewById(R.id.tv_dialog_confirm).setOnClickListener(v ->
                listener.onConfirm(dialog, etContent.getText().toString().trim()));
        dialog.show();
    }

    public interface OnEditDialogListener {
        void onConfirm(Dialog dialog, String content);

        void onCancel();
    }
}
