/*
 * Checks and requests runtime permissions for a fragment and reports the outcome to a listener.
 * requestPermissions calls onGranted at once when every permission is already held. Otherwise it
 * registers a one-off launcher under a fresh key, opens the system dialog and passes the answer to
 * onResult, which chooses granted, refused or no longer asked. The returned Disposable owns the
 * registration, and either the first answer or disposing it unregisters the launcher.
 */
package com.braviza.haifit.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Runtime permissions through the host activity's result registry. The answer arrives once, on
 * the main thread; disposing the returned Disposable drops it.
 */
public class PermissionsUtil {

    /**
     * Gives each registration its own registry key, so overlapping requests do not replace one
     * another's callbacks.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    public interface OnRequestListener {
        /** Every permission was granted. */
        void onGranted();

        /** Refused; asking again may still show the system dialog. */
        void onRefuse();

        /** Refused with "don't ask again": only the app settings can grant it now. */
        void onNoLongerAsk();
    }

    /**
     * With no permissions passed, the loop is skipped and the result is true.
     */
    public static boolean isPermissions(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Disposable requestPermissions(Fragment fragment, OnRequestListener listener, String... permissions) {
        if (isPermissions(fragment, permissions)) {
            listener.onGranted();
            return Disposables.disposed();
        }
        FragmentActivity activity = fragment.requireActivity();
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        // The action reads the launcher only when it runs, so the Disposable can exist first; the
        // launcher is set on the next statement, before launch.
        Disposable disposable = Disposables.fromAction(() -> launcher.get().unregister());
        // This register overload is not tied to a lifecycle, so the registration lasts until
        // unregister is called through the Disposable.
        launcher.set(activity.getActivityResultRegistry().register(
                "PermissionsUtil#" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    if (disposable.isDisposed()) {
                        return;
                    }
                    // Disposing before notifying unregisters the launcher and marks the request
                    // finished, so the listener hears at most once.
                    disposable.dispose();
                    onResult(activity, listener, result);
                }));
        launcher.get().launch(permissions);
        return disposable;
    }

    private static void onResult(Activity activity, OnRequestListener listener, Map<String, Boolean> result) {
        // An interrupted request answers with nothing; it counts as a plain refusal.
        boolean granted = !result.isEmpty();
        boolean showRationale = result.isEmpty();
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) {
                granted = false;
                // Only refused permissions are checked. If any of them would still show a
                // rationale, the outcome is onRefuse; if none would, onNoLongerAsk. One permission
                // granted and one refused with a rationale gives onRefuse.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, entry.getKey())) {
                    showRationale = true;
                }
            }
        }
        if (granted) {
            listener.onGranted();
        } else if (showRationale) {
            listener.onRefuse();
        } else {
            listener.onNoLongerAsk();
        }
    }
}
