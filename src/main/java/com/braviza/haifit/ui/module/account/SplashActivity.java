/*
 * Shows a splash screen, then fills the fragment container with the login form or opens the main
 * screen. If the launching intent carries "login" set to true, the login form appears at once.
 * Otherwise a three-second delayed task asks the presenter whether an access token is stored and
 * picks between the two. Key-up events and RESULT_OK activity results are passed on by hand only
 * when the visible fragment is a PersonInfoFragment. The handler holds the delayed task so that
 * onDestroy can drop it.
 */
package com.braviza.haifit.ui.module.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseFragment;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.account.login.LoginFragment;
import com.braviza.haifit.ui.module.account.verify.personinfo.PersonInfoFragment;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.utils.FragmentUtil;
import com.braviza.haifit.utils.Utils;

public class SplashActivity extends BaseImmersiveActivity<SplashPresenter> implements SplashContract.ISplashView {

    @BindView(R.id.tv_splash)
    TextView tv_splash;
    @BindView(R.id.ll_bar)
    LinearLayout ll_bar;

    /**
     * Created with the activity, so it posts to the thread that built it; it holds only the splash
     * delay task.
     */
    private final Handler handler = new Handler();

    @NonNull
    @Override
    protected String getActivityName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected SplashPresenter initPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Registers the container that getFragmentId returns; initData and LoginFragment place
        // their fragments there.
        setFragmentId(R.id.fragment_splash);
    }

    /**
     * LoginFragment calls this to make the bar transparent once it is shown.
     */
    public void setBackgroundColor(int color) {
        ll_bar.setBackgroundColor(color);
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // getBoolean gives false when the key is absent, so an extras bundle without "login"
            // falls through to the delayed path.
            boolean isLogin = bundle.getBoolean("login");
            if (isLogin){
                tv_splash.setVisibility(View.GONE);
                ll_bar.setVisibility(View.VISIBLE);
                // Returning here means no delayed task is posted, so the login form is not
                // replaced three seconds later.
                loadDefaultFragment(getFragmentId(), new LoginFragment());
                return;
            }
        }

        // Runs after 3000 ms, when the splash text is hidden whichever way the check goes.
        handler.postDelayed(() -> {
            tv_splash.setVisibility(View.GONE);
            // True when a non-empty token is stored, so a returning user goes to MainActivity and
            // never sees the login form.
            if (getPresenter().checkLoginState()){
                readyGoThenKill(MainActivity.class);
            } else {
                ll_bar.setVisibility(View.VISIBLE);
                loadDefaultFragment(getFragmentId(), new LoginFragment());
                Logger.d("手机IMEI号" + Utils.getUniquePsuedoID());
            }
        }, 3000L);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BaseFragment fragment = (BaseFragment) FragmentUtil.getVisibleFragment(this);
        // Only PersonInfoFragment gets the key event; for any other visible fragment the
        // activity's own handling runs.
        if (fragment instanceof PersonInfoFragment) {
            fragment.onKeyUp(keyCode, event);
            // Reports the event as not consumed after the fragment has seen it, and skips the
            // superclass handling.
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK results are forwarded, and only to a visible PersonInfoFragment; the
        // superclass call below runs for every result code.
        switch (resultCode) {
            case Activity.RESULT_OK:
                BaseImmersiveFragment fragment = (BaseImmersiveFragment) FragmentUtil.getVisibleFragment(this);
                if (fragment instanceof PersonInfoFragment) {
                    ((PersonInfoFragment) fragment).onActivityResult(requestCode, resultCode, data);
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // the splash delay must not run on a closed screen
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
