/*
 * Lets the user replace the signed-in account with a new phone number or email address, chosen by
 * whether the current account contains '@'. initUI sets the toolbar title, hint, keyboard type and
 * allowed characters for that kind. Both click targets check the input, then ask the presenter
 * either for a code or to make the change. The presenter calls back startCountdown once a code is
 * sent, which locks the get-code label for 60 seconds. It calls changeAccountSuccess once the
 * change is saved, which leaves the screen.
 */
package com.braviza.haifit.ui.module.main.mine.setting.security.phone;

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
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.utils.Utils;
import com.braviza.haifit.views.MyButton;
import com.braviza.haifit.views.MyEditText;

/**
 * Replaces the account's phone number, or its email address when the account holds an '@'.
 */
public class ChangePhoneFragment extends BaseImmersiveFragment<ChangePhonePresenter> implements ChangePhoneContract.IChangePhoneView {
    @BindView(R.id.tv_change_current)
    TextView tvChangeCurrent;
    @BindView(R.id.et_change_account)
    MyEditText etChangeAccount;
    @BindView(R.id.et_change_code)
    MyEditText etChangeCode;
    @BindView(R.id.tv_change_get_code)
    TextView tvChangeGetCode;
    @BindView(R.id.mbtn_change_confirm)
    MyButton mbtnChangeConfirm;

    /**
     * 0 phone, 1 email
     */
    private int validateType;
    /**
     * Held so onDestroy can cancel a running countdown; it stays null until the first code is
     * sent.
     */
    private CountDownTimer countDownTimer;

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_change_phone, container, false);
    }

    @Override
    protected void initUI() {
        String account = UserManager.getInstance().getAccount();
        // Decided once here; the same value later picks the JSON key and the endpoint in the
        // model.
        validateType = account.contains("@") ? 1 : 0;
        boolean isPhone = validateType == 0;
        BaseImmersiveActivity activity = (BaseImmersiveActivity) getActivity();
        if (activity != null) {
            activity.setToolbarTitle(isPhone ? R.string.change_phone : R.string.change_email);
        }
        tvChangeCurrent.setText(getString(R.string.current_account) + account);
        etChangeAccount.setHint(isPhone ? R.string.hint_new_phone : R.string.hint_new_email);
        etChangeAccount.setInputType(isPhone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etChangeAccount.setFilter(isPhone ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._+-@");
        etChangeAccount.setNextView(etChangeCode);
        mbtnChangeConfirm.addEditTextListener(etChangeAccount, etChangeCode);
    }

    @Override
    protected ChangePhonePresenter initPresenter() {
        return new ChangePhonePresenter(this);
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.tv_change_get_code, R.id.mbtn_change_confirm})
    public void onClick(View view) {
        String account = etChangeAccount.getContent();
        // Empty input is ignored without a message. Phone numbers get no further check here, while
        // emails must also pass Utils.checkEmail.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (validateType == 1 && !Utils.checkEmail(account)) {
            showShortToast(R.string.account_error);
            return;
        }
        // Both clickable views share this handler, so the account checks above guard the get-code
        // path and the confirm path alike.
        if (view.getId() == R.id.tv_change_get_code) {
            getPresenter().getVerifyCode(account, validateType);
        } else {
            getPresenter().changeAccount(validateType, account, etChangeCode.getContent());
        }
    }

    @Override
    public void startCountdown() {
        showShortToast(R.string.toast_code_sent);
        // Disabled until onFinish, so no second code can be requested while a countdown runs.
        tvChangeGetCode.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated: 42,700 ms remaining shows 42.
                tvChangeGetCode.setText(getString(R.string.verify_code_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                tvChangeGetCode.setEnabled(true);
                tvChangeGetCode.setText(R.string.get_verify_code);
            }
        }.start();
    }

    @Override
    public void changeAccountSuccess() {
        showShortToast(R.string.toast_modify_success);
        // By this point the model has already stored the new token and account.
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls that would touch the label after the
        // fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getPresenter().close();
    }
}
