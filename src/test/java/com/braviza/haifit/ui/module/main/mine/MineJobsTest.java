/*
 * Drives the Mine tab of MainActivity, and the pages MineActivity opens by fragment name, under
 * Robolectric. Each test logs in through TestSupport, then checks what RestServer recorded, what
 * greenDAO stored and what the views show. Helpers build activities, read view text, fetch a
 * user's profile JSON from RestServer and call BaseApi directly to seed server state before a page
 * loads. Asynchronous work is waited out with idle or idleUntil, so assertions run only after the
 * page has settled. The STARTED controllers and the watch link are process-wide, and the @After
 * method closes both after each test.
 */
package com.braviza.haifit.ui.module.main.mine;

import static com.braviza.haifit.TestSupport.idle;
import static com.braviza.haifit.TestSupport.idleUntil;
import static com.braviza.haifit.ui.module.account.AccountJobsTest.pick;
import static com.braviza.haifit.ui.module.account.AccountJobsTest.rightText;
import static com.braviza.haifit.ui.module.account.AccountJobsTest.tap;
import static com.braviza.haifit.ui.module.account.AccountJobsTest.type;
import static com.braviza.haifit.ui.module.account.AccountJobsTest.visible;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviza.haifit.R;
import com.braviza.haifit.TestSupport;
import com.braviza.haifit.api.BaseApi;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.data.greendao.DaoSession;
import com.braviza.haifit.data.greendao.UnitSettingDao;
import com.braviza.haifit.data.greendao.UserInfoDao;
import com.braviza.haifit.entity.device.TargetInfo;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.GreenDaoManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.module.account.AccountJobsTest;
import com.braviza.haifit.ui.module.account.SplashActivity;
import com.braviza.haifit.ui.module.account.login.UserAgreementFragment;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.ui.module.main.mine.explain.UseExplainFragment;
import com.braviza.haifit.ui.module.main.mine.explain.feedback.FeedbackFragment;
import com.braviza.haifit.ui.module.main.mine.setting.security.AccountSecurityFragment;
import com.braviza.haifit.ui.module.main.mine.setting.security.phone.ChangePhoneFragment;
import com.braviza.haifit.utils.ImageUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.RestServer;

/**
 * The pages of MainActivity's Mine tab and MineActivity, and logging out, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();
    /**
     * These bytes are written both as the picked image and as the cropped file, and uploads are
     * compared with this array byte for byte.
     */
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    @Test
    public void mineTabShowsTheServerProfileAfterLogin() {
        // loggedIn returns the user id, which is used below to find this user's cached UserInfo
        // row.
        long userId = TestSupport.loggedIn("13800000010");
        // Saves the name on the server through the app's own Retrofit API before any page opens,
        // so the profile download is the only way the app can learn "Bob"; blockingFirst waits for
        // the reply.
        api().keepUserInfo(UserManager.getInstance().getAccessToken(),
                RequestBody.create(MediaType.parse("application/json"), "{\"name\":\"Bob\"}")).blockingFirst();
        MainActivity main = main();
        tap(main, R.id.rb_main_mine);
        // The name appears once the profile request answers, and the DAO check then shows the same
        // reply was written to this user's local row.
        idleUntil(() -> "Bob".equals(text(main, R.id.tv_mine_name)));
        assertEquals("Bob", dao().getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.UserId.eq(userId)).unique().getName());
    }

    /**
     * Seeds a cached profile and an 8000-step goal, then makes RestServer reject the current
     * token. The page must renew the token without logging out and without wiping the cached name
     * or goal.
     */
    @Test
    public void anExpiredTokenIsRenewedSilentlyWhileTheCachedProfileAndStepGoalStay() {
        long userId = TestSupport.loggedIn("13800000011");
        UserInfo cached = new UserInfo();
        cached.setUserId(userId);
        cached.setName("Cached");
        dao().getUserInfoDao().insertOrReplace(cached);
        dao().getTargetInfoDao().insertOrReplace(new TargetInfo(userId, 8000));
        String expired = UserManager.getInstance().getAccessToken();
        RestServer.expireToken(expired);

        MainActivity main = main();
        // Both conditions are awaited together, so the cached name must still be on screen when
        // the token has already been replaced.
        idleUntil(() -> "Cached".equals(text(main, R.id.tv_mine_name))
                && !expired.equals(UserManager.getInstance().getAccessToken()));
        assertEquals(8000, dao().getTargetInfoDao().load(userId).getStepNumber());
    }

    @Test
    public void profileEditFromMineSavesEachChoiceInTheChosenUnit() {
        TestSupport.loggedIn("13800000012");
        // Stores a unit row for this device before the page opens, so the weight row is shown in
        // that unit; the profile's weight then reads "132".
        dao().getUnitSettingDao().insertOrReplace(new UnitSetting(DeviceManager.getInstance().getDeviceId(), 0, 1, 0));
        MineActivity activity = mine("PersonInfoFragment");
        idleUntil(() -> "132".equals(rightText(activity, R.id.lrtv_weight)));
        tap(activity, R.id.lrtv_weight);
        // Chooses entry 99 in the picker that the tap opened, and the wait below shows it lands on
        // the server as 69 kg.
        pick(99);
        // the page shows the stored whole kilograms again: 69 kg is 152 lb
        idleUntil(() -> "69".equals(profile("13800000012").get("weight").getAsString())
                && "152".equals(rightText(activity, R.id.lrtv_weight)));
        assertEquals("69", dao().getUserInfoDao().queryBuilder().unique().getWeight());

        // 69 kg is also what 11 st saves, and it shows as 11 st again; 182 cm is 6'0''
        dao().getUnitSettingDao().insertOrReplace(new UnitSetting(DeviceManager.getInstance().getDeviceId(), 16, 2, 0));
        // Height is set on the server directly, so the reopened page has to convert it: 182 cm is
        // 71.65 in, which rounds to 72 in, exactly six feet.
        api().keepUserInfo(UserManager.getInstance().getAccessToken(),
                RequestBody.create(MediaType.parse("application/json"), "{\"height\":\"182\"}")).blockingFirst();
        // A new MineActivity reloads the profile with the new unit row: 69 / 6.35 ≈ 10.87 st shows
        // as "11".
        MineActivity again = mine("PersonInfoFragment");
        idleUntil(() -> "11".equals(rightText(again, R.id.lrtv_weight))
                && "6'0''".equals(rightText(again, R.id.lrtv_height)));
    }

    @Test
    public void avatarPickedBeforeTheProfileHasLoadedReplacesTheOldOne() throws IOException {
        TestSupport.loggedIn("13800000022");
        // Gives the server an older avatar URL, which the cropped upload below must replace.
        api().keepUserInfo(UserManager.getInstance().getAccessToken(), RequestBody.create(
                MediaType.parse("application/json"), "{\"headPath\":\"http://127.0.0.1/old.png\"}")).blockingFirst();
        // the server stand-in answers nothing while its state is held, so the profile is still loading
        synchronized ("standin.rest.state") {
            MineActivity activity = mine("PersonInfoFragment");
            // Starts the crop straight from ImageUtil, skipping the album, and then captures the
            // crop intent it launches.
            ImageUtil.cropPhoto(activity, Uri.fromFile(image()), 6);
            Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The crop result carries no data, because the page reads the image from ImageUtil's
            // crop path, so the bytes have to be there before the result is delivered.
            Files.write(new File(ImageUtil.getImgPathCrop()).toPath(), IMAGE);
            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        }

        // After the lock is released, the late profile answer and the upload both finish. headPath
        // must then point at an uploaded avatar, not at the URL seeded above.
        idleUntil(() -> profile("13800000022").get("headPath").getAsString().contains("avatar"));
        String url = profile("13800000022").get("headPath").getAsString();
        // RestServer.file returns the stored upload behind that URL, and it must match IMAGE
        // exactly.
        assertArrayEquals(IMAGE, RestServer.file(url));
        // the profile saved with the new avatar carries the name the page filled in
        idleUntil(() -> !profile("13800000022").get("name").getAsString().isEmpty());
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndKeptByTheNextSave() throws IOException {
        TestSupport.loggedIn("13800000013");
        // Grants storage access before the page opens, because the album and crop steps below read
        // and write image files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineActivity activity = mine("PersonInfoFragment");
        // Waits for the profile to arrive, shown by a non-empty sex row, so no profile reply can
        // land after the avatar change.
        idleUntil(() -> !rightText(activity, R.id.lrtv_sex).isEmpty());
        tap(activity, R.id.head_img);
        ((ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0)).getChildAt(0).performClick();
        idle();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answers the album request with a file URI of the test image, and the page then launches
        // the crop intent checked next.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        idle();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Files.write(new File(ImageUtil.getImgPathCrop()).toPath(), IMAGE);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // headPath becomes non-empty only once the cropped file has been uploaded and the profile
        // saved with the upload's URL.
        idleUntil(() -> !profile("13800000013").get("headPath").getAsString().isEmpty());
        String url = profile("13800000013").get("headPath").getAsString();
        assertArrayEquals(IMAGE, RestServer.file(url));
        // The local UserInfo row must get the same URL, not just the server.
        idleUntil(() -> url.equals(dao().getUserInfoDao().queryBuilder().unique().getHeadPath()));

        // Renaming is a separate profile save. The checks after it show that this save sends the
        // stored avatar URL along with the new name instead of clearing it.
        tap(activity, R.id.lrtv_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_edit_content)).setText("Cat");
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        idleUntil(() -> "Cat".equals(profile("13800000013").get("name").getAsString()));
        assertEquals(url, profile("13800000013").get("headPath").getAsString());
        assertEquals(url, dao().getUserInfoDao().queryBuilder().unique().getHeadPath());
    }

    @Test
    public void dailyTargetPickedIsSavedOnTheServerAndThePhone() {
        long userId = TestSupport.loggedIn("13800000014");
        MineActivity activity = mine("DailyTargetFragment");
        // Before any choice the goal shows the default of 10000.
        assertEquals("10000", rightText(activity, R.id.lrtv_daily_target_steps));
        tap(activity, R.id.lrtv_daily_target_steps);
        // Picks entry 6 in the step picker, and the checks below show it means 8000 steps.
        pick(6);
        idleUntil(() -> "8000".equals(rightText(activity, R.id.lrtv_daily_target_steps)));
        // The goal is stored in two places: under the server user's "target" object and in the
        // local TargetInfo row keyed by user id.
        assertEquals(8000, RestServer.user("13800000014").getAsJsonObject("target").get("stepNumber").getAsInt());
        assertEquals(8000, dao().getTargetInfoDao().load(userId).getStepNumber());
    }

    @Test
    public void changeThePhoneNumberWithACodeSentToTheNewOne() {
        TestSupport.loggedIn("13800000015");
        // The old token is kept so the test can show that changing the number issues a new one.
        String token = UserManager.getInstance().getAccessToken();
        MineActivity activity = mine("SettingFragment");
        tap(activity, R.id.lrtv_account_security);
        // For a phone-number account, the security row is labelled "Change phone".
        assertEquals("Change phone", rightText(activity, R.id.lrtv_phone));
        tap(activity, R.id.lrtv_phone);
        assertTrue(visible(activity) instanceof ChangePhoneFragment);
        type(activity, R.id.et_change_account, "13900000015");
        // Asks for a code for the new number. The test waits until RestServer has generated it and
        // then types it back.
        tap(activity, R.id.tv_change_get_code);
        idleUntil(() -> RestServer.lastCode("13900000015") != null);
        type(activity, R.id.et_change_code, RestServer.lastCode("13900000015"));
        tap(activity, R.id.mbtn_change_confirm);

        // On success the page returns to account security, and the account, a fresh token and the
        // server's phone field all carry the new number.
        idleUntil(() -> visible(activity) instanceof AccountSecurityFragment);
        assertEquals("13900000015", UserManager.getInstance().getAccount());
        assertFalse(token.equals(UserManager.getInstance().getAccessToken()));
        assertEquals("13900000015", RestServer.user("13900000015").get("phone").getAsString());
    }

    @Test
    public void theNewEmailTakesUnderscoreHyphenAndPlus() {
        // With an email account, the same security row opens the change page for an email address.
        TestSupport.loggedIn("amy@example.com");
        MineActivity activity = mine("SettingFragment");
        tap(activity, R.id.lrtv_account_security);
        tap(activity, R.id.lrtv_phone);
        type(activity, R.id.et_change_account, AccountJobsTest.EMAIL);
        // The field keeps every typed character, so its input rules let underscore, hyphen and
        // plus through.
        assertEquals(AccountJobsTest.EMAIL, text(activity, R.id.et_change_account));
    }

    @Test
    public void unitChoicesAreStoredForTheDeviceWithMilesAs16() {
        TestSupport.loggedIn("13800000016");
        MineActivity activity = mine("SettingFragment");
        // The row is read right after the radio taps with no save step. Imperial distance is
        // stored as 16, and lb and Fahrenheit are each stored as 1.
        tap(activity, R.id.lrtv_unit_setting);
        tap(activity, R.id.rb_unit_imperial);
        tap(activity, R.id.rb_unit_lb);
        tap(activity, R.id.rb_unit_fahrenheit);
        UnitSetting setting = dao().getUnitSettingDao().queryBuilder()
                .where(UnitSettingDao.Properties.DeviceId.eq(DeviceManager.getInstance().getDeviceId())).unique();
        assertEquals(16, setting.getDistanceUnit());
        assertEquals(1, setting.getWeightUnit());
        assertEquals(1, setting.getTempUnit());
    }

    @Test
    public void permissionManagerRequestsAnUngrantedGroupAndTheRowFlips() {
        TestSupport.loggedIn("13800000017");
        // Storage is granted, so row 0 reads "Allowed", while the group at row 3 has not been
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineActivity activity = mine("SettingFragment");
        tap(activity, R.id.lrtv_permission_manager);
        RecyclerView list = activity.findViewById(R.id.rv_permission_manager);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Allowed", state(list, 0));
        assertEquals("Not allowed, tap to allow", state(list, 3));

        // Tapping an ungranted row requests its group, which here is only READ_CALL_LOG.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG}, request.requestedPermissions);
        // The grant is registered with the application before the result is delivered, so the row
        // can read "Allowed" whether it trusts the result array or checks the permission again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Allowed", state(list, 3));
    }

    @Test
    public void helpShowsATopicAndBackReturnsToTheList() {
        // Help needs no login.
        MineActivity activity = mine("UseExplainFragment");
        RecyclerView list = activity.findViewById(R.id.rv_use_explain);
        // Opening the first topic shows the topic view with the first entry of UseExplainContent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_use_explain_item).getVisibility());
        assertEquals(activity.getResources().getStringArray(R.array.UseExplainContent)[0],
                text(activity, R.id.tv_use_explain_content));

        // On a topic, the back key must return to the list and must not finish the activity.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_use_explain_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_use_explain_item).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackWithAnImageReachesTheServer() throws IOException {
        TestSupport.loggedIn("13800000018");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineActivity activity = feedbackPage();
        RecyclerView images = activity.findViewById(R.id.rv_feedback_image);
        // The image view at position 0 opens the album, and after one picked image the adapter
        // holds 2 items.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_feedback_image).performClick();
        idle();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        idle();
        assertEquals(2, images.getAdapter().getItemCount());
        type(activity, R.id.et_feedback_content, "The screen stays dark");
        type(activity, R.id.et_feedback_email, "bob@example.com");
        tap(activity, R.id.bt_feedback_submit);

        // A successful submit returns to the help page. The first RestServer feedback record holds
        // the description, the email and one file, and a thank-you toast is shown.
        idleUntil(() -> visible(activity) instanceof UseExplainFragment);
        JsonObject record = RestServer.feedback().get(0).getAsJsonObject();
        assertEquals("The screen stays dark", record.get("problemDescription").getAsString());
        assertEquals("bob@example.com", record.get("submitterMail").getAsString());
        assertEquals(1, record.getAsJsonArray("files").size());
        assertEquals("Submitted, thank you", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsDescriptionAndEmailButNoImage() {
        TestSupport.loggedIn("13800000019");
        MineActivity activity = feedbackPage();
        // A description without an email must not be sent.
        type(activity, R.id.et_feedback_content, "No sound");
        tap(activity, R.id.bt_feedback_submit);
        // An email without a description is refused too, so the page is still FeedbackFragment.
        type(activity, R.id.et_feedback_content, "");
        type(activity, R.id.et_feedback_email, "bob@example.com");
        tap(activity, R.id.bt_feedback_submit);
        assertTrue(visible(activity) instanceof FeedbackFragment);

        // The email is still filled in, so typing the description is enough. Exactly one record is
        // stored, with an empty file list because no image was picked.
        type(activity, R.id.et_feedback_content, "No sound");
        tap(activity, R.id.bt_feedback_submit);
        idleUntil(() -> visible(activity) instanceof UseExplainFragment);
        assertEquals(1, RestServer.feedback().size());
        JsonObject record = RestServer.feedback().get(0).getAsJsonObject();
        assertEquals("No sound", record.get("problemDescription").getAsString());
        assertEquals(0, record.getAsJsonArray("files").size());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicy() {
        MineActivity activity = mine("AppAboutFragment");
        // The About page shows the app's version, "1.0".
        assertEquals("1.0", text(activity, R.id.tv_app_version));
        tap(activity, R.id.lrtv_privacy_policy);
        // The privacy row opens UserAgreementFragment, whose WebView loads the English privacy
        // page. The toolbar title follows the page, and the left toolbar button returns to About.
        WebView page = ((UserAgreementFragment) visible(activity)).getView().findViewById(R.id.wv_user_agreement);
        assertEquals("http://agreement.example/appAgreement/hfit/privacy_en.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("Privacy Policy", text(activity, R.id.tv_toolbar_title));
        tap(activity, R.id.fl_toolbar_left);
        assertEquals("About", text(activity, R.id.tv_toolbar_title));
    }

    @Test
    public void checkForUpdateShowsANewerVersionAndHidesTheLabelOtherwise() {
        TestSupport.loggedIn("13800000020");
        // The offered 2.0 is newer than the app's 1.0, so the check shows the version label and a
        // dialog whose message names 2.0.
        RestServer.offerAppVersion("2.0", "Faster sync");
        MainActivity main = main();
        tap(main, R.id.rb_main_mine);
        tap(main, R.id.tv_check_update);
        idleUntil(() -> main.findViewById(R.id.tv_check_version).getVisibility() == View.VISIBLE);
        assertEquals("2.0", text(main, R.id.tv_check_version));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("2.0"));

        // An offer older than the app hides the label again.
        RestServer.offerAppVersion("0.9", "Older");
        tap(main, R.id.tv_check_update);
        idleUntil(() -> main.findViewById(R.id.tv_check_version).getVisibility() == View.GONE);
    }

    @Test
    public void logOutClearsTheTokensDisconnectsTheWatchAndShowsTheLoginFormFilledIn() {
        TestSupport.loggedIn("13800000021");
        TestSupport.boundWatch();
        // The watch must be connected first, so that the logout has a link to drop.
        idleUntil(() -> BleManager.getInstance().isConnected(TestSupport.WATCH_MAC));
        MainActivity main = main();
        tap(main, R.id.rb_main_mine);
        tap(main, R.id.mbtn_login_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Logout leaves the token and password as empty strings, drops the watch link and starts
        // SplashActivity.
        assertEquals("", UserManager.getInstance().getAccessToken());
        assertEquals("", UserManager.getInstance().getPassword());
        assertFalse(BleManager.getInstance().isConnected(TestSupport.WATCH_MAC));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Building SplashActivity from the recorded intent shows the account already filled in on
        // the login form.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        idle();
        assertEquals("13800000021", text(splash, R.id.et_account_phone));
    }

    @Before
    public void enableTaps() {
        TestSupport.enableTaps();
    }

    /** Closes the pages (their presenters leave EventBus) and the watch link, both process-wide. */
    @After
    public void closePagesAndTheWatchLink() {
        for (ActivityController<?> controller : STARTED) {
            // Steps through pause and stop before destroy, so each lifecycle callback runs in
            // order.
            controller.pause().stop().destroy();
        }
        STARTED.clear();
        BleManager.getInstance().disconnect(TestSupport.WATCH_MAC);
    }

    private static MainActivity main() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("is_login", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        STARTED.add(controller);
        idle();
        return controller.get();
    }

    /**
     * The "fragment_name" extra picks which page MineActivity shows.
     */
    private static MineActivity mine(String fragmentName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineActivity.class)
                .putExtra("fragment_name", fragmentName);
        MineActivity activity = Robolectric.buildActivity(MineActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The right toolbar button on the help page leads to the feedback form.
     */
    private static MineActivity feedbackPage() {
        MineActivity activity = mine("UseExplainFragment");
        tap(activity, R.id.tv_toolbar_right);
        assertTrue(visible(activity) instanceof FeedbackFragment);
        return activity;
    }

    /**
     * Rewrites picked.png in the cache folder with IMAGE on each call, so every picked URI points
     * at known bytes.
     */
    private static File image() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(file.toPath(), IMAGE);
        return file;
    }

    private static String state(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns a holder only for a row that is laid out, so
        // the list scrolls and idles first.
        list.scrollToPosition(position);
        idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_item_permission_state)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject profile(String account) {
        // Returns the "profile" object of the RestServer user stored under that account.
        return RestServer.user(account).getAsJsonObject("profile");
    }

    private static DaoSession dao() {
        return GreenDaoManager.getInstance().getDaoSession();
    }

    private static BaseApi api() {
        // Builds BaseApi from the app's own Retrofit instance, so direct calls reach the same
        // server the app uses.
        return HaiFitApplication.getAppInstance().getRetrofit().create(BaseApi.class);
    }
}
