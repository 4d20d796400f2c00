/*
 * Hosts a single health-data fragment picked by name and adjusts the shared toolbar for it. initUI
 * sets the container id and then calls loadFragment, which reads the "fragment_name" string from
 * the launching intent's extras. It compares that string with the simple class name of each
 * supported fragment, sets the title, icons and background for the match, and loads that fragment
 * into the container. The activity has no presenter of its own, so all data work happens inside
 * the loaded fragment.
 */
package com.braviza.haifit.ui.module.main.health;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import butterknife.BindView;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity;
import com.braviza.haifit.ui.module.main.health.habit.HealthHabitFragment;
import com.braviza.haifit.ui.module.main.health.heart.HeartFragment;
import com.braviza.haifit.ui.module.main.health.oxygen.BloodOxygenFragment;
import com.braviza.haifit.ui.module.main.health.pressure.BloodPressureFragment;
import com.braviza.haifit.ui.module.main.health.sleep.SleepFragment;
import com.braviza.haifit.ui.module.main.health.sport.AllSportFragment;
import com.braviza.haifit.ui.module.main.health.steps.StepsFragment;
import com.braviza.haifit.ui.module.main.health.sugar.BloodSugarFragment;
import com.braviza.haifit.ui.module.main.health.temperature.TemperatureFragment;
import com.braviza.haifit.ui.module.main.health.wether.WeatherFragment;

/**
 * 公共页面，只管理Toolbar部分的UI
 */
public class HealthActivity extends BaseImmersiveActivity {

    /**
     * Root view of the toolbar area; setBackground recolours it, for example green on the weather
     * screen.
     */
    @BindView(R.id.ll_common_view)
    LinearLayout ll_common_view;
    /**
     * Divider under the toolbar; its visibility is driven only by setUnderline.
     */
    @BindView(R.id.v_underline)
    View underline;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_page;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created here; each loaded fragment handles its own data.
        return null;
    }

    @Override
    protected String getActivityName() {
        // Uses the runtime class, so a subclass would report its own simple name rather than
        // "HealthActivity".
        return this.getClass().getSimpleName();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The container id must be set before loadFragment, because every branch there passes
        // getFragmentId() to loadDefaultFragment.
        setFragmentId(R.id.fragment_common);
        loadFragment();
    }

    public void setBackground(@ColorInt int color) {
        // Takes a resolved colour int, not a resource id; callers resolve it first, as the weather
        // branch does with getColor.
        ll_common_view.setBackgroundColor(color);
    }

    public void setUnderline(boolean show) {
        // The boolean is mapped straight to GONE or VISIBLE with no other state kept.
        underline.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 加载健康类型Fragment
     */
    private void loadFragment() {
        // When the intent has no extras, nothing below runs: no back icon is set and the container
        // stays empty.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            // Default back icon for every screen; the weather branch replaces it with a white one
            // to suit its coloured background.
            setToolbarLeftIcon(R.mipmap.ic_back_black);
            // Matched against Class.getSimpleName(), so the sender must pass exactly a name such
            // as "StepsFragment". A missing key or an unknown name falls through every branch and
            // leaves only the back icon.
            String fragmentName = arguments.getString("fragment_name");
            //天气
            if (WeatherFragment.class.getSimpleName().equals(fragmentName)) {
                WeatherFragment weatherFragment = new WeatherFragment();
                //改变标题部分的布局
                setToolbarLeftIcon(R.mipmap.ic_back_white);
                setBackground(getResources().getColor(R.color.color_71C336));
                // Weather is the only fragment that receives the intent extras; the others are
                // created without arguments.
                weatherFragment.setArguments(arguments);
                loadDefaultFragment(getFragmentId(), weatherFragment);
            } else if (StepsFragment.class.getSimpleName().equals(fragmentName)) {   //计步
                //设置定制部分的标题
                setToolbarTitle(R.string.steps);
                //显示分享图标
                setToolbarRightIcon(R.mipmap.ic_share);
                // Steps, heart, sleep, blood pressure, blood oxygen, blood sugar and temperature
                // also show the share icon, while sports and habits show only a title.
                loadDefaultFragment(getFragmentId(), new StepsFragment());
            } else if (AllSportFragment.class.getSimpleName().equals(fragmentName)) {  //运动
                setToolbarTitle(R.string.all_sports);
                loadDefaultFragment(getFragmentId(), new AllSportFragment());
            } else if (HealthHabitFragment.class.getSimpleName().equals(fragmentName)) {   //习惯设置
                setToolbarTitle(R.string.health_habit);
                loadDefaultFragment(getFragmentId(), new HealthHabitFragment());
            } else if (HeartFragment.class.getSimpleName().equals(fragmentName)) {  //心率
                setToolbarTitle(R.string.heart);
                setToolbarRightIcon(R.mipmap.ic_share);
                loadDefaultFragment(getFragmentId(), new HeartFragment());
            } else if (SleepFragment.class.getSimpleName().equals(fragmentName)) {  //睡眠
                setToolbarTitle(R.string.sleep);
                setToolbarRightIcon(R.mipmap.ic_share);
                loadDefaultFragment(getFragmentId(), new SleepFragment());
            } else if (BloodPressureFragment.class.getSimpleName().equals(fragmentName)) {  //血压
                setToolbarTitle(R.string.blood_pressure);
                setToolbarRightIcon(R.mipmap.ic_share);
                loadDefaultFragment(getFragmentId(), new BloodPressureFragment());
            } else if (BloodOxygenFragment.class.getSimpleName().equals(fragmentName)) {   //blood oxygen
                setToolbarTitle(R.string.blood_oxygen);
                setToolbarRightIcon(R.mipmap.ic_share);
                loadDefaultFragment(getFragmentId(), new BloodOxygenFragment());
            } else if (BloodSugarFragment.class.getSimpleName().equals(fragmentName)) { //blood sugar
                setToolbarTitle(R.string.blood_sugar);
                setToolbarRightIcon(R.mipmap.ic_share);
                loadDefaultFragment(getFragmentId(), new BloodSugarFragment());
            } else if (TemperatureFragment.class.getSimpleName().equals(fragmentName)) { //temperature
                setToolbarTitle(R.string.temperature);
                setToolbarRightIcon(R.mipmap.ic_share);
                loadDefaultFragment(getFragmentId(), new TemperatureFragment());
            }
        }
    }
}
