/*
 * Shows the app's about page: the version name in a text view, plus two rows that open the user
 * agreement or the privacy policy in a UserAgreementFragment, in a language picked from the device
 * locale. initUI stores the host activity, and onHiddenChanged and the click handler both rely on
 * it, so initUI must run before either of them. Row clicks arrive through the binding class, which
 * sends both rows to onViewClicked.
 */
package com.braviza.haifit.ui.module.main.mine.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.account.login.UserAgreementFragment;
import com.braviza.haifit.utils.Utils;

import java.util.Locale;

public class AppAboutFragment extends BaseImmersiveFragment<AppAboutPresenter> implements AppAboutContract.IAppAboutView {

    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;

    /**
     * Host activity, cast in initUI; used to restore the toolbar title and to find the container
     * the agreement pages are added to.
     */
    BaseImmersiveActivity mBaseImmersiveActivity;

    public AppAboutFragment() {
    }

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_app_about, container, false);
    }

    @Override
    protected void initUI() {
        // The cast requires the host to be a BaseImmersiveActivity; any other host throws a
        // ClassCastException here.
        mBaseImmersiveActivity = (BaseImmersiveActivity) getActivity();
        tvAppVersion.setText(String.valueOf(Utils.getVersionName(getContext())));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected AppAboutPresenter initPresenter() {
        return new AppAboutPresenter(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the page is shown, so the title is set again each time it comes back into
        // view.
        if (!hidden) {
            mBaseImmersiveActivity.setToolbarTitle(R.string.about);
        }
    }

    @OnClick({R.id.lrtv_user_agreement, R.id.lrtv_privacy_policy})
    public void onViewClicked(View view) {
        // Picks the page language by a substring of the default locale's language code, checked in
        // the order zh, ar, fr; anything else falls back to en. For example, a German device gets
        // en and a French one gets fr, so the pages end in service_fr.html and privacy_fr.html.
        String language = "en";
        if (Locale.getDefault().getLanguage().contains("zh")) {
            language = "zh";
        } else if (Locale.getDefault().getLanguage().contains("ar")) {
            language = "ar";
        } else if (Locale.getDefault().getLanguage().contains("fr")) {
            language = "fr";
        }
        switch (view.getId()) {
            case R.id.lrtv_user_agreement:
                UserAgreementFragment agreementFragment = new UserAgreementFragment();
                Bundle agreementArgs = new Bundle();
                // The page address travels under the "url" argument key; both rows are built the
                // same way and differ only in the service_ or privacy_ page name.
                agreementArgs.putString("url", "http://agreement.example/appAgreement/hfit/service_" + language + ".html");
                agreementFragment.setArguments(agreementArgs);
                // Opens the page in the host's fragment container, passing this fragment as the
                // one it is opened from.
                readyGoAdd(mBaseImmersiveActivity.getFragmentId(), this, agreementFragment);
                break;
            case R.id.lrtv_privacy_policy:
                UserAgreementFragment privacyFragment = new UserAgreementFragment();
                Bundle privacyArgs = new Bundle();
                privacyArgs.putString("url", "http://agreement.example/appAgreement/hfit/privacy_" + language + ".html");
                privacyFragment.setArguments(privacyArgs);
                readyGoAdd(mBaseImmersiveActivity.getFragmentId(), this, privacyFragment);
                break;
            default:
                break;
        }
    }
}
