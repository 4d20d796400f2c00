/*
 * Each public method turns its data into a list of strings and hands it to createListPopup, which
 * builds a scrolling column of text rows in a focusable popup and reports taps by row index. The
 * callers turn that index back into meaning: showPswFindMode passes it on unchanged,
 * showTakePictureDialog maps 0 and 1 to album and camera, and showSelectDateDialog looks the
 * string up in its own list. Showing is left to each caller, as a drop-down under the anchor or
 * pinned to the bottom.
 */
package com.braviza.haifit.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braviza.haifit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Option lists shown in a popup window; choosing an option closes it.
 */
public class PopupWindowDialog {

    /**
     * Below the anchor: find the password by phone (type 0) or by email (type 1).
     */
    public static void showPswFindMode(Activity activity, View anchor, OnJumpPageListener listener) {
        List<String> items = Arrays.asList(activity.getString(R.string.find_by_phone),
                activity.getString(R.string.find_by_email));
        // The row order is what makes the tapped index equal the type the listener expects, 0 for
        // phone and 1 for email.
        PopupWindow popupWindow = createListPopup(activity, items, null, listener::onJumpPage);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * At the bottom of the screen: photo album, camera or cancel.
     */
    public static void showTakePictureDialog(Activity activity, View anchor, OnEditUserHeadListener listener) {
        List<String> items = Arrays.asList(activity.getString(R.string.photo_album),
                activity.getString(R.string.take_photo), activity.getString(R.string.cancel));
        // Index 2, the cancel row, matches neither branch, so tapping it only closes the popup.
        PopupWindow popupWindow = createListPopup(activity, items, null, index -> {
            if (index == 0) {
                listener.onPhotoAlbum();
            } else if (index == 1) {
                listener.onCamera();
            }
        });
        // Full width is set here because createListPopup sizes the popup to its content.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Below the anchor: the days that have data, as yyyy-MM-dd.
     *
     * @param months yyyy-MM
     * @param days   days of the month with data, by month
     */
    public static void showSelectDateDialog(Activity activity, View anchor, String currentDate, List<String> months,
                                            Map<String, List<Integer>> days, OnSelectDateListener listener) {
        List<String> items = new ArrayList<>();
        for (String month : months) {
            List<Integer> list = days.get(month);
            // A month with no entry in days adds no rows; months keep the order given.
            if (list == null) {
                continue;
            }
            // TreeSet sorts the days and drops repeats, so [12, 5, 5] gives rows ending in -05 and
            // -12.
            for (Integer day : new TreeSet<>(list)) {
                items.add(month + "-" + (day < 10 ? "0" + day : day));
            }
        }
        // The tapped index reads back from the same items list, so the listener gets the full
        // string; currentDate is highlighted only if it equals one of them exactly.
        PopupWindow popupWindow = createListPopup(activity, items, currentDate, index -> listener.onSelectDate(items.get(index)));
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * A scrolling list of items; the one equal to selected is highlighted.
     */
    private static PopupWindow createListPopup(Activity activity, List<String> items, String selected,
                                               OnItemListener listener) {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundResource(R.drawable.bg_dialog_white);
        scrollView.addView(linearLayout);
        // The true argument makes the popup focusable, so it takes key events such as back.
        PopupWindow popupWindow = new PopupWindow(scrollView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Closes on a touch outside
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        int padding = activity.getResources().getDimensionPixelSize(R.dimen.dp_15);
        for (int i = 0; i < items.size(); i++) {
            TextView textView = new TextView(activity);
            textView.setText(items.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            // getDimension already returns pixels, so the size is set in pixels to avoid scaling
            // it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimension(R.dimen.sp_14));
            textView.setTextColor(activity.getResources().getColor(items.get(i).equals(selected)
                    ? R.color.color_71C336 : R.color.color_464C5B));
            // A per-row copy of i gives each click lambda its own index; the popup is closed
            // before the listener runs.
            int index = i;
            textView.setOnClickListener(v -> {
                popupWindow.dismiss();
                listener.onItem(index);
            });
            linearLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return popupWindow;
    }

    private interface OnItemListener {
        void onItem(int index);
    }

    public interface OnJumpPageListener {
        /**
         * @param type 0 phone, 1 email
         */
        void onJumpPage(int type);
    }

    public interface OnEditUserHeadListener {
        void onPhotoAlbum();

        void onCamera();
    }

    public interface OnSelectDateListener {
        /**
         * @param date yyyy-MM-dd
         */
        void onSelectDate(String date);
    }
}
