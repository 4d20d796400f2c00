package com.braviza.haifit.ui.base.view;

import android.view.View;

import com.braviza.haifit.ui.base.presenter.BasePresenter;

/**
 * A page under the toolbar of a BaseImmersiveActivity, which routes the toolbar taps to the
 * visible page.
 */
public abstract class BaseImmersiveFragment<P extends BasePresenter> extends BaseFragment<P> {

    /**
     * The back icon: Back by default.
     */
    public void onClickToolbarLeft(View view) {
        onBackPressed();
    }

    public void onClickToolbarRight(View view) {

    }

    protected void setToolbarVisibility(boolean visible) {
        if (getActivity() instanceof BaseImmersiveActivity) {
            ((BaseImmersiveActivity) getActivity()).toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
