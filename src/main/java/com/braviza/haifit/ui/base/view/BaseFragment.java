package com.braviza.haifit.ui.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.braviza.haifit.ui.base.contract.BaseContract;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.module.application.HaiFitApplication;

/**
 * onCreateView inflates initLayout and binds the views. initUI, initPresenter and initData run
 * in that order in onViewCreated, after any subclass onCreateView. The views stay bound until
 * onDetach, so subclass onDestroyView and onDestroy bodies can still use them.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment
        implements BaseContract.IBaseView, ActivityResultCallback<ActivityResult> {

    private P presenter;

    private Unbinder unbinder;

    // Registered at construction, as the fragment library requires.
    private final ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this);

    @NonNull
    public abstract String getFragmentName();

    @NonNull
    protected abstract View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container);

    /**
     * May return null for a page without a presenter.
     */
    protected abstract P initPresenter();

    protected abstract void initUI();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initLayout(inflater, container);
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        if (presenter == null) {
            presenter = initPresenter();
        }
        initData();
    }

    protected P getPresenter() {
        return presenter;
    }

    @Nullable
    private BaseActivity<?> getBaseActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity<?>) activity : null;
    }

    @Override
    public void onApiRequestSuccess() {
        BaseActivity<?> activity = getBaseActivity();
        if (activity != null) {
            activity.onApiRequestSuccess();
        }
    }

    @Override
    public void onApiRequestFail(int code, boolean isShowError) {
        BaseActivity<?> activity = getBaseActivity();
        if (activity != null) {
            activity.onApiRequestFail(code, isShowError);
        }
    }

    @Override
    public void showLoading(@StringRes int resId) {
        BaseActivity<?> activity = getBaseActivity();
        if (activity != null) {
            activity.showLoading(resId);
        }
    }

    @Override
    public void dismissLoading() {
        BaseActivity<?> activity = getBaseActivity();
        if (activity != null) {
            activity.dismissLoading();
        }
    }

    @Override
    public void showShortToast(@StringRes int resId) {
        HaiFitApplication.getAppInstance().getToastHelper().showShortToast(resId);
    }

    public void showShortToast(String text) {
        HaiFitApplication.getAppInstance().getToastHelper().showShortToast(text);
    }

    /**
     * The activity's Back: pops the fragment back stack, or closes the activity when it is empty.
     */
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Called only by activities that forward key-ups to their visible fragment.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Hides current and adds target on top of it in the container; Back pops target and shows
     * current again, which then gets onHiddenChanged(false).
     */
    protected void readyGoAdd(@IdRes int containerId, Fragment current, BaseFragment<?> target) {
        String tag = target.getFragmentName();
        getParentFragmentManager().beginTransaction()
                .hide(current)
                .add(containerId, target, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Starts the activity; its result comes to onActivityResult(ActivityResult).
     */
    protected void readyGoResult(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activityResultLauncher.launch(intent);
    }

    @Override
    public void onActivityResult(ActivityResult result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.close();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
