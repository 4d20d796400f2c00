/*
 * Hosts many device-settings screens in one container. At setup it reads the "fragment_name" extra
 * and compares it with each fragment's simple class name. It then sets the matching toolbar title
 * and loads that fragment. Afterwards it passes key-ups to a visible album fragment. It also
 * passes successful activity results to whichever fragment is visible.
 */
package com.braviza.haifit.ui.module.main.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import butterknife.BindView;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.base.view.BaseFragment;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.device.alarmclock.AlarmClockFragment;
import com.braviza.haifit.ui.module.main.device.bluetooth.devicelist.BleDeviceListFragment;
import com.braviza.haifit.ui.module.main.device.contracs.ContactsFragment;
import com.braviza.haifit.ui.module.main.device.editwatch.WatchEditFragment;
import com.braviza.haifit.ui.module.main.device.morewatch.WatchMarketFragment;
import com.braviza.haifit.ui.module.main.device.notice.MessageNoticeFragment;
import com.braviza.haifit.ui.module.main.device.otherset.OtherSettingFragment;
import com.braviza.haifit.ui.module.main.device.picture.TakePicturesFragment;
import com.braviza.haifit.ui.module.main.device.picture.album.PhoneAlbumFragment;
import com.braviza.haifit.ui.module.main.device.sos.EmergencyContactsFragment;
import com.braviza.haifit.ui.module.main.device.temperature.TemperatureSettingFragment;
import com.braviza.haifit.ui.module.main.device.update.HardwareUpdateFragment;
import com.braviza.haifit.utils.FragmentUtil;

public class DeviceActivity extends BaseImmersiveActivity {

    /**
     * Filled in by DeviceActivity_ViewBinding. setBackground depends on it, so it must not run
     * before binding or after unbind.
     */
    @BindView(R.id.ll_common_view)
    LinearLayout ll_common_view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_page;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected String getActivityName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setFragmentId(R.id.fragment_common);
        loadFragment();
    }


    /**
     * Lets a hosted fragment recolor the page root behind its content.
     */
    public void setBackground(@ColorInt int color) {
        ll_common_view.setBackgroundColor(color);
    }

    private void loadFragment() {
        // With no extras, only the back icon is set and no fragment is loaded. A name that matches
        // no branch also loads nothing.
        Bundle bundle = getIntent().getExtras();
        setToolbarLeftIcon(R.mipmap.ic_back_black);
        if (bundle != null) {
            // Callers must pass the simple class name, for example
            // WatchMarketFragment.class.getSimpleName(), because the comparison is exact and
            // case-sensitive.
            String toFragment = bundle.getString("fragment_name");
            if (BleDeviceListFragment.class.getSimpleName().equals(toFragment)) {
                setToolbarTitle(R.string.device_list);
                loadDefaultFragment(getFragmentId(), new BleDeviceListFragment());
            } else if (WatchMarketFragment.class.getSimpleName().equals(toFragment)) {
                setToolbarTitle(R.string.watch_market);
                loadDefaultFragment(getFragmentId(), new WatchMarketFragment());
            } else if (WatchEditFragment.class.getSimpleName().equals(toFragment)) {
                setToolbarTitle(R.string.watch_edit);
                WatchEditFragment watchEditFragment = new WatchEditFragment();
                // The watch editor receives the whole extras bundle as its arguments, including
                // "fragment_name". The hardware update screen below gets the same bundle.
                watchEditFragment.setArguments(bundle);
                loadDefaultFragment(getFragmentId(), watchEditFragment);
            } else if (MessageNoticeFragment.class.getSimpleName().equals(toFragment)) {
                setToolbarTitle(R.string.message_notice);
                loadDefaultFragment(getFragmentId(), new MessageNoticeFragment());
            } else if (AlarmClockFragment.class.getSimpleName().equals(toFragment)) {
                setToolbarTitle(R.string.watch_alarm_clock);
                loadDefaultFragment(getFragmentId(), new AlarmClockFragment());
            } else if (EmergencyContactsFragment.class.getSimpleName().equals(toFragment)) {
                setToolbarTitle(R.string.sos_set);
                loadDefaultFragment(getFragmentId(), new EmergencyContactsFragment());
            } else if (ContactsFragment.class.getSimpleName().equals(toFragment)) {
                setToolbarTitle(R.string.contacts);
                loadDefaultFragment(getFragmentId(), new ContactsFragment());
            } else if (TemperatureSettingFragment.class.getSimpleName().equals(toFragment)) {
                setToolbarTitle(R.string.tem_set);
                loadDefaultFragment(getFragmentId(), new TemperatureSettingFragment());
            } else if (TakePicturesFragment.class.getSimpleName().equals(toFragment)) {
                // This branch sets no toolbar title, unlike all the other branches.
                loadDefaultFragment(getFragmentId(), new TakePicturesFragment());
            } else if (OtherSettingFragment.class.getSimpleName().equals(toFragment)) {
                setToolbarTitle(R.string.other_set);
                loadDefaultFragment(getFragmentId(), new OtherSettingFragment());
            } else if (HardwareUpdateFragment.class.getSimpleName().equals(toFragment)) {
                HardwareUpdateFragment updateFragment = new HardwareUpdateFragment();
                updateFragment.setArguments(bundle);
                setToolbarTitle(R.string.device_version_update);
                loadDefaultFragment(getFragmentId(), updateFragment);
            }
        }
    }

    /**
     * Back on the album first closes an enlarged picture, so the album gets the key first.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Whatever fragment is visible here must be a BaseFragment for the cast to succeed. A null
        // result fails the instanceof check and falls through to the activity.
        BaseFragment fragment = (BaseFragment) FragmentUtil.getVisibleFragment(this);
        if (fragment instanceof PhoneAlbumFragment) {
            fragment.onKeyUp(keyCode, event);
            // Returns false once the album has the key, so the activity's own key-up handling is
            // skipped. The album's own return value is not used.
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here and never reach the hosted fragment.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The visible fragment must be a BaseImmersiveFragment. The result is forwarded by hand to
        // the fragment on screen.
        BaseImmersiveFragment fragment = (BaseImmersiveFragment) FragmentUtil.getVisibleFragment(this);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
