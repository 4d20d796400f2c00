package com.braviza.haifit.ui.base.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.ui.base.contract.BaseContract;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.module.application.HaiFitApplication;

/**
 * onCreate lays out getLayoutId, binds the views, builds the presenter, then calls initUI and
 * initData in that order. onDestroy closes the presenter.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseContract.IBaseView {

    private P presenter;

    private Unbinder unbinder;

    private ProgressDialog loadingDialog;

    @NonNull
    protected abstract String getActivityName();

    protected abstract int getLayoutId();

    /**
     * May return null for an activity that only hosts fragments.
     */
    protected abstract P initPresenter();

    protected abstract void initUI();

    protected void initData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(getActivityName() + " onCreate");
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        presenter = initPresenter();
        initUI();
        initData();
    }

    protected P getPresenter() {
        return presenter;
    }

    @Override
    public void showLoading(@StringRes int resId) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(getString(resId));
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showShortToast(@StringRes int resId) {
        HaiFitApplication.getAppInstance().getToastHelper().showShortToast(resId);
    }

    /**
     * true gives dark status-bar icons for a light page, false light icons. The other system-UI
     * flags are kept.
     */
    public void setStatusBarColor(boolean isDarkFont) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (isDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    public void readyGo(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void readyGoThenKill(Class<?> cls) {
        readyGoThenKill(cls, null);
    }

    public void readyGoThenKill(Class<?> cls, Bundle extras) {
        readyGo(cls, extras);
        finish();
    }

    /**
     * Returns RESULT_OK with the extras to the caller and closes this activity.
     */
    public void finishResult(Bundle extras) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Adds the page's first fragment without a back-stack entry, so Back from it closes the
     * activity. A fragment restored under the same tag is kept instead.
     */
    public void loadDefaultFragment(@IdRes int containerId, BaseFragment<?> fragment) {
        String tag = fragment.getFragmentName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        fragmentManager.beginTransaction()
                .add(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (presenter != null) {
            presenter.close();
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
