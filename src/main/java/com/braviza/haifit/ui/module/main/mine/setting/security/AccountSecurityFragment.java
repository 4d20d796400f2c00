/*
 * Shows the account security page, labelling its single row as phone or email from the signed-in
 * account and opening the change page when tapped. initUI caches the host activity, sets the
 * toolbar title and fills the row; onHiddenChanged restores the title when a page added over this
 * one goes away, and the click adds ChangePhoneFragment over this page.
 */
package com.braviza.haifit.ui.module.main.mine.setting.security;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.mine.MineActivity;
import com.braviza.haifit.ui.module.main.mine.setting.security.phone.ChangePhoneFragment;
import com.braviza.haifit.views.LeftRightTextView;

public class AccountSecurityFragment extends BaseImmersiveFragment<AccountSecurityPresenter> implements AccountSecurityContract.IAccountSecurityView {

    @BindView(R.id.lrtv_phone)
    LeftRightTextView lrtvPhone;

    /**
     * Cached in initUI; used for the title, the toolbar underline and the fragment container id.
     */
    BaseImmersiveActivity mBaseImmersiveActivity;
    /**
     * 获取Fragment名称
     *
     * @return Fragment名称
     */
    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_account_security, container, false);
    }

    @Override
    protected void initUI() {
        mBaseImmersiveActivity = (BaseImmersiveActivity) getActivity();
        if (mBaseImmersiveActivity != null) {
            mBaseImmersiveActivity.setToolbarTitle(R.string.account_security);
        }
        // The account is read only here, so a change made on the child page is not reflected when
        // this page is merely shown again.
        changeUi(UserManager.getInstance().getAccount());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected AccountSecurityPresenter initPresenter() {
        return new AccountSecurityPresenter(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores the title and shows the toolbar underline again (setUnderline(true) hides
            // it) each time this page reappears.
            if (mBaseImmersiveActivity != null) {
                mBaseImmersiveActivity.setToolbarTitle(R.string.account_security);
                ((MineActivity)mBaseImmersiveActivity).setUnderline(false);
            }
        }
    }

    @OnClick(R.id.lrtv_phone)
    public void onViewClicked() {
        // Each tap creates a new ChangePhoneFragment, which serves both phone and email accounts.
        readyGoAdd(mBaseImmersiveActivity.getFragmentId(), this, new ChangePhoneFragment());
    }

    private void changeUi(String account){
        // Any '@' in the account selects the email labels; any other value, including an empty
        // string, selects the phone labels.
        if(account.contains("@")){
            lrtvPhone.setLeftText(getString(R.string.mail));
            lrtvPhone.setRightText(getString(R.string.change_email));
        } else {
            lrtvPhone.setLeftText(getString(R.string.phone));
            lrtvPhone.setRightText(getString(R.string.change_phone));
        }
    }
}
