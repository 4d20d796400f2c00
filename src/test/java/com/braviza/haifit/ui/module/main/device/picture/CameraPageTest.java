/*
 * Opens DeviceActivity on the camera fragment with a logged-in account, a bound watch and the
 * camera permission granted, then checks the page against the frames the watch records.
 * lastPhotographState scans those frames for the latest state byte, so each test can check what
 * the page last told the watch after opening, leaving or returning. tearDown destroys the activity
 * only when a test has not already ended it, then disconnects the watch that setUp bound.
 */
package com.braviza.haifit.ui.module.main.device.picture;

import static com.braviza.haifit.TestSupport.idle;
import static com.braviza.haifit.ui.module.main.device.DeviceTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braviza.haifit.R;
import com.braviza.haifit.TestSupport;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.Watch;

/**
 * The remote camera page driven from the watch, and the album behind its thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPageTest {

    private ActivityController<DeviceActivity> controller;
    private DeviceActivity activity;
    private Watch watch;

    @Before
    public void setUp() {
        TestSupport.loggedIn("13800000033");
        watch = TestSupport.boundWatch();
        // Granted before the activity is built, so the fragment finds the permission already held
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The "fragment_name" extra carries the simple class name, which is also the tag the
        // second test finds the fragment by.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceActivity.class)
                .putExtra("fragment_name", TakePicturesFragment.class.getSimpleName());
        controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        // The first test makes the page finish itself, so the destroy chain is skipped once the
        // activity is already destroyed.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        BleManager.getInstance().disconnect(TestSupport.WATCH_MAC);
    }

    /**
     * Returns the second byte of the latest recorded frame whose first byte is 0x79, or -1 if none
     * was sent; masking with 0xff reads the first byte as unsigned.
     */
    private int lastPhotographState() {
        int state = -1;
        for (byte[] frame : watch.frames()) {
            if ((frame[0] & 0xff) == 0x79) {
                state = frame[1];
            }
        }
        return state;
    }

    @Test
    public void theWatchSwitchesPhotoModeAndLeavingItClosesThePage() {
        // Opening the page alone has already sent state 1 to the watch.
        assertEquals(1, lastPhotographState());
        // The watch reporting state 0 is enough to end the page, with no user action.
        watch.pushPhotograph(0);
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theThumbnailOpensTheAlbumAndBackFirstClosesAnEnlargedPicture() throws IOException {
        View thumbnail = activity.findViewById(R.id.iv_take_photo_preview_image);
        // before any photo the thumbnail only hides
        thumbnail.performClick();
        idle();
        assertEquals(View.GONE, thumbnail.getVisibility());

        // The album reads the app's external pictures directory, so one file there gives it
        // exactly one row, as the wait below expects.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "1.jpg"))) {
            out.write(new byte[]{1});
        }
        // as after a capture (Robolectric's camera delivers no frames)
        ((TakePicturesFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TakePicturesFragment.class.getSimpleName())).noPhotoTaken = false;
        // The first click hid the thumbnail, so it is shown again before the second click.
        thumbnail.setVisibility(View.VISIBLE);
        thumbnail.performClick();
        idle();
        // Opening the album sends state 0 to the watch.
        assertEquals(0, lastPhotographState());
        RecyclerView pictures = activity.findViewById(R.id.rv_picture_list);
        // The list fills asynchronously, so the test waits for its single row instead of idling
        // once.
        TestSupport.idleUntil(() -> pictures.getAdapter().getItemCount() == 1);
        row(pictures, 0).performClick();
        View picture = activity.findViewById(R.id.iv_picture);
        assertEquals(View.VISIBLE, picture.getVisibility());

        // The first back closes only the enlarged picture, leaving it invisible rather than gone,
        // while the album stays open.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, picture.getVisibility());
        // The second back leaves the album, and the page sends state 1 to the watch again.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(1, lastPhotographState());
    }
}
