/*
 * Hosts one of the personal-section sub-pages in a shared page layout, choosing the fragment from
 * the "fragment_name" extra that MineFragment.jumpActivity puts in the launching intent. initUI
 * sets the container id and then calls loadFragment, which sets the back icon, the toolbar title
 * and the fragment. After that, key-up events and successful activity results are passed to the
 * visible fragment when it is one of the types that handle them. setUnderline and setBackground
 * let callers change the shared page's underline view and background colour.
 */
package com.braviza.haifit.ui.module.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.base.view.BaseFragment;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.account.verify.personinfo.PersonInfoFragment;
import com.braviza.haifit.ui.module.main.mine.about.AppAboutFragment;
import com.braviza.haifit.ui.module.main.mine.explain.UseExplainFragment;
import com.braviza.haifit.ui.module.main.mine.explain.feedback.FeedbackFragment;
import com.braviza.haifit.ui.module.main.mine.setting.SettingFragment;
import com.braviza.haifit.ui.module.main.mine.setting.permission.PermissionManagerFragment;
import com.braviza.haifit.ui.module.main.mine.target.DailyTargetFragment;
import com.braviza.haifit.utils.FragmentUtil;

public class MineActivity extends BaseImmersiveActivity {

    @BindView(R.id.v_underline)
    View underline;
    @BindView(R.id.ll_common_view)
    LinearLayout ll_common_view;

    @Override
    protected String getActivityName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_page;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created for this host page; its only job is to place and route to
        // fragments.
        return null;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The container id must be set before loadFragment, because every branch there passes
        // getFragmentId() to loadDefaultFragment.
        setFragmentId(R.id.fragment_common);

        loadFragment();
    }



    public void setUnderline(boolean isUnderline){
        underline.setVisibility(isUnderline?View.GONE:View.VISIBLE);
    }

    public void setBackground(@ColorInt int color){
        ll_common_view.setBackgroundColor(color);
    }

    /**
     * Compares the "fragment_name" extra with each fragment's simple class name and loads the
     * first match into the container. If there are no extras, or the name matches none of the five
     * classes, only the back icon is set and the container stays empty. UseExplainFragment gets no
     * toolbar title here.
     */
    private void loadFragment() {
        Bundle bundle = getIntent().getExtras();

        // Set before the bundle check, so the back icon appears even when no fragment is loaded.
        setToolbarLeftIcon(R.mipmap.ic_back_black);

        if (bundle != null) {
            String fragmentName = bundle.getString("fragment_name");
            if (PersonInfoFragment.class.getSimpleName().equals(fragmentName)) {
                setToolbarTitle(R.string.person_info);
                loadDefaultFragment(getFragmentId(), new PersonInfoFragment());
            } else if (DailyTargetFragment.class.getSimpleName().equals(fragmentName)) {
                setToolbarTitle(R.string.day_target);
                loadDefaultFragment(getFragmentId(), new DailyTargetFragment());

            } else if (SettingFragment.class.getSimpleName().equals(fragmentName)) {
                setToolbarTitle(R.string.setting);
                loadDefaultFragment(getFragmentId(), new SettingFragment());

            } else if (UseExplainFragment.class.getSimpleName().equals(fragmentName)) {
                loadDefaultFragment(getFragmentId(), new UseExplainFragment());

            } else if (AppAboutFragment.class.getSimpleName().equals(fragmentName)) {
                setToolbarTitle(R.string.about);
                loadDefaultFragment(getFragmentId(), new AppAboutFragment());

            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BaseFragment fragment = (BaseFragment) FragmentUtil.getVisibleFragment(this);
        // While UseExplainFragment is showing, it alone gets the key. Returning false reports the
        // event as not consumed and skips the base class handling.
        if(fragment instanceof UseExplainFragment){
            fragment.onKeyUp(keyCode, event);
            return false;
        }
        // For any other visible fragment, the default activity handling applies.
        return super.onKeyUp(keyCode, event);

    }

    /**
     * Only RESULT_OK results are passed on, and only when the visible fragment is one of these
     * three types. The base class handles every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            // A null visible fragment fails every instanceof check, so nothing is forwarded.
            BaseImmersiveFragment fragment = (BaseImmersiveFragment) FragmentUtil.getVisibleFragment(this);
            if (fragment instanceof PersonInfoFragment) {
                ((PersonInfoFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }else if(fragment instanceof FeedbackFragment){
                ((FeedbackFragment) fragment).onActivityResult(requestCode, resultCode, data);

            } else if (fragment instanceof PermissionManagerFragment) {
                ((PermissionManagerFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        }
        // This runs after the forwarding, so a RESULT_OK result reaches the fragment first and
        // then the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
