/*
 * Stateless helpers used across the app. They cover a build-derived device id, email and password
 * checks, and package, screen and status-bar information. They also give step length, duration
 * text, location-service state, language and error-message mapping, and view margins.
 */
package com.braviza.haifit.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.braviza.haifit.R;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class Utils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * ASCII letters and digits only, so "abc12!" fails on the symbol and "abc12" fails on its
     * length.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * An id built from the build properties, the same on every call on one phone; it needs no
     * permission.
     */
    public static String getUniquePsuedoID() {
        // "35" followed by twelve digits, each the length of one build field modulo 10; a
        // seven-character board name contributes "7".
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
        // The two int hashes are widened into the UUID's two long halves, so a different
        // fingerprint changes the second half.
        return new UUID(devIDShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty string, not an exception.
            return "";
        }
    }

    /**
     * Step length in centimetres from height and sex; an unknown height (0) takes an average
     * adult step. Age is not part of the estimate.
     */
    public static float getStepToDistanceProportion(float height, int age, boolean isFemale) {
        // Zero or negative heights fall back to a fixed step. Otherwise the result is height times
        // the ratio: 170 gives 70.55 for men and 70.21 for women.
        if (height <= 0) {
            return isFemale ? 66f : 70f;
        }
        return height * (isFemale ? 0.413f : 0.415f);
    }

    /**
     * A duration in seconds as "HH:mm:ss".
     */
    public static String getSportTime(int seconds) {
        // 3725 seconds gives "01:02:05", and the hours field grows beyond two digits past 99
        // hours; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * True when location by GPS or by network is switched on.
     */
    public static boolean isOpenGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a location service the answer is false.
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The server's language value for a system language: zh, ar or fr, else en.
     */
    public static String getCurrentLanguage(String systemLanguage) {
        // These are substring checks, tried in the order zh, ar, fr, so "zh-CN" and "zh_TW" both
        // give "zh"; a null argument throws NullPointerException.
        if (systemLanguage.contains("zh")) {
            return "zh";
        } else if (systemLanguage.contains("ar")) {
            return "ar";
        } else if (systemLanguage.contains("fr")) {
            return "fr";
        }
        return "en";
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Other layout param types have no margins, so nothing happens for them. requestLayout is
        // needed because editing the params in place does not lay the view out again.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the height up by name among the platform's own dimensions; when none exists the
        // result is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The message for an error code, or null when the code has none of its own.
     */
    public static String getErrorValue(Context context, int code) {
        if (code == -1) {
            return context.getString(R.string.error_network);
        }
        if (code == 1001) {
            return context.getString(R.string.error_account_not_registered);
        }
        if (code == 1002) {
            return context.getString(R.string.error_wrong_password);
        }
        if (code == 1003) {
            return context.getString(R.string.error_account_registered);
        }
        if (code == 1004) {
            return context.getString(R.string.error_verify_code);
        }
        // Any other code has no message here, so callers must handle null.
        return null;
    }
}
