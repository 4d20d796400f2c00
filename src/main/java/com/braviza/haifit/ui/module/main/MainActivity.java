package com.braviza.haifit.ui.module.main;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.braviza.haifit.R;
import com.braviza.haifit.dialog.BaseDialog;
import com.braviza.haifit.entity.AppVersionInfo;
import com.braviza.haifit.eventbus.PhotographStateEvent;
import com.braviza.haifit.manager.ActivityManager;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;
import com.braviza.haifit.ui.module.main.device.DeviceFragment;
import com.braviza.haifit.ui.module.main.device.picture.TakePicturesFragment;
import com.braviza.haifit.ui.module.main.health.HealthFragment;
import com.braviza.haifit.ui.module.main.mine.MineFragment;
import com.braviza.haifit.ui.module.main.sport.SportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home page: the Health, Sport, Device and Mine tabs. All four are added at once and then only
 * shown or hidden, so each tab refreshes in onHiddenChanged.
 */
public class MainActivity extends BaseImmersiveActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rg_main_tab)
    RadioGroup rgMainTab;

    private HealthFragment healthFragment;
    private SportFragment sportFragment;
    private DeviceFragment deviceFragment;
    private MineFragment mineFragment;
    private Fragment currentFragment;

    /**
     * True right after a login ("is_login" extra): the Mine tab then asks the server for the
     * profile.
     */
    private boolean isLogin;
    /**
     * False while another activity is in front.
     */
    private boolean isFront;

    @NonNull
    @Override
    protected String getActivityName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initUI() {
        super.initUI();
        setFragmentId(R.id.fragment_main);
        Bundle bundle = getIntent().getExtras();
        isLogin = bundle != null && bundle.getBoolean("is_login");

        healthFragment = new HealthFragment();
        sportFragment = new SportFragment();
        deviceFragment = new DeviceFragment();
        mineFragment = new MineFragment();
        getSupportFragmentManager().beginTransaction()
                .add(getFragmentId(), healthFragment, healthFragment.getFragmentName())
                .add(getFragmentId(), sportFragment, sportFragment.getFragmentName())
                .add(getFragmentId(), deviceFragment, deviceFragment.getFragmentName())
                .add(getFragmentId(), mineFragment, mineFragment.getFragmentName())
                .hide(sportFragment)
                .hide(deviceFragment)
                .hide(mineFragment)
                .commitAllowingStateLoss();
        currentFragment = healthFragment;
        setToolbarTitle(R.string.tab_health);
        rgMainTab.setOnCheckedChangeListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The watch's camera button opens the remote camera page, unless it is open already (it then
     * takes the photo itself).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotographState(PhotographStateEvent event) {
        String takePictures = TakePicturesFragment.class.getSimpleName();
        if (event.getState() == 1 && ActivityManager.getInstance().getActivity()
                .getSupportFragmentManager().findFragmentByTag(takePictures) == null) {
            Bundle bundle = new Bundle();
            bundle.putString("fragment_name", takePictures);
            readyGo(DeviceActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_main_health:
                showTab(healthFragment, R.string.tab_health);
                break;
            case R.id.rb_main_sport:
                showTab(sportFragment, R.string.tab_sport);
                break;
            case R.id.rb_main_device:
                showTab(deviceFragment, R.string.tab_device);
                break;
            case R.id.rb_main_mine:
                showTab(mineFragment, R.string.tab_mine);
                break;
        }
    }

    private void showTab(Fragment fragment, @StringRes int title) {
        if (fragment == currentFragment) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .hide(currentFragment)
                .show(fragment)
                .commitAllowingStateLoss();
        currentFragment = fragment;
        setToolbarTitle(title);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * True when the fragment is the tab shown and this activity is in front.
     */
    public boolean isShow(Fragment fragment) {
        return isFront && fragment == currentFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    /**
     * Tells of a newer app version.
     *
     * @param isCheckUpdate true when the user asked for the check
     */
    public void showAppNewVersionDialog(AppVersionInfo info, boolean isCheckUpdate) {
        BaseDialog.secondLevelHintDialog(this, getString(R.string.check_update),
                getString(R.string.update_version, info.getVersion()), getString(R.string.confirm), null);
    }

    /**
     * Passes the fixes the sport tab gets on to the health tab (weather).
     */
    public void onLocationChanged(AMapLocation location) {
        healthFragment.onLocationChanged(location);
    }
}
