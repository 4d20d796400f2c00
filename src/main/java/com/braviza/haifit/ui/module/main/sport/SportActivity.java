/*
 * Hosts a workout screen with no presenter of its own. It puts one start-sport fragment into the
 * common container, choosing the map implementation from the current language, and passes the
 * activity's intent extras to it unchanged.
 */
package com.braviza.haifit.ui.module.main.sport;

import android.os.Bundle;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.base.view.BaseImmersiveActivity;
import com.braviza.haifit.ui.module.main.sport.start.StartSportFragment;
import com.braviza.haifit.ui.module.main.sport.start.StartSportGaoDeFragment;
import com.braviza.haifit.ui.module.main.sport.start.StartSportGoogleFragment;
import com.braviza.haifit.utils.Utils;

import java.util.Locale;

/**
 * Hosts the running workout. The extras must carry the 1-based "sport_type".
 */
public class SportActivity extends BaseImmersiveActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_page;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The base class receives no presenter for this activity.
        return null;
    }

    @Override
    protected String getActivityName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Must run before loadDefaultFragment, which reads the container id back through
        // getFragmentId.
        setFragmentId(R.id.fragment_common);
        Bundle arguments = getIntent().getExtras();
        // AMap in Chinese, Google maps everywhere else.
        StartSportFragment fragment;
        // Only a result of exactly "zh" selects the GaoDe fragment. Any other language, including
        // an unrecognised one, gets the Google fragment.
        if ("zh".equals(Utils.getCurrentLanguage(Locale.getDefault().getLanguage()))) {
            fragment = new StartSportGaoDeFragment();
        } else {
            fragment = new StartSportGoogleFragment();
        }
        // The same Bundle is handed on, so "sport_type" reaches the fragment under the key that
        // SportFragment writes.
        fragment.setArguments(arguments);
        loadDefaultFragment(getFragmentId(), fragment);
    }
}
