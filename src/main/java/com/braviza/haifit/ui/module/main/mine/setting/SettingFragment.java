/*
 * Shows the settings menu inside MineActivity and opens the account security, unit or permission
 * page for a tapped row. initUI caches the host activity, and both onHiddenChanged and the click
 * handler then rely on that cached activity for the toolbar title and the container id.
 */
package com.braviza.haifit.ui.module.main.mine.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.mine.MineActivity;
import com.braviza.haifit.ui.module.main.mine.setting.permission.PermissionManagerFragment;
import com.braviza.haifit.ui.module.main.mine.setting.security.AccountSecurityFragment;
import com.braviza.haifit.ui.module.main.mine.setting.unit.UnitSettingFragment;

public class SettingFragment extends BaseImmersiveFragment<SettingPresenter> implements SettingContract.ISettingView {

    private MineActivity mineActivity;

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
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    protected void initUI() {
        // Cached because onHiddenChanged and onViewClicked use it; both assume initUI has already
        // run.
        mineActivity = (MineActivity) getActivity();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When a page added over this one goes away and this fragment is visible again, the title
        // that page set is replaced by the settings title.
        if (!hidden) {
            mineActivity.setToolbarTitle(R.string.setting);
        }
    }

    @OnClick({R.id.lrtv_account_security, R.id.lrtv_unit_setting, R.id.lrtv_permission_manager})
    public void onViewClicked(View view) {
        // Each row id picks one page; readyGoAdd gets the activity's container id, this fragment
        // and a fresh instance, so every click builds a new page object.
        switch (view.getId()) {
            case R.id.lrtv_account_security:
                readyGoAdd(mineActivity.getFragmentId(), this, new AccountSecurityFragment());
                break;
            case R.id.lrtv_permission_manager:
                readyGoAdd(mineActivity.getFragmentId(), this, new PermissionManagerFragment());
                break;
            case R.id.lrtv_unit_setting:
                readyGoAdd(mineActivity.getFragmentId(), this, new UnitSettingFragment());
                break;
            default:
                break;
        }
    }
}
