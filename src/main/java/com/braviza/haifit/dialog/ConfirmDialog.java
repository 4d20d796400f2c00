package com.braviza.haifit.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.braviza.haifit.R;

/**
 * Confirmations of actions that cannot be undone. Each button closes the dialog.
 */
public class ConfirmDialog {

    public static void showLoginOutDialog(Activity activity, Runnable onConfirm) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.dialog_login_out_message)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * @param removeAndDeleteInfo unbinds the watch and deletes its data on the phone
     * @param removeOnly          unbinds the watch and keeps its data
     */
    public static void showUnbindDeviceDialog(Activity activity, Runnable removeAndDeleteInfo, Runnable removeOnly) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.dialog_unbind_device_message)
                .setPositiveButton(R.string.unbind_and_delete_data, (dialog, which) -> removeAndDeleteInfo.run())
                .setNeutralButton(R.string.unbind_only, (dialog, which) -> removeOnly.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
