/*
 * Registration screen inside SplashActivity. validateType selects phone or email: tapping either
 * tab switches it, restyles the tabs, and clears and reconfigures the account field. The get-code
 * and register clicks check the account through checkAccount and then call VerifyCodePresenter. A
 * sent code locks the code button for 60 seconds, and a completed registration adds
 * PersonInfoFragment over this page.
 */
package com.braviza.haifit.ui.module.account.verify;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.account.SplashActivity;
import com.braviza.haifit.ui.module.account.verify.personinfo.PersonInfoFragment;
import com.braviza.haifit.utils.Utils;
import com.braviza.haifit.views.MyButton;
import com.braviza.haifit.views.MyEditText;

/**
 * Registration page over LoginFragment: phone or email, a verification code and a password. The
 * new account is logged in and the personal information page follows.
 */
public class VerifyCodeFragment extends BaseImmersiveFragment<VerifyCodePresenter> implements VerifyCodeContract.IVerifyCodeView {
    @BindView(R.id.tv_register_phone)
    TextView tvRegisterPhone;
    @BindView(R.id.tv_register_email)
    TextView tvRegisterEmail;
    @BindView(R.id.et_register_account)
    MyEditText etRegisterAccount;
    @BindView(R.id.et_register_code)
    MyEditText etRegisterCode;
    @BindView(R.id.tv_register_get_code)
    TextView tvRegisterGetCode;
    @BindView(R.id.et_register_psw)
    MyEditText etRegisterPsw;
    @BindView(R.id.mbtn_register)
    MyButton mbtnRegister;

    /**
     * Cast in initUI, so any other host fails there; jumpPersonInfoPage needs this field for the
     * container id.
     */
    private SplashActivity mSplashActivity;
    /**
     * 0 phone, 1 email
     */
    private int validateType;
    /**
     * Replaced by each startCountdown; null until the first code is sent.
     */
    private CountDownTimer countDownTimer;

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_verify_code, container, false);
    }

    @Override
    protected void initUI() {
        mSplashActivity = (SplashActivity) getActivity();
        if (mSplashActivity != null) {
            mSplashActivity.setBackgroundColor(Color.TRANSPARENT);
            mSplashActivity.setToolbarLeftIcon(R.mipmap.ic_back_black);
            mSplashActivity.setToolbarTitle(R.string.register);
        }
        etRegisterAccount.setNextView(etRegisterCode);
        etRegisterCode.setNextView(etRegisterPsw);
        mbtnRegister.addEditTextListener(etRegisterAccount, etRegisterCode, etRegisterPsw);
    }

    @Override
    protected VerifyCodePresenter initPresenter() {
        return new VerifyCodePresenter(this);
    }

    @Override
    protected void initData() {
        // validateType starts at 0, so the page opens in phone mode with the account field empty.
        changeRegisterUI();
    }

    @OnClick({R.id.tv_register_phone, R.id.tv_register_email, R.id.tv_register_get_code, R.id.mbtn_register})
    public void onClick(View view) {
        // Read for every click before the switch, though only the get-code and register cases use
        // it.
        String account = etRegisterAccount.getContent();
        switch (view.getId()) {
            case R.id.tv_register_phone:
                // Switching type clears the account field, so a phone number never carries into
                // email mode or the reverse; a running countdown is left as it is.
                validateType = 0;
                changeRegisterUI();
                break;
            case R.id.tv_register_email:
                validateType = 1;
                changeRegisterUI();
                break;
            case R.id.tv_register_get_code:
                if (checkAccount(account)) {
                    // The current validateType goes with the account, so the code request matches
                    // the visible tab.
                    getPresenter().getVerifyCode(account, validateType);
                }
                break;
            case R.id.mbtn_register:
                if (checkAccount(account)) {
                    String password = etRegisterPsw.getContent();
                    // Only the password is checked here; the verification code is sent as typed.
                    if (Utils.checkPassword(password)) {
                        // A missing argument or key leaves appImei null, which the model contract
                        // allows.
                        String appImei = getArguments() == null ? null : getArguments().getString("app_imei");
                        getPresenter().register(validateType, account, etRegisterCode.getContent(), password, appImei);
                    } else {
                        showShortToast(R.string.psw_error);
                    }
                }
                break;
        }
    }

    @OnCheckedChanged(R.id.cb_register_password_is_visible)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it again.
        etRegisterPsw.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    /**
     * An empty account does nothing; a malformed email is told.
     */
    private boolean checkAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        // Phone numbers get no format check here, only the digit filter on the field.
        if (validateType == 1 && !Utils.checkEmail(account)) {
            showShortToast(R.string.account_error);
            return false;
        }
        return true;
    }

    private void changeRegisterUI() {
        boolean isPhone = validateType == 0;
        // The selected tab gets 24 sp text in the darker colour and the other tab 14 sp in grey;
        // in email mode the two swap.
        tvRegisterPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPhone ? 24 : 14);
        tvRegisterEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPhone ? 14 : 24);
        tvRegisterPhone.setTextColor(getResources().getColor(isPhone ? R.color.color_464C5B : R.color.color_9B9B9B));
        tvRegisterEmail.setTextColor(getResources().getColor(isPhone ? R.color.color_9B9B9B : R.color.color_464C5B));
        etRegisterAccount.setText("");
        etRegisterAccount.setHint(isPhone ? R.string.hint_phone : R.string.hint_email);
        etRegisterAccount.setInputType(isPhone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Same character sets as the reset page: digits only for phone; letters, digits and . _ +
        // - @ for email.
        etRegisterAccount.setFilter(isPhone ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._+-@");
    }

    @Override
    public void startCountdown() {
        showShortToast(R.string.toast_code_sent);
        // Stays disabled until onFinish, so no second code can be requested during the countdown.
        tvRegisterGetCode.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated: 42,700 ms shows 42.
                tvRegisterGetCode.setText(getString(R.string.verify_code_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                tvRegisterGetCode.setEnabled(true);
                tvRegisterGetCode.setText(R.string.get_verify_code);
            }
        }.start();
    }

    @Override
    public void jumpPersonInfoPage() {
        // The host's getFragmentId supplies the container, and this page becomes the hidden one
        // under PersonInfoFragment.
        readyGoAdd(mSplashActivity.getFragmentId(), this, new PersonInfoFragment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without cancelling, ticks would keep updating the label after the views are unbound in
        // onDetach.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getPresenter().close();
    }
}
