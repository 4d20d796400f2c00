/*
 * Opens the alarm-name EditDialog in a Robolectric activity and checks the listener contract.
 * Confirm hands the trimmed text to onConfirm and leaves the dialog showing; cancel closes it,
 * calls onCancel once and adds no confirm. The anonymous listener records each call in a list and
 * a counter that the assertions read.
 */
package com.braviza.haifit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.braviza.haifit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain Application is used, so the app's own Application subclass is not created for this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditDialogTest {

    @Test
    public void confirmHandsOverTheTextAndLeavesClosingToTheCaller() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the created activity before setup() runs onCreate, so the dialog's
        // views are inflated under the app theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        List<String> confirmed = new ArrayList<>();
        // A one-element array lets the anonymous listener increment a count held in a captured
        // local.
        int[] cancelled = {0};
        EditDialog.OnEditDialogListener listener = new EditDialog.OnEditDialogListener() {
            @Override
            public void onConfirm(Dialog dialog, String content) {
                confirmed.add(content);
            }

            @Override
            public void onCancel() {
                cancelled[0]++;
            }
        };

        EditDialog.showAlarmNameDialog(activity, "Alarm", listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText editText = dialog.findViewById(R.id.et_dialog_edit_content);
        assertEquals("Alarm", editText.getText().toString());
        // Two leading spaces and one trailing space are added; the confirmed value "Wake up" shows
        // that both ends are trimmed.
        editText.setText("  Wake up ");
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        // Runs the work the click posted to the main looper before the listener's record is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wake up", confirmed.get(0));
        // The alarm screen keeps the dialog open on an empty name, so confirm does not close it.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, cancelled[0]);
        // Still one entry, so cancel did not also go through onConfirm.
        assertEquals(1, confirmed.size());
    }
}
