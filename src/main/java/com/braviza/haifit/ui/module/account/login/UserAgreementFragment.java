package com.braviza.haifit.ui.module.account.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;

/**
 * Shows the user agreement or the privacy policy page given by the "url" argument. It sits over
 * the page that opened it, under SplashActivity or MineActivity, and Back returns there.
 */
public class UserAgreementFragment extends BaseImmersiveFragment {

    @BindView(R.id.wv_user_agreement)
    WebView wvUserAgreement;

    public UserAgreementFragment() {
    }

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_agreement, container, false);
    }

    @Override
    protected void initUI() {
        BaseImmersiveActivity activity = (BaseImmersiveActivity) getActivity();
        if (activity != null) {
            activity.setToolbarLeftIcon(R.mipmap.ic_back_black);
            activity.setToolbarTitle(getUrl().contains("privacy") ? R.string.privacy_policy : R.string.user_agreement);
        }
        // links inside the page open here, not in a browser
        wvUserAgreement.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        wvUserAgreement.loadUrl(getUrl());
    }

    private String getUrl() {
        return getArguments() == null ? "" : getArguments().getString("url", "");
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
