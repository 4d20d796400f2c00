/*
 * Login form placed inside SplashActivity's fragment container, with tabs that switch between a
 * phone field and an email field. validateType (0 phone, 1 email) is the shared state: initData
 * sets it from the saved account, the tabs change it, changeRegisterUI applies it to the views,
 * and the login click reads it to choose validation. Register, password recovery and agreement
 * pages are opened as fragments added over this one. While the first-run flag is set, a dialog
 * that can't be cancelled asks the user to accept the agreement; declining finishes the host
 * activity.
 */
package com.braviza.haifit.ui.module.account.login;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.dialog.PopupWindowDialog;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.account.SplashActivity;
import com.braviza.haifit.ui.module.account.password.FindPasswordFragment;
import com.braviza.haifit.ui.module.account.verify.VerifyCodeFragment;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.utils.Utils;
import com.braviza.haifit.views.MyButton;
import com.braviza.haifit.views.MyEditText;

import java.util.Locale;

public class LoginFragment extends BaseImmersiveFragment<LoginPresenter> implements LoginContract.ILoginView, PopupWindowDialog.OnJumpPageListener {
    @BindView(R.id.tv_title_left)
    TextView tv_title_left;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;

    @BindView(R.id.et_account_phone)
    MyEditText et_account_phone;
    @BindView(R.id.et_account_email)
    MyEditText et_account_email;
    @BindView(R.id.medt_input_psw)
    MyEditText medt_input_psw;
    @BindView(R.id.mbtn_login)
    MyButton mbtn_login;

    /**
     * Host activity, set in initUI; later handlers use it for toolbar changes and as the container
     * owner for added fragments.
     */
    private SplashActivity mSplashActivity;
    /**
     * Device ID that jumpPersonalPage passes to VerifyCodeFragment as "app_imei".
     */
    private String appImei;
    /**
     * 0 selects phone entry, 1 email; it starts at 0 until initData or a tab click changes it.
     */
    private int validateType;
    /**
     * Kept as fields so MyClickableSpan can reach the dialog and the text view.
     */
    private TextView tvContent;
    private Dialog mDialog;

    @Override
    @NonNull
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    protected void initUI() {
        appImei = Utils.getUniquePsuedoID();     // 获取手机机身码
        mSplashActivity = (SplashActivity) getActivity();
        if (mSplashActivity != null) {
            mSplashActivity.setBackgroundColor(Color.TRANSPARENT);
        }

        // The flag stays true until the agreement is accepted, so the dialog comes back on every
        // launch until then.
        boolean isFirst = UserManager.getInstance().getIsFirst();
        if (isFirst) {
            showUserAgreementDialog();       // 显示提示弹出框
        }

        et_account_phone.setNextView(medt_input_psw);       // 设置输入手机号后的下一个输入框
        et_account_email.setNextView(medt_input_psw);       // 设置输入邮箱后的下一个输入框

        // Each field accepts only the characters listed in its filter string.
        et_account_phone.setFilter("0123456789");            // 设置手机只允许输入数字
        et_account_email.setFilter("01233456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._+-@");    // 设置邮箱只允许输入数字、字母和点、下划线、加号、连字符、@
    }

    @Override
    public void onClickToolbarRight(View view) {
        super.onClickToolbarRight(view);
    }

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initData() {
        String account = UserManager.getInstance().getAccount();
        if (!TextUtils.isEmpty(account)) {
            if (account.contains("@")) {
                validateType = 1;
                et_account_email.setText(account);
            } else {
                et_account_phone.setText(account);
            }
        }
        // Runs after the account is placed, so the tab that shows matches the saved account.
        changeRegisterUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment is shown again; it resets the toolbar and shows the dialog
        // again if the agreement was never accepted.
        if (!hidden) {
            mSplashActivity.setToolbarLeftIcon(0);
            mSplashActivity.setToolbarTitle("");

            boolean isFirst = UserManager.getInstance().getIsFirst();
            if (isFirst) {
                showUserAgreementDialog();
            }
        }
    }

    @OnClick({R.id.tv_title_left, R.id.tv_title_right, R.id.tv_login_register, R.id.tv_login_forget_psw, R.id.mbtn_login})
    public void onClick(View view) {
        String account;
        // Reads from whichever account field is visible, which changeRegisterUI keeps in step with
        // validateType.
        if (et_account_phone.getVisibility() == View.VISIBLE) {
            account = et_account_phone.getContent();
        } else {
            account = et_account_email.getContent();
        }
        String password = medt_input_psw.getContent();
        switch (view.getId()) {
            case R.id.tv_title_left:
                // Switching tabs clears all three fields, so a phone number is not carried into
                // the email field.
                validateType = 0;
                changeRegisterUI();
                clearText();
                break;
            case R.id.tv_title_right:
                validateType = 1;
                changeRegisterUI();
                clearText();
                break;
            case R.id.tv_login_register:
                mSplashActivity.setToolbarRightText("", 0, false);
                readyGoAdd(mSplashActivity.getFragmentId(), this, new VerifyCodeFragment());
                break;
            case R.id.tv_login_forget_psw:
                // This fragment is the listener, so the user's choice in the popup comes back
                // through onJumpPage.
                PopupWindowDialog.showPswFindMode(mSplashActivity, et_account_phone, this);
                break;
            case R.id.mbtn_login:
                // Phone accounts skip the format check; only email accounts go through checkEmail.
                // With validateType 1 and "abc" failing it, the account_error toast shows and the
                // password is never checked.
                if (validateType == 0 || Utils.checkEmail(account)) {
                    if (Utils.checkPassword(password)) {
                        getPresenter().login(account, password);
                    } else {
                        showShortToast(R.string.psw_error);
                    }
                } else {
                    showShortToast(R.string.account_error);
                }
                break;
        }
    }

    /**
     * 显示首次登录时的用户须知
     */
    private void showUserAgreementDialog() {
        // Inflated with no parent, because the dialog supplies the window it lives in.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_agreement, null);
        mDialog = new Dialog(getContext(), R.style.ConfirmDialog);
        tvContent = contentView.findViewById(R.id.tv_content);

        String content1 = getString(R.string.dialog_agreement_content_one);
        String content2 = getString(R.string.dialog_agreement_content_two);
        String content3 = getString(R.string.dialog_agreement_content_with);
        String content4 = getString(R.string.dialog_agreement_content_three);
        String content5 = getString(R.string.dialog_agreement_content_four);
        String content6 = getString(R.string.dialog_agreement_content_five);
        String content7 = getString(R.string.dialog_agreement_content_six);
        String content8 = getString(R.string.dialog_agreement_content_seven);
        TextView tvLeft = contentView.findViewById(R.id.tv_dialog_agreement_left);
        TextView tvRight = contentView.findViewById(R.id.tv_dialog_agreement_right);

        // Both spans are placed before the first newline, so the line breaks don't shift their
        // offsets.
        String textContent = content1 + content2 + content3 + content4 + content5 + "\n" + content6 + "\n" + content7 + "\n" + content8;
        SpannableString spannableString = new SpannableString(textContent);
        // With content1, content2, content3 and content4 of lengths 10, 4, 1 and 6, the first link
        // covers [10,14) and the second covers [15,21).
        int start1 = content1.length();
        int end1 = start1 + content2.length();
        spannableString.setSpan(new MyClickableSpan(1), start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int start2 = end1 + content3.length();
        int end2 = start2 + content4.length();
        spannableString.setSpan(new MyClickableSpan(2), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Declining leaves the flag set and closes the host activity.
        tvLeft.setOnClickListener(v -> {
            mDialog.dismiss();
            mSplashActivity.finish();
        });
        tvRight.setOnClickListener(v -> {
            UserManager.getInstance().setIsFirst(false);
            mDialog.dismiss();
        });
        // Neither an outside tap nor back closes the dialog; only its two buttons or a link do.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(contentView);
        mDialog.show();
        // The window is read after show, then centered.
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @OnCheckedChanged(R.id.cb_login_password_is_visible)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the password shows as plain text; when unchecked, it is masked.
        medt_input_psw.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    @Override
    public void jumpHomePage() {
        Bundle bundle = new Bundle();
        // MainActivity receives "is_login" set to true on this path.
        bundle.putBoolean("is_login", true);
        mSplashActivity.readyGoThenKill(MainActivity.class, bundle);
    }

    @Override
    public void jumpPersonalPage() {
        mSplashActivity.setToolbarRightText("", 0, false);
        VerifyCodeFragment verifyCodeFragment = new VerifyCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("app_imei", appImei);
        verifyCodeFragment.setArguments(bundle);
        readyGoAdd(mSplashActivity.getFragmentId(), this, verifyCodeFragment);
    }

    /**
     * 跳转到设置密码页面
     *
     * @param type 当前是手机号或者邮箱，0为手机，1为邮箱
     */
    @Override
    public void onJumpPage(int type) {
        mSplashActivity.setToolbarRightText("", 0, false);
        FindPasswordFragment findPasswordFragment = new FindPasswordFragment();
        Bundle args = new Bundle();
        args.putInt("validate_type", type);
        findPasswordFragment.setArguments(args);
        readyGoAdd(mSplashActivity.getFragmentId(), this, findPasswordFragment);
    }

    /**
     * The selected tab gets 24sp dark text and the other gets 14sp grey text. Only the matching
     * account field stays visible, and the button is tied to that field and the password.
     */
    private void changeRegisterUI() {
        boolean isLeft = validateType == 0;
        tv_title_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLeft ? 24 : 14);
        tv_title_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLeft ? 14 : 24);
        tv_title_left.setTextColor(isLeft ? getResources().getColor(R.color.color_464C5B) : getResources().getColor(R.color.color_9B9B9B));
        tv_title_right.setTextColor(isLeft ? getResources().getColor(R.color.color_9B9B9B) : getResources().getColor(R.color.color_464C5B));
        et_account_phone.setVisibility(isLeft ? View.VISIBLE : View.GONE);
        et_account_email.setVisibility(isLeft ? View.GONE : View.VISIBLE);
        mbtn_login.addEditTextListener(isLeft ? et_account_phone : et_account_email, medt_input_psw);
    }

    private void clearText() {
        et_account_phone.setText("");
        et_account_email.setText("");
        medt_input_psw.setText("");
    }

    /**
     * A type of 1 opens the service agreement page; any other value opens the privacy page.
     */
    private class MyClickableSpan extends ClickableSpan {
        private int type;

        MyClickableSpan(int type) {
            this.type = type;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Colours the link without an underline; the transparent highlight stops a coloured
            // flash on tap.
            ds.setColor(getResources().getColor(R.color.color_FF7A62));
            ds.setUnderlineText(false);
            tvContent.setHighlightColor(Color.TRANSPARENT);
        }

        @Override
        public void onClick(@NonNull View widget) {
            // The dialog is closed without clearing the flag, so onHiddenChanged shows it again
            // when this fragment comes back.
            mDialog.dismiss();
            mSplashActivity.setToolbarRightText("", 0, false);
            String language = "en";
            // Matches the default locale language by substring and falls back to "en". For
            // example, "fr" selects service_fr.html.
            if (Locale.getDefault().getLanguage().contains("zh")) {
                language = "zh";
            } else if (Locale.getDefault().getLanguage().contains("ar")) {
                language = "ar";
            } else if (Locale.getDefault().getLanguage().contains("fr")) {
                language = "fr";
            }

            if (type == 1) {
                UserAgreementFragment fragment = new UserAgreementFragment();
                Bundle args = new Bundle();
                args.putString("url", "http://app.example/appAgreement/app/service_" + language + ".html");
                fragment.setArguments(args);
                readyGoAdd(mSplashActivity.getFragmentId(), LoginFragment.this, fragment);
            } else {
                UserAgreementFragment fragment = new UserAgreementFragment();
                Bundle args = new Bundle();
                args.putString("url", "http://app.example/appAgreement/app/privacy_" + language + ".html");
                fragment.setArguments(args);
                readyGoAdd(mSplashActivity.getFragmentId(), LoginFragment.this, fragment);
            }
        }
    }
}
