/*
 * Sit reminder page. Type 1 selects the second preference key, default and answer type, and also
 * the sitRemind command.
 */
package com.braviza.haifit.ui.module.main.health.habit.sitnotice;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.module.main.health.habit.HabitNoticeFragment;

/**
 * 久坐提醒
 */
public class SitNoticeFragment extends HabitNoticeFragment {

    @Override
    protected int getNoticeType() {
        return 1;
    }

    @Override
    protected int getTitle() {
        return R.string.sit_notice;
    }
}
