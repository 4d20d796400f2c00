/*
 * Password reset screen inside SplashActivity. The account type comes from the arguments and fixes
 * the hint, the keyboard and the allowed characters. The code button and the confirm button share
 * one click handler, which checks the account before calling FindPasswordPresenter. A sent code
 * locks the code button for 60 seconds, and a successful reset opens MainActivity as logged in.
 */
package com.braviza.haifit.ui.module.account.password;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.account.SplashActivity;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.utils.Utils;
import com.braviza.haifit.views.MyButton;
import com.braviza.haifit.views.MyEditText;

/**
 * Sets a new password for a phone ("validate_type" 0) or email (1) account, then opens the home
 * page logged in.
 */
public class FindPasswordFragment extends BaseImmersiveFragment<FindPasswordPresenter> implements FindPasswordContract.IFindPasswordView {
    @BindView(R.id.et_find_account)
    MyEditText etFindAccount;
    @BindView(R.id.et_find_code)
    MyEditText etFindCode;
    @BindView(R.id.tv_find_get_code)
    TextView tvFindGetCode;
    @BindView(R.id.et_find_psw)
    MyEditText etFindPsw;
    @BindView(R.id.mbtn_find_confirm)
    MyButton mbtnFindConfirm;

    /**
     * Cast in initUI, so a host other than SplashActivity fails there with ClassCastException;
     * jumpHomePage relies on this field later.
     */
    private SplashActivity mSplashActivity;
    /**
     * Read once in initUI and not changed afterwards.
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
        return inflater.inflate(R.layout.fragment_find_password, container, false);
    }

    @Override
    protected void initUI() {
        mSplashActivity = (SplashActivity) getActivity();
        if (mSplashActivity != null) {
            mSplashActivity.setToolbarLeftIcon(R.mipmap.ic_back_black);
            mSplashActivity.setToolbarTitle(R.string.find_password);
        }
        // Bundle.getInt gives 0 for a missing key, so missing arguments and a missing key both
        // mean phone.
        validateType = getArguments() == null ? 0 : getArguments().getInt("validate_type");
        boolean isPhone = validateType == 0;
        etFindAccount.setHint(isPhone ? R.string.hint_phone : R.string.hint_email);
        etFindAccount.setInputType(isPhone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Phone accounts accept digits only; email accounts accept letters, digits and the
        // characters . _ + - @.
        etFindAccount.setFilter(isPhone ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._+-@");
        etFindAccount.setNextView(etFindCode);
        etFindCode.setNextView(etFindPsw);
        mbtnFindConfirm.addEditTextListener(etFindAccount, etFindCode, etFindPsw);
    }

    @Override
    protected FindPasswordPresenter initPresenter() {
        return new FindPasswordPresenter(this);
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.tv_find_get_code, R.id.mbtn_find_confirm})
    public void onClick(View view) {
        // Each click validates the account first: an empty one is ignored without a message, and
        // only email accounts get a format check, with a toast when it fails.
        String account = etFindAccount.getContent();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (validateType == 1 && !Utils.checkEmail(account)) {
            showShortToast(R.string.account_error);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_find_get_code:
                // The presenter is set in onViewCreated before any click can arrive, so it is not
                // null here.
                getPresenter().getVerifyCode(account, validateType);
                break;
            case R.id.mbtn_find_confirm:
                String password = etFindPsw.getContent();
                // Only the password is checked on confirm; the verification code is sent as typed.
                if (Utils.checkPassword(password)) {
                    getPresenter().resetPassword(account, etFindCode.getContent(), password);
                } else {
                    showShortToast(R.string.psw_error);
                }
                break;
        }
    }

    @Override
    public void startCountdown() {
        showShortToast(R.string.toast_code_sent);
        // Stays disabled until onFinish, so another code can't be requested during the countdown.
        tvFindGetCode.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 59,400 ms left shows 59.
                tvFindGetCode.setText(getString(R.string.verify_code_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                tvFindGetCode.setEnabled(true);
                tvFindGetCode.setText(R.string.get_verify_code);
            }
        }.start();
    }

    @Override
    public void jumpHomePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_login", true);
        // Passes MainActivity, with is_login set to true, to the host's readyGoThenKill.
        mSplashActivity.readyGoThenKill(MainActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its ticks from touching the label after the fragment is
        // destroyed and its views are unbound in onDetach.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getPresenter().close();
    }
}
