/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birth year, height, weight
 * and daily step target. initData asks the presenter for the user, and getPersonInfoSuccess fills
 * the rows and keeps the returned UserInfo, which every edit dialog then changes in place. Inside
 * SplashActivity the edits are only collected and saved together by the complete button, after
 * which keepPersonInfoSuccess moves on to MainActivity. Inside MineActivity each confirmed edit is
 * saved at once, and height and weight are shown in the unit the presenter reports, converted back
 * to centimetres and kilograms before storing. The avatar goes through gallery or camera, then
 * crop, then upload, linked by the request codes 4, 5 and 6 in onActivityResult.
 */
package com.braviza.haifit.ui.module.account.verify.personinfo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.logger.Logger;
import com.braviza.haifit.R;
import com.braviza.haifit.dialog.BaseDialog;
import com.braviza.haifit.dialog.EditDialog;
import com.braviza.haifit.dialog.PopupWindowDialog;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.account.SplashActivity;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.ui.module.main.mine.MineActivity;
import com.braviza.haifit.utils.ImageUtil;
import com.braviza.haifit.utils.PermissionsUtil;
import com.braviza.haifit.utils.Utils;
import com.braviza.haifit.views.CircleImageView;
import com.braviza.haifit.views.LeftRightTextView;
import com.braviza.haifit.views.MyButton;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * page layer of the user information page
 */
public class PersonInfoFragment extends BaseImmersiveFragment<PersonInfoPresenter> implements PersonInfoContract.IPersonInfoView, PopupWindowDialog.OnEditUserHeadListener {

    /**
     * Null until getPersonInfoSuccess runs; onViewClicked refuses every edit except the avatar
     * while it is null, and all dialogs write straight into this object.
     */
    private UserInfo info;
    /**
     * Position in this list is the gender code stored in UserInfo as a string, so index 0 is
     * R.string.human and index 1 is R.string.women.
     */
    private List<String> listSex;
    /**
     * Host activity; its concrete type, SplashActivity or MineActivity, decides toolbar look, back
     * handling, units and whether edits save immediately.
     */
    private BaseImmersiveActivity mBaseImmersiveActivity;

    /**
     * Only used in the SplashActivity flow; initUI hides it under MineActivity, where each edit
     * saves by itself.
     */
    @BindView(R.id.mbtn_complete)
    MyButton mbtnComplete;
    @BindView(R.id.head_img)
    CircleImageView headImg;
    @BindView(R.id.lrtv_name)
    LeftRightTextView lrtvName;
    @BindView(R.id.lrtv_sex)
    LeftRightTextView lrtvSex;
    @BindView(R.id.lrtv_birth_year)
    LeftRightTextView lrtvBirthYear;
    @BindView(R.id.lrtv_height)
    LeftRightTextView lrtvHeight;
    @BindView(R.id.lrtv_weight)
    LeftRightTextView lrtvWeight;
    @BindView(R.id.lrtv_target_steps)
    LeftRightTextView lrtvTargetSteps;
    /**
     * Hidden with the complete button and the step target row when hosted by MineActivity.
     */
    @BindView(R.id.tv_tips)
    TextView tv_tips;


    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_person_info, container, false);
    }

    @Override
    protected void initUI() {
        // initToolbar is called before the title, colour and right-text setters below, which all
        // act on the toolbar it sets up.
        mBaseImmersiveActivity = (BaseImmersiveActivity) getActivity();
        if (mBaseImmersiveActivity != null) {
            mBaseImmersiveActivity.initToolbar();
            // First-run flow: the left toolbar icon is set to 0, so no back arrow is offered.
            if (mBaseImmersiveActivity instanceof SplashActivity) {
                SplashActivity splashActivity = (SplashActivity) mBaseImmersiveActivity;
                splashActivity.setToolbarLeftIcon(0);
                splashActivity.setBackgroundColor(getResources().getColor(R.color.color_71C336));
            }
            // Profile flow: a white back arrow is shown, and the save-all button, tips and step
            // target row are hidden.
            if (mBaseImmersiveActivity instanceof MineActivity) {
                MineActivity mineActivity = (MineActivity) mBaseImmersiveActivity;
                mineActivity.setBackground(getResources().getColor(R.color.color_71C336));
                mineActivity.setToolbarLeftIcon(R.mipmap.ic_back_white);
                mineActivity.setUnderline(true);
                mbtnComplete.setVisibility(View.GONE);
                lrtvTargetSteps.setVisibility(View.GONE);
                tv_tips.setVisibility(View.GONE);
            }
            mBaseImmersiveActivity.setToolbarTitleColor(Color.WHITE);
            mBaseImmersiveActivity.setToolbarRightText("", 0, false);
            mBaseImmersiveActivity.setToolbarTitle(R.string.person_info);
        }
    }

    @Override
    protected PersonInfoPresenter initPresenter() {
        // The presenter receives this fragment so it can report results through the
        // IPersonInfoView callbacks.
        return new PersonInfoPresenter(this);
    }

    @Override
    protected void initData() {
        // Built before the user request so that getPersonInfoSuccess can map the gender code to a
        // label when the result arrives.
        listSex = Arrays.asList(getString(R.string.human), getString(R.string.women));
        getPresenter().getUserInfo();
    }

    @Override
    public void onBackPressed() {
        // Under SplashActivity back does nothing, leaving the complete button as the way forward;
        // other hosts get the normal back behaviour.
        if (mBaseImmersiveActivity instanceof SplashActivity) {

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClickToolbarLeft(View view) {
        super.onClickToolbarLeft(view);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key releases are routed to onBackPressed so the SplashActivity rule also applies to
        // the hardware key; false is returned after handling it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @OnClick({R.id.mbtn_complete, R.id.head_img, R.id.lrtv_name, R.id.lrtv_birth_year, R.id.lrtv_sex, R.id.lrtv_height, R.id.lrtv_weight, R.id.lrtv_target_steps})
    public void onViewClicked(View view) {
        // The avatar needs no loaded profile, so it skips this check; any other row tapped before
        // loading only triggers a new request.
        if (view.getId() != R.id.head_img) {
            if (info == null) {
                // user information not loaded yet, request it again
                getPresenter().getUserInfo();
                return;
            }
        }
        switch (view.getId()) {
            case R.id.mbtn_complete:
                // Sends the whole collected UserInfo in one save; keepPersonInfoSuccess then
                // decides what happens next.
                getPresenter().keepPersonInfo(info);
                break;
            case R.id.head_img:
                // This fragment is passed as the listener, so the chosen option comes back through
                // onPhotoAlbum or onCamera.
                PopupWindowDialog.showTakePictureDialog(getActivity(), headImg, this);
                break;
            case R.id.lrtv_name:
                // The confirmed nickname updates both the row and info; only MineActivity saves it
                // right away.
                EditDialog.showUpdateNicknameDialog(mBaseImmersiveActivity, info.getName(), new EditDialog.OnEditDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String edit) {
                        lrtvName.setRightText(edit);
                        info.setName(edit);
                        if (mBaseImmersiveActivity instanceof MineActivity) {
                            getPresenter().keepPersonInfo(info);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.lrtv_birth_year:
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                // Birth-year picker bounded from 1970 to the current calendar year, starting at
                // the stored value.
                BaseDialog.showPersonInfoDialog(mBaseImmersiveActivity, R.string.birth_year, R.string.year, 1, info.getAge(), 1970, currentYear, (dialog, strings) -> {
                    lrtvBirthYear.setRightText(strings[0]);
                    info.setAge(strings[0]);
                    if (mBaseImmersiveActivity instanceof MineActivity) {
                        getPresenter().keepPersonInfo(info);
                    }
                    dialog.dismiss();
                });
                break;
            case R.id.lrtv_sex:
                // The stored code, for example "1", picks the initial label; on confirm the chosen
                // label's index, here 1, is written back as the new code.
                BaseDialog.showPersonSexDialog(mBaseImmersiveActivity, listSex, R.string.sex, listSex.get(Integer.valueOf(info.getGender())), (dialog, strings) -> {
                    lrtvSex.setRightText(strings[0]);
                    info.setGender(String.valueOf(listSex.indexOf(strings[0])));
                    if (mBaseImmersiveActivity instanceof MineActivity) {
                        getPresenter().keepPersonInfo(info);
                    }
                    dialog.dismiss();
                });
                break;
            case R.id.lrtv_height:
                // Only MineActivity honours the display unit; the first-run flow always edits
                // centimetres between 60 and 250.
                if (mBaseImmersiveActivity instanceof MineActivity) {
                    // Distance unit 0 means centimetres; any other value switches the row to feet
                    // and inches.
                    if (getPresenter().getDistanceUnit() == 0) {
                        lrtvHeight.setLeftText(getString(R.string.height));
                        BaseDialog.showPersonInfoDialog(mBaseImmersiveActivity, R.string.title_height, R.string.height_unit, 1, info.getHeight(), 60, 250, (dialog, strings) -> {
                            lrtvHeight.setRightText(strings[0]);
                            info.setHeight(strings[0]);
                            if (mBaseImmersiveActivity instanceof MineActivity) {
                                getPresenter().keepPersonInfo(info);
                            }
                            dialog.dismiss();
                        });
                    } else {
                        lrtvHeight.setLeftText(getString(R.string.height_mile));
                        // The initial picker values come from the row text, not from info: "5'9''"
                        // splits on the single quote into "5" and "9", and the second part split
                        // on two quotes leaves "9".
                        String height = lrtvHeight.getRightText();
                        String[] feet = height.split("'");
                        String[] inch = feet[1].split("''");
                        BaseDialog.showFeetInchDialog(mBaseImmersiveActivity, R.string.title_height, 0, feet[0], inch[0], (dialog, strings) -> {
                            lrtvHeight.setRightText(strings[0] + "'" + strings[1] + "''");
                            // Stored height stays in whole centimetres, for example 5 ft 9 in
                            // gives 152.4 + 22.86 = 175.26, stored as "175".
                            int cm = ft_in2cm(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]));
                            info.setHeight(cm + "");
                            if (mBaseImmersiveActivity instanceof MineActivity) {
                                getPresenter().keepPersonInfo(info);
                            }
                            dialog.dismiss();
                        });
                    }
                } else {
                    BaseDialog.showPersonInfoDialog(mBaseImmersiveActivity, R.string.title_height, R.string.height_unit, 1, info.getHeight(), 60, 250, (dialog, strings) -> {
                        lrtvHeight.setRightText(strings[0]);
                        info.setHeight(strings[0]);
                        if (mBaseImmersiveActivity instanceof MineActivity) {
                            getPresenter().keepPersonInfo(info);
                        }
                        dialog.dismiss();
                    });
                }
                break;
            case R.id.lrtv_weight:
                // Weight unit 0 is kilograms, 1 is pounds and any other value is stones; each
                // picker has its own bounds of 20 to 300, 55 to 450 and 4 to 32.
                if (mBaseImmersiveActivity instanceof MineActivity) {
                    if (getPresenter().getWeightUnit() == 0) {
                        // The picker starts from the row text, which is already in the displayed
                        // unit, rather than from the kilogram value in info.
                        String weight = lrtvWeight.getRightText();
                        BaseDialog.showPersonInfoDialog(mBaseImmersiveActivity, R.string.title_weight, R.string.weight_unit, 1, weight, 20, 300, (dialog, strings) -> {
                            lrtvWeight.setRightText(strings[0]);
                            info.setWeight(strings[0]);
                            if (mBaseImmersiveActivity instanceof MineActivity) {
                                getPresenter().keepPersonInfo(info);
                            }
                            dialog.dismiss();
                        });
                    } else if (getPresenter().getWeightUnit() == 1) {
                        String weight = lrtvWeight.getRightText();
                        BaseDialog.showPersonInfoDialog(mBaseImmersiveActivity, R.string.title_weight, R.string.unit_pound, 1, weight, 55, 450, (dialog, strings) -> {
                            lrtvWeight.setRightText(strings[0]);
                            // Converted back to whole kilograms by truncation, for example 154 lb
                            // gives 69.85, stored as "69".
                            info.setWeight(pound2kg(Float.parseFloat(strings[0])) + "");
                            if (mBaseImmersiveActivity instanceof MineActivity) {
                                getPresenter().keepPersonInfo(info);
                            }
                            dialog.dismiss();
                        });
                    } else {
                        String weight = lrtvWeight.getRightText();
                        BaseDialog.showPersonInfoDialog(mBaseImmersiveActivity, R.string.title_weight, R.string.unit_stones, 1, weight, 4, 32, (dialog, strings) -> {
                            lrtvWeight.setRightText(strings[0]);
                            // Stones are stored as truncated kilograms, for example 11 st gives
                            // 69.85, stored as "69".
                            info.setWeight(stones2kg(Float.parseFloat(strings[0])) + "");
                            if (mBaseImmersiveActivity instanceof MineActivity) {
                                getPresenter().keepPersonInfo(info);
                            }
                            dialog.dismiss();
                        });
                    }
                } else {
                    // Outside MineActivity weight is always edited and stored in kilograms.
                    BaseDialog.showPersonInfoDialog(mBaseImmersiveActivity, R.string.title_weight, R.string.weight_unit, 1, info.getWeight(), 20, 300, (dialog, strings) -> {
                        lrtvWeight.setRightText(strings[0]);
                        info.setWeight(strings[0]);
                        if (mBaseImmersiveActivity instanceof MineActivity) {
                            getPresenter().keepPersonInfo(info);
                        }
                        dialog.dismiss();
                    });
                }
                break;
            case R.id.lrtv_target_steps:
                // Step target picker bounded from 2000 to 50000, with 1000 passed where the other
                // pickers pass 1.
                BaseDialog.showPersonInfoDialog(mBaseImmersiveActivity, R.string.title_target_steps, R.string.steps_unit, 1000, info.getTargetSteps(),
                        2000, 50000, (dialog, strings) -> {
                            lrtvTargetSteps.setRightText(strings[0]);
                            info.setTargetSteps(strings[0]);
                            if (mBaseImmersiveActivity instanceof MineActivity) {
                                getPresenter().keepPersonInfo(info);
                            }
                            dialog.dismiss();
                        });
                break;
            default:

                break;
        }
    }


    /**
     * success to obtain user information
     */
    @Override
    public void getPersonInfoSuccess(UserInfo info) {
        // Kept as the object every later edit mutates and every save sends.
        this.info = info;
        String nickname = info.getName();
        // An empty nickname is replaced by the app name and written into info, so a later save
        // sends that name too.
        if (TextUtils.isEmpty(nickname)) {
            nickname = getString(R.string.app_name);
            info.setName(nickname);
        }
        lrtvName.setRightText(nickname);
        // The gender string must parse to 0 or 1 to index listSex.
        lrtvSex.setRightText(listSex.get(Integer.parseInt(info.getGender())));
        lrtvBirthYear.setRightText(info.getAge());
        if (mBaseImmersiveActivity instanceof MineActivity) {
            // Same unit codes as the edit dialogs, so the row text matches what those dialogs
            // parse back.
            if (getPresenter().getDistanceUnit() == 0) {
                lrtvHeight.setLeftText(getString(R.string.height));
                lrtvHeight.setRightText(info.getHeight());
            } else {
                lrtvHeight.setLeftText(getString(R.string.height_mile));
                // Height text is built as feet, one quote, inches, two quotes, the format the
                // feet-and-inch edit path splits apart.
                int[] feet = cm2ft(Float.parseFloat(info.getHeight()));
                lrtvHeight.setRightText(feet[0] + "'" + feet[1] + "''");
            }
            if (getPresenter().getWeightUnit() == 0) {
                lrtvWeight.setLeftText(getString(R.string.weight));
                lrtvWeight.setRightText(info.getWeight());
            } else if (getPresenter().getWeightUnit() == 1) {
                lrtvWeight.setLeftText(getString(R.string.weight_pound));
                // Truncated to whole pounds, for example 70 kg gives 154.32, shown as 154.
                int pound = kg2pound(Float.parseFloat(info.getWeight()));
                lrtvWeight.setRightText(pound + "");
            } else {
                lrtvWeight.setLeftText(getString(R.string.weight_stone));
                // Rounded, so a saved stone value shows again. For example 69 kg × 0.157473 =
                // 10.87, shown as 11.
                int stone = kg2stones(Float.parseFloat(info.getWeight()));
                lrtvWeight.setRightText(stone + "");
            }
        } else {
            lrtvHeight.setRightText(info.getHeight());
            lrtvWeight.setRightText(info.getWeight());
        }
        lrtvTargetSteps.setRightText(info.getTargetSteps());
        // Memory and disk caching are both skipped so an avatar replaced at the same path is
        // fetched fresh; the default head icon shows if loading fails.
        Glide.with(this).load(info.getHeadPath()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(getResources().getDrawable(R.mipmap.ic_personal_head)).into(headImg);
    }

    @Override
    public void keepPersonInfoSuccess() {
        // Only the first-run flow navigates on save, passing is_login as true to MainActivity;
        // under MineActivity a successful save changes nothing on screen.
        if (mBaseImmersiveActivity instanceof SplashActivity) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_login", true);
            mBaseImmersiveActivity.readyGoThenKill(MainActivity.class, bundle);
        }
    }

    @Override
    public void showUploadImageSuccess(String imagePath) {
        // Loaded with caching off, like the profile avatar, so the newly uploaded picture replaces
        // the old one.
        Glide.with(this).load(imagePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(getResources().getDrawable(R.mipmap.ic_personal_head)).into(headImg);
    }

    @Override
    public void onPhotoAlbum() {
        // Opens the gallery at once if storage permissions are held, otherwise after the user
        // grants them; a refusal is ignored here.
        if (PermissionsUtil.isPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ImageUtil.openGallery(mBaseImmersiveActivity, 4);
        } else {
            Disposable disposable = PermissionsUtil.requestPermissions(this, new PermissionsUtil.OnRequestListener() {
                @Override
                public void onGranted() {
                    ImageUtil.openGallery(mBaseImmersiveActivity, 4);
                }

                @Override
                public void onRefuse() {

                }

                @Override
                public void onNoLongerAsk() {

                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The request subscription is held by the presenter's subscription manager, which
            // onDestroy closes through getPresenter().close().
            getPresenter().getSubscriptionManager().add(disposable);
        }
    }

    @Override
    public void onCamera() {
        // The camera needs camera and storage permissions; a plain refusal shows a toast, and a
        // never-ask-again refusal offers the app settings page.
        if (PermissionsUtil.isPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ImageUtil.openCamera(mBaseImmersiveActivity, 5);
        } else {
            Disposable disposable = PermissionsUtil.requestPermissions(this, new PermissionsUtil.OnRequestListener() {
                @Override
                public void onGranted() {
                    //已授权
                    ImageUtil.openCamera(mBaseImmersiveActivity, 5);
                }

                @Override
                public void onRefuse() {
                    //普通拒绝授权
                    showShortToast(getString(R.string.camera_permissions));
                }

                @Override
                public void onNoLongerAsk() {
                    //勾选了不再提醒
                    String title = getString(R.string.dialog_open_camera_permissions_title);
                    String message = getString(R.string.dialog_open_camera_permissions_message);
                    showNoLongerAskDialog(title, message, R.string.open_immediately, R.string.cancel, R.string.toast_scan_code_need_open_camera_permissions);
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            getPresenter().getSubscriptionManager().add(disposable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null when the result carries no Intent, for example a camera result, which is read
        // from ImageUtil's stored path instead.
        Uri uri = null;
        if (data != null) {
            //这里的uri是通过相册或者通过相机拍照获取到的原始图像的uri
            uri = data.getData();
        }
        switch (requestCode) {
            // picked from the gallery
            case 4:
                // From Android N on, the gallery Uri is turned into a file path and then into a
                // FileProvider content Uri before cropping; older versions crop the returned Uri
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //formatUri的作用是：找出通过相册获得到的图像的真实路径
                    String path = ImageUtil.formatUri(mBaseImmersiveActivity, uri);
                    // A gallery image whose path cannot be resolved is logged and dropped, so no
                    // crop or upload follows.
                    if (path == null) {
                        Logger.e("获取图片的路径为空");
                        return;
                    }
                    Uri sourceUri = FileProvider.getUriForFile(mBaseImmersiveActivity, "com.wtwd.hfit.provider",
                            new File(path));
                    ImageUtil.cropPhoto(mBaseImmersiveActivity, sourceUri, 6);
                } else {
                    ImageUtil.cropPhoto(mBaseImmersiveActivity, uri, 6);
                }
                break;
            // taken with the camera
            case 5:
                // The photo saved by openCamera is added to the gallery and then cropped, so its
                // result comes back under code 6.
                ImageUtil.addPicToGallery(mBaseImmersiveActivity, ImageUtil.getImgPathOri());
                ImageUtil.cropPhoto(mBaseImmersiveActivity, ImageUtil.getImgUriOri(), 6);
                break;
            // cropped
            case 6:
                // The cropped file's path, held by ImageUtil, is both added to the gallery and
                // handed to the presenter for upload.
                ImageUtil.addPicToGallery(mBaseImmersiveActivity, ImageUtil.getImgPathCrop());
                String picPathCrop = ImageUtil.getImgPathCrop();
                getPresenter().uploadHead(picPathCrop);
                break;
            default:
                break;
        }
    }

    /**
     * Confirm opens this app's system details page for the user to grant the permission there;
     * cancel only shows the given toast.
     */
    private void showNoLongerAskDialog(String title, String message, int confirmText, int cancelText, int toastText) {
        BaseDialog.secondLevelConfirmDialog(getContext(), title, message, confirmText, cancelText, (dialog, which) -> {
            String packageName = Utils.getPackageName(getContext());
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", packageName, null));
            startActivityForResult(localIntent, BaseDialog.REQUEST_CODE_SETTINGS);
        }, (dialog, which) ->
                showShortToast(toastText)
        );
    }


    /**
     * Uses the standard 30.48 cm per foot; in2cm below uses 2.54 cm per inch.
     */
    private float ft2cm(float ft) {
        return ft * 30.48f;
    }

    private float in2cm(float inch) {
        return inch * 2.54f;
    }

    /**
     * Sums both parts as floats and truncates once, so fractions from each part are not lost
     * separately.
     */
    private int ft_in2cm(float ft, float inch) {
        return (int) (ft2cm(ft) + in2cm(inch));
    }

    /**
     * Returns feet in index 0 and leftover inches, 0 to 11, in index 1.
     */
    private int[] cm2ft(float cm) {
        int[] ft_inch = new int[2];
        float ft = 0.0328084f * cm;
        // Rounded to the nearest whole inch, then split. For example 175 cm gives 68.9 in, shown
        // as 5'9'', and 182 cm gives 71.65 in, shown as 6'0''.
        int inch = (int) (ft * 12 + 0.5f);
        ft_inch[0] = inch / 12;
        ft_inch[1] = inch % 12;
        return ft_inch;
    }

    /**
     * Truncates, so 70 kg shows as 154 lb; pound2kg below also truncates, so 70 kg shown in pounds
     * and saved back becomes 69 kg.
     */
    private int kg2pound(float kg) {
        return (int) (kg * 2.2046225f);
    }

    /**
     * 0.4535924 kg per pound, truncated to whole kilograms.
     */
    private int pound2kg(float pound) {
        return (int) (pound * 0.4535924f);
    }

    /**
     * 6.350293 kg per stone, truncated to whole kilograms.
     */
    private int stones2kg(float stone) {
        return (int) (stone * 6.350293f);
    }

    /**
     * Rounds half up rather than truncating, unlike the other kilogram conversions here.
     */
    private int kg2stones(float kg) {
        return (int) (kg * 0.157473044418 + 0.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the presenter after the fragment's own teardown, which also ends the permission
        // requests it added.
        getPresenter().close();
    }
}
