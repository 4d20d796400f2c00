/*
 * Robolectric tests pin down how three custom views respond to input. LeftRightTextView's switch
 * reports only taps to its listener, and not states set in code. LongPressButton calls its
 * listener only when a press is held to the end, and not when it is lifted early. MyButton is
 * enabled only while both fields of the latest registered pair hold text. Views are built on the
 * application context, or on a set-up activity when they need a window. Where timing matters, the
 * main looper is advanced by hand.
 */
package com.braviza.haifit.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Switch;

import com.braviza.haifit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenViewsTest {

    /**
     * The application context is enough for views that are never attached to a window or sent
     * touch events.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchReportsTheUsersTapsButNotTheStoredState() {
        // The row is built from an attribute set with showSwitch set to "true", so that its
        // right-hand switch is in use.
        LeftRightTextView row = new LeftRightTextView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.showSwitch, "true").build());
        List<Boolean> reported = new ArrayList<>();
        row.setChangeSwitchState((view, isChecked) -> reported.add(isChecked));
        // The switch is looked up by its layout id so the test can click it the way a user would.
        Switch swi = row.findViewById(R.id.swi_lrtv_right);

        // The watch's answer is shown without being sent back.
        row.setBtnRightCheckState(1);
        // A stored state of 1 shows as checked, but the listener list stays empty.
        assertTrue(swi.isChecked());
        assertTrue(reported.isEmpty());

        // The click turns the switch from checked to unchecked, so the one report is false.
        swi.performClick();
        assertEquals(1, reported.size());
        assertFalse(reported.get(0));
    }

    @Test
    public void longPressActsOnlyWhenHeldToTheEnd() {
        // The ring's frames must not move the clock on by themselves.
        ShadowChoreographer.setPaused(true);
        // A set-up activity gives the button a window, so its touch handling and timed work run on
        // the main looper.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LongPressButton button = new LongPressButton(activity);
        activity.setContentView(button);
        List<Object> ended = new ArrayList<>();
        button.setOnLongPressButtonListener(ended::add);

        // A 500 ms hold, a lift, then two idle seconds: the listener must not fire, so an early
        // release cancels the press.
        button.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        button.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ended.isEmpty());

        // Held with no lift, two seconds is enough to finish, and the listener gets the button
        // itself.
        button.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ended.size());
        assertEquals(button, ended.get(0));
    }

    @Test
    public void buttonFollowsOnlyTheLatestFields() {
        MyEditText phone = new MyEditText(context);
        MyEditText email = new MyEditText(context);
        MyEditText password = new MyEditText(context);
        MyButton button = new MyButton(context);

        // The button stays disabled while either registered field is empty.
        button.addEditTextListener(phone, password);
        assertFalse(button.isEnabled());
        phone.setText("13800000000");
        password.setText("abc123");
        assertTrue(button.isEnabled());

        // Switching to the email form replaces the phone field.
        button.addEditTextListener(email, password);
        // The new email field is empty, so the button turns off even though the old phone field
        // still has text.
        assertFalse(button.isEnabled());
        email.setText("a@b.c");
        // Clearing the old field must no longer reach the button, so it stays enabled.
        phone.setText("");
        assertTrue(button.isEnabled());
    }

    /**
     * Down time and event time are both now, at a fixed point inside the view, with no meta state.
     */
    private static MotionEvent event(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }
}
