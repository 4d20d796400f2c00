/*
 * The personal tab screen shows the user's name and avatar and opens the sub-pages. In initData,
 * and again on every onResume, it asks MinePresenter for user info, passing MainActivity.isLogin()
 * to choose between the server and the local copy. Results come back through getPersonInfoSuccess
 * and showAppVersionInfo. Each menu tap starts MineActivity with the target fragment's simple
 * class name. The host activity is cast in initUI, so initUI must run before initData and before
 * any click.
 */
package com.braviza.haifit.ui.module.main.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braviza.haifit.R;
import com.braviza.haifit.dialog.ConfirmDialog;
import com.braviza.haifit.entity.AppVersionInfo;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.account.verify.personinfo.PersonInfoFragment;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.ui.module.main.mine.about.AppAboutFragment;
import com.braviza.haifit.ui.module.main.mine.explain.UseExplainFragment;
import com.braviza.haifit.ui.module.main.mine.setting.SettingFragment;
import com.braviza.haifit.ui.module.main.mine.target.DailyTargetFragment;
import com.braviza.haifit.views.CircleImageView;
import com.braviza.haifit.views.MyButton;

//个人
public class MineFragment extends BaseImmersiveFragment<MinePresenter> implements MineContract.IMineView {
    @BindView(R.id.iv_edt_info)
    ImageView ivEdtInfo;
    @BindView(R.id.circle_head)
    CircleImageView circleHead;
    @BindView(R.id.tv_mine_name)
    TextView tvMineName;
    @BindView(R.id.tv_day_target)
    TextView tvDayTarget;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.tv_check_update)
    TextView tvCheckUpdate;
    @BindView(R.id.tv_app_about)
    TextView tvAppAbout;
    @BindView(R.id.tv_check_version)
    TextView tv_check_version;
    @BindView(R.id.mbtn_login_out)
    MyButton mbtnLoginOut;
    /**
     * Becomes true on the first tap of the update check and is passed with every later version
     * result to showAppNewVersionDialog. Nothing in this class sets it back to false.
     */
    private boolean isCheckUpdate;

    /**
     * The host activity, set in initUI. It supplies the login state, navigation to other pages and
     * the dialogs.
     */
    MainActivity mainActivity;

    @Override
    @NonNull
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    @NonNull
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    protected void initUI() {
        // This cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    protected MinePresenter initPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void initData() {
        getPresenter().getUserInfo(mainActivity.isLogin());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the tab comes back into view, for example after a MineActivity page
        // closes, so the name and avatar are loaded again.
        getPresenter().getUserInfo(mainActivity.isLogin());
    }

    @OnClick({R.id.tv_day_target, R.id.tv_setting, R.id.tv_check_update,R.id.tv_app_about,R.id.tv_use_explain,R.id.iv_edt_info,R.id.mbtn_login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_edt_info:
                jumpActivity(PersonInfoFragment.class.getSimpleName());
                break;
            case R.id.tv_use_explain:
                jumpActivity(UseExplainFragment.class.getSimpleName());
                break;

            case R.id.tv_app_about:
                jumpActivity(AppAboutFragment.class.getSimpleName());
                break;
            case R.id.tv_day_target:
                jumpActivity(DailyTargetFragment.class.getSimpleName());
                break;
            case R.id.tv_setting:
                jumpActivity(SettingFragment.class.getSimpleName());

                break;
            case R.id.tv_check_update:
                // The loading indicator is shown here, and the presenter dismisses it as soon as
                // it starts the request.
                showLoading(R.string.loading);
                isCheckUpdate = true;
                getPresenter().checkAppVersion(mainActivity);
                break;
            case R.id.mbtn_login_out:
                // Logging out happens only after the user confirms in the dialog. The lambda then
                // hands control to readyGoLogin.
                ConfirmDialog.showLoginOutDialog(mainActivity,()->{
                    mainActivity.readyGoLogin();
                });
                break;
        }
    }

    /**
     * The key "fragment_name" must match the one MineActivity.loadFragment reads. There, the value
     * is compared with each fragment's getSimpleName().
     */
    private void jumpActivity( String fragmentName) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_name",fragmentName);

        mainActivity.readyGo(MineActivity.class,bundle);
    }

    @Override
    public void getPersonInfoSuccess(String name, String headUrl) {
        tvMineName.setText(name);
        // A null path leaves the current image as it is. Both the memory and the disk cache are
        // skipped, so a new avatar at the same URL is downloaded again each time. A failed load
        // shows the default head icon.
        if (headUrl != null) {
            Glide.with(this).load(headUrl).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(getResources().getDrawable(R.mipmap.ic_personal_head)).into(circleHead);
        }
    }

    @Override
    public void showAppVersionInfo(AppVersionInfo versionInfo) {
        // A flag of 0 hides the version label. Any other value shows the returned version and
        // passes the info to MainActivity's new-version dialog.
        if (versionInfo.getFlag() != 0) {
            tv_check_version.setVisibility(View.VISIBLE);
            tv_check_version.setText(versionInfo.getVersion());
            mainActivity.showAppNewVersionDialog(versionInfo, isCheckUpdate);
        } else {
            tv_check_version.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is closed together with the fragment, after the base class teardown.
        getPresenter().close();
    }
}
