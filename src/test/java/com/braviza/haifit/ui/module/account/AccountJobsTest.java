/*
 * Drives the account screens of SplashActivity end to end under Robolectric. Each test first calls
 * TestSupport.server or TestSupport.loggedIn, then builds the activity and taps and types into
 * views by id. It lets the main looper run until RestServer has answered. Assertions read the
 * visible fragment, toasts, dialogs, the next started activity, RestServer's stored user and
 * UserManager, and in the profile case the frames a bound Watch received. enableTaps runs before
 * every test, and the watch link is closed after each one.
 */
package com.braviza.haifit.ui.module.account;

import static android.os.Looper.getMainLooper;
import static com.braviza.haifit.TestSupport.idle;
import static com.braviza.haifit.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braviza.haifit.R;
import com.braviza.haifit.TestSupport;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.data.greendao.UserInfoDao;
import com.braviza.haifit.manager.GreenDaoManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.module.account.login.LoginFragment;
import com.braviza.haifit.ui.module.account.login.UserAgreementFragment;
import com.braviza.haifit.ui.module.account.password.FindPasswordFragment;
import com.braviza.haifit.ui.module.account.verify.VerifyCodeFragment;
import com.braviza.haifit.ui.module.account.verify.personinfo.PersonInfoFragment;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.utils.FragmentUtil;
import com.braviza.haifit.utils.MD5Utils;
import com.braviza.haifit.views.wheelpicker.WheelPicker;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.RestServer;
import standin.Watch;

/**
 * The account pages from SplashActivity (login, consent, register, profile, password recovery), against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The MD5 of the shared test password, which is the form RestServer stores and UserManager
     * keeps after a login or a register.
     */
    private static final String MD5 = MD5Utils.stringToMD5(TestSupport.PASSWORD);
    /**
     * An address whose local part holds an underscore, a hyphen and a plus, used to check that the
     * email fields keep those characters.
     */
    public static final String EMAIL = "amy_b-c+d@example.com";

    @Test
    public void withoutATokenTheSplashShowsTheLoginFormAfterThreeSeconds() {
        TestSupport.server();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2.9 s is just short of the three-second splash delay, so the splash text still shows and
        // no fragment is attached yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_splash).getVisibility());
        assertNull(visible(activity));

        // Another 0.1 s completes the three seconds. With no token, the splash hides and the login
        // form appears in the same activity, and no activity is started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bar).getVisibility());
        assertTrue(visible(activity) instanceof LoginFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aStoredTokenOpensMainAndALogoutShowsTheLoginFormAtOnce() {
        TestSupport.loggedIn("13800000001");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a stored token, the same delay starts MainActivity and finishes the splash.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The login extra skips the delay, so the form shows at once and the splash text is
        // already gone.
        SplashActivity again = loginForm();
        assertTrue(visible(again) instanceof LoginFragment);
        assertEquals(View.GONE, again.findViewById(R.id.tv_splash).getVisibility());
    }

    @Test
    public void backDuringTheSplashDelayOpensNothing() {
        TestSupport.loggedIn("13800000003");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed one second in and the activity is taken to destroyed. Idling three more
        // seconds passes the moment the delayed start would have run, and nothing is started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void consentDialogIgnoresBackThenAgreeIsStoredAndDisagreeCloses() {
        TestSupport.server();
        SplashActivity activity = loginForm();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back on the consent dialog is ignored, so it still shows after the looper runs.
        dialog.onBackPressed();
        idle();
        assertTrue(dialog.isShowing());

        // The right button agrees: the dialog closes, the first-run flag is cleared and the splash
        // stays open.
        dialog.findViewById(R.id.tv_dialog_agreement_right).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(UserManager.getInstance().getIsFirst());
        assertFalse(activity.isFinishing());

        // Setting the flag back makes the next login form ask for consent again.
        UserManager.getInstance().setIsFirst(true);
        SplashActivity other = loginForm();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The left button disagrees, which finishes the splash.
        consent.findViewById(R.id.tv_dialog_agreement_left).performClick();
        assertTrue(other.isFinishing());
        assertFalse(consent.isShowing());
    }

    @Test
    public void agreementLinkOfTheConsentDialogOpensThePageAndBackShowsTheDialogAgain() {
        TestSupport.server();
        SplashActivity activity = loginForm();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The span's onClick is called directly with the TextView, as a tap on the link text would
        // do; the first ClickableSpan is the one that opens the agreement page.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        idle();

        Fragment page = visible(activity);
        assertTrue(page instanceof UserAgreementFragment);
        WebView webView = page.getView().findViewById(R.id.wv_user_agreement);
        // The page loads the service agreement address into its WebView and sets the toolbar
        // title.
        assertEquals("http://app.example/appAgreement/app/service_en.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("User Agreement", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // The toolbar's left button returns to the login form, and the consent dialog still shows
        // because it was never answered.
        tap(activity, R.id.fl_toolbar_left);
        assertTrue(visible(activity) instanceof LoginFragment);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logInByEmailStoresTheTokenAndOpensMain() {
        TestSupport.server();
        // RestServer holds the account with the MD5 password and returns the user id that the
        // login must store.
        long userId = RestServer.addUser("amy@example.com", MD5);
        SplashActivity activity = loginForm();
        agree();
        // Tapping tv_title_right brings up the email field that is typed into next.
        tap(activity, R.id.tv_title_right);
        type(activity, R.id.et_account_email, "amy@example.com");
        type(activity, R.id.medt_input_psw, TestSupport.PASSWORD);
        tap(activity, R.id.mbtn_login);

        // Login is asynchronous, so the looper runs until an activity start is pending. peek
        // leaves the start in place for the get below.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is started with is_login true. UserManager now holds the id, a token, the
        // account and the MD5 password.
        assertTrue(next.getBooleanExtra("is_login", false));
        assertEquals(userId, UserManager.getInstance().getUserId());
        assertFalse(UserManager.getInstance().getAccessToken().isEmpty());
        assertEquals("amy@example.com", UserManager.getInstance().getAccount());
        assertEquals(MD5, UserManager.getInstance().getPassword());
    }

    @Test
    public void badEmailOrPasswordIsToldAndNothingIsSentThenTheServerRefusesAWrongPassword() {
        TestSupport.server();
        RestServer.addUser("amy@example.com", MD5);
        SplashActivity activity = loginForm();
        agree();
        tap(activity, R.id.tv_title_right);
        type(activity, R.id.et_account_email, "amy.example.com");
        type(activity, R.id.medt_input_psw, TestSupport.PASSWORD);
        tap(activity, R.id.mbtn_login);
        // An address without an at sign is rejected on the device with a toast, before any request
        // is sent.
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_account_email, "amy@example.com");
        type(activity, R.id.medt_input_psw, "ab");
        tap(activity, R.id.mbtn_login);
        // Two characters is below the six-character minimum, so this password is refused locally
        // as well.
        assertEquals("The password must be 6 to 16 letters or digits", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After both local refusals, no activity has started and no token is stored.
        assertTrue(UserManager.getInstance().getAccessToken().isEmpty());

        // Eight letters and digits pass the local check, so this attempt goes to RestServer, which
        // refuses it. The toast is awaited because the answer comes back asynchronously.
        type(activity, R.id.medt_input_psw, "wrong123");
        tap(activity, R.id.mbtn_login);
        idleUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(UserManager.getInstance().getAccessToken().isEmpty());
    }

    @Test
    public void emailFieldsOfLoginRegisterAndPasswordRecoveryTakeUnderscoreHyphenAndPlus() {
        TestSupport.server();
        SplashActivity activity = loginForm();
        agree();
        tap(activity, R.id.tv_title_right);
        type(activity, R.id.et_account_email, EMAIL);
        // Reading the field back unchanged shows that none of the three characters was dropped.
        assertEquals(EMAIL, text(activity, R.id.et_account_email));

        // The register link leads to the verify-code page, where the email tab is chosen.
        tap(activity, R.id.tv_login_register);
        tap(activity, R.id.tv_register_email);
        type(activity, R.id.et_register_account, EMAIL);
        assertEquals(EMAIL, text(activity, R.id.et_register_account));

        // A fresh login form is needed because the first activity now shows the register page.
        SplashActivity other = loginForm();
        // After the forget-password link, the popup's option at index 1 opens the recovery page
        // for the account typed next; the phone test uses index 0.
        tap(other, R.id.tv_login_forget_psw);
        ((ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0)).getChildAt(1).performClick();
        idle();
        type(other, R.id.et_find_account, EMAIL);
        assertEquals(EMAIL, text(other, R.id.et_find_account));
    }

    @Test
    public void registerByEmailThenCompleteTheProfileSendsItToTheWatchAndOpensMain() {
        TestSupport.server();
        SplashActivity activity = loginForm();
        agree();
        tap(activity, R.id.tv_login_register);
        // The register link opens VerifyCodeFragment, where the email tab is chosen before the
        // address is typed.
        assertTrue(visible(activity) instanceof VerifyCodeFragment);
        tap(activity, R.id.tv_register_email);
        type(activity, R.id.et_register_account, "new@example.com");
        tap(activity, R.id.tv_register_get_code);
        // The get-code button becomes disabled once the request has gone out. Waiting for that
        // lets RestServer's code be read on the next line.
        idleUntil(() -> !activity.findViewById(R.id.tv_register_get_code).isEnabled());
        type(activity, R.id.et_register_code, RestServer.lastCode("new@example.com"));
        type(activity, R.id.et_register_psw, TestSupport.PASSWORD);
        tap(activity, R.id.mbtn_register);

        // Registering logs in and opens PersonInfoFragment; a non-empty sex row shows that its
        // fields have been filled.
        idleUntil(() -> visible(activity) instanceof PersonInfoFragment
                && !rightText(activity, R.id.lrtv_sex).isEmpty());
        JsonObject user = RestServer.user("new@example.com");
        assertEquals(user.get("userId").getAsLong(), UserManager.getInstance().getUserId());
        // RestServer holds the MD5 of the typed password, and UserManager holds the new user's id.
        assertEquals(MD5, user.get("password").getAsString());

        // edits stay on the page until Done; Done saves, tells the watch and opens Main
        Watch watch = TestSupport.boundWatch();
        tap(activity, R.id.lrtv_name);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_dialog_edit_content)).setText("Amy");
        // Confirm only sets the name row; the name reaches RestServer and the database only on
        // Done.
        nameDialog.findViewById(R.id.tv_dialog_confirm).performClick();
        tap(activity, R.id.lrtv_target_steps);
        // Position 6 of the target step picker is 8000 steps.
        pick(6);
        assertEquals("8000", rightText(activity, R.id.lrtv_target_steps));
        // RestServer's profile name is still empty before Done.
        assertEquals("", RestServer.user("new@example.com").getAsJsonObject("profile").get("name").getAsString());
        // Done saves to RestServer and to the local UserInfo row, sends the profile to the watch
        // and starts MainActivity.
        tap(activity, R.id.mbtn_complete);

        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_login", false));
        user = RestServer.user("new@example.com");
        assertEquals("Amy", user.getAsJsonObject("profile").get("name").getAsString());
        assertEquals(8000, user.getAsJsonObject("target").get("stepNumber").getAsInt());
        assertEquals("Amy", GreenDaoManager.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.UserId.eq(UserManager.getInstance().getUserId())).unique().getName());
        // Frames reach the watch over the link asynchronously, so the test waits for the expected
        // one instead of checking at once.
        idleUntil(() -> watch.frames().stream().anyMatch(frame -> frame[0] == 0x66));
    }

    @Test
    public void recoverThePasswordByPhoneLogsInWithTheNewOne() {
        TestSupport.server();
        // The account exists with an old password, stored as its MD5.
        RestServer.addUser("13800000002", MD5Utils.stringToMD5("old123"));
        SplashActivity activity = loginForm();
        agree();
        tap(activity, R.id.tv_login_forget_psw);
        ViewGroup options = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(0);
        // Index 0 of the popup's options opens password recovery for a phone number.
        options.getChildAt(0).performClick();
        idle();
        assertTrue(visible(activity) instanceof FindPasswordFragment);

        type(activity, R.id.et_find_account, "13800000002");
        tap(activity, R.id.tv_find_get_code);
        // Waits until RestServer has issued a code for the number, then types it in.
        idleUntil(() -> RestServer.lastCode("13800000002") != null);
        type(activity, R.id.et_find_code, RestServer.lastCode("13800000002"));
        type(activity, R.id.et_find_psw, "new456");
        // Confirm resets the password and then logs in with it, starting MainActivity.
        tap(activity, R.id.mbtn_find_confirm);

        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Afterwards, RestServer and UserManager both hold the MD5 of the new password.
        assertEquals(MD5Utils.stringToMD5("new456"), RestServer.user("13800000002").get("password").getAsString());
        assertEquals(MD5Utils.stringToMD5("new456"), UserManager.getInstance().getPassword());
        assertNotNull(UserManager.getInstance().getAccessToken());
    }

    @Before
    public void enableTaps() {
        TestSupport.enableTaps();
    }

    @After
    public void closeTheWatchLink() {
        // Closes the link to TestSupport.WATCH_MAC after every test, including tests that never
        // bound a watch, so no link carries into the next one.
        BleManager.getInstance().disconnect(TestSupport.WATCH_MAC);
    }

    /**
     * Starts SplashActivity with the login extra set, which shows the login form without the
     * splash delay. It then runs the looper so the form and any consent dialog are up before it
     * returns.
     */
    public static SplashActivity loginForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("login", true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Clicks agree on the dialog shown last, so it must follow loginForm while the consent dialog
     * is the latest one.
     */
    private static void agree() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_agreement_right).performClick();
        idle();
    }

    /** Picks the item at this position of the open picker dialog and confirms. */
    public static void pick(int position) {
        // Acts on the latest dialog, so the picker must have been opened just before; the idle
        // lets the confirm's result reach the page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelPicker) dialog.findViewById(R.id.wp_dialog_picker_one)).setSelectedItemPosition(position, false);
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        idle();
    }

    /**
     * Sets the field's text without running the main looper, so callers tap or idle before
     * checking any effect.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Runs the main looper after the click so that the fragment changes, dialogs and toasts it
     * posts are in place for the next step.
     */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the right-hand text of a LeftRightTextView row, the value a profile row displays.
     */
    public static String rightText(Activity activity, int id) {
        return ((com.braviza.haifit.views.LeftRightTextView) activity.findViewById(id)).getRightText();
    }

    /**
     * The fragment FragmentUtil reports as visible, which is null before the splash delay has
     * passed.
     */
    public static Fragment visible(Activity activity) {
        return FragmentUtil.getVisibleFragment((FragmentActivity) activity);
    }
}
