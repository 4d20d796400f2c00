package com.braviza.haifit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.braviza.haifit.R;
import com.braviza.haifit.views.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Pickers and prompts shared by the screens. The picker dialogs stay open on confirm: the listener
 * gets the dialog and closes it.
 */
public class BaseDialog {

    private static final int[] PICKER_IDS = {R.id.wp_dialog_picker_one, R.id.wp_dialog_picker_two,
            R.id.wp_dialog_picker_three, R.id.wp_dialog_picker_four};
    private static final int[] SEPARATOR_IDS = {R.id.tv_dialog_picker_one, R.id.tv_dialog_picker_two,
            R.id.tv_dialog_picker_three, R.id.tv_dialog_picker_four};

    /**
     * Request code of the app settings page opened by showPermissionsHintDialog
     */
    public static final int REQUEST_CODE_SETTINGS = 3;

    /**
     * A number picker from min to max in steps of step. values[0] is the chosen number.
     *
     * @param unit    unit shown after the number, 0 for none
     * @param current the number to show first; empty or out of range shows the nearest one
     */
    public static void showPersonInfoDialog(Context context, @StringRes int title, @StringRes int unit, int step,
                                            String current, int min, int max, OnConfirmListener listener) {
        List<String> list = new ArrayList<>();
        for (int i = min; i <= max; i += step) {
            list.add(String.valueOf(i));
        }
        int value = Math.max(min, Math.min(max, parseInt(current, min)));
        int position = (value - min + step / 2) / step;
        showPickerDialog(context, context.getString(title), Collections.singletonList(list), new int[]{position},
                new String[]{unit == 0 ? null : context.getString(unit)}, listener);
    }

    /**
     * Picks one of items. values[0] is the chosen item.
     */
    public static void showPersonSexDialog(Context context, List<String> items, @StringRes int title, String current,
                                           OnConfirmListener listener) {
        int position = Math.max(0, items.indexOf(current));
        showPickerDialog(context, context.getString(title), Collections.singletonList(items), new int[]{position},
                new String[]{null}, listener);
    }

    /**
     * Height in feet and inches. values[0] is the feet, values[1] the inches.
     *
     * @param unit unit shown after the inches, 0 for none
     */
    public static void showFeetInchDialog(Context context, @StringRes int title, @StringRes int unit, String feet,
                                          String inch, OnConfirmListener listener) {
        List<String> listFeet = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            listFeet.add(String.valueOf(i));
        }
        List<String> listInch = new ArrayList<>();
        for (int i = 0; i <= 11; i++) {
            listInch.add(String.valueOf(i));
        }
        int feetPosition = Math.max(0, Math.min(listFeet.size() - 1, parseInt(feet, 5) - 1));
        int inchPosition = Math.max(0, Math.min(listInch.size() - 1, parseInt(inch, 0)));
        showPickerDialog(context, context.getString(title), Arrays.asList(listFeet, listInch),
                new int[]{feetPosition, inchPosition},
                new String[]{"'", unit == 0 ? "''" : "''" + context.getString(unit)}, listener);
    }

    /**
     * A time period. values are the start hour, start minute, end hour and end minute, two digits
     * each.
     */
    public static void showTimePeriodDialog(Context context, String startHour, String startMinute,
                                            String endHour, String endMinute, OnConfirmListener listener) {
        List<String> listHour = getTimeList(24);
        List<String> listMinute = getTimeList(60);
        int[] positions = {
                Math.max(0, Math.min(23, parseInt(startHour, 0))),
                Math.max(0, Math.min(59, parseInt(startMinute, 0))),
                Math.max(0, Math.min(23, parseInt(endHour, 0))),
                Math.max(0, Math.min(59, parseInt(endMinute, 0)))};
        showPickerDialog(context, context.getString(R.string.dialog_select_time),
                Arrays.asList(listHour, listMinute, listHour, listMinute), positions,
                new String[]{":", "-", ":", null}, listener);
    }

    /**
     * A question with two buttons; both close the dialog. An empty title shows none; onCancel may be
     * null.
     */
    public static void secondLevelConfirmDialog(Context context, String title, String message, @StringRes int confirm,
                                                @StringRes int cancel, DialogInterface.OnClickListener onConfirm,
                                                DialogInterface.OnClickListener onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(confirm, onConfirm)
                .setNegativeButton(cancel, onCancel);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * A message with one button, which closes the dialog.
     */
    public static void secondLevelHintDialog(Context context, String title, String message, String button,
                                             DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Tells that a permission was refused for good and offers the app settings page, started for
     * result with request code 3.
     *
     * @param text the permission, as shown to the user
     */
    public static void showPermissionsHintDialog(Activity activity, String text) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_permissions_hint)
                .setMessage(text)
                .setPositiveButton(R.string.go_setting, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Picks the repeat days. The values are single bits, 1 for the first day of R.array.Week up to
     * 1 << 6 for the last; confirm gives the chosen ones in that order and closes the dialog.
     */
    public static void showWeekDialog(Context context, List<Integer> selected, OnSelectWeekListener listener) {
        String[] weeks = context.getResources().getStringArray(R.array.Week);
        boolean[] checked = new boolean[weeks.length];
        for (int i = 0; i < weeks.length; i++) {
            checked[i] = selected != null && selected.contains(1 << i);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_repeat)
                .setMultiChoiceItems(weeks, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    List<Integer> list = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            list.add(1 << i);
                        }
                    }
                    listener.onSelectWeek(list);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * A dialog in the R.style.ConfirmDialog frame holding the given layout; shown by the caller.
     */
    static Dialog createDialog(Context context, @LayoutRes int layoutId) {
        Dialog dialog = new Dialog(context, R.style.ConfirmDialog);
        dialog.setContentView(layoutId);
        return dialog;
    }

    /**
     * Up to four wheels, each followed by its separator text (null hides it).
     */
    private static void showPickerDialog(Context context, String title, List<List<String>> columns, int[] positions,
                                         String[] separators, OnConfirmListener listener) {
        Dialog dialog = createDialog(context, R.layout.dialog_picker);
        ((TextView) dialog.findViewById(R.id.tv_dialog_picker_title)).setText(title);
        WheelPicker[] pickers = new WheelPicker[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            pickers[i] = dialog.findViewById(PICKER_IDS[i]);
            pickers[i].setVisibility(View.VISIBLE);
            pickers[i].setData(columns.get(i));
            pickers[i].setSelectedItemPosition(positions[i], false);
            if (separators[i] != null) {
                TextView separator = dialog.findViewById(SEPARATOR_IDS[i]);
                separator.setVisibility(View.VISIBLE);
                separator.setText(separators[i]);
            }
        }
        dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
            String[] values = new String[pickers.length];
            for (int i = 0; i < pickers.length; i++) {
                values[i] = (String) pickers[i].getData().get(pickers[i].getCurrentItemPosition());
            }
            listener.onConfirm(dialog, values);
        });
        dialog.show();
    }

    /**
     * "00", "01" … up to count - 1
     */
    private static List<String> getTimeList(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }

    /**
     * Whole number in text ("69.5" gives 70), or defaultValue when there is none.
     */
    private static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Math.round(Float.parseFloat(text.trim()));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog, String... values);
    }

    public interface OnSelectWeekListener {
        void onSelectWeek(List<Integer> list);
    }
}
