/*
 * Drink-water reminder page. Type 0 selects the first preference key, default and answer type, and
 * also the drinkWaterRemind command.
 */
package com.braviza.haifit.ui.module.main.health.habit.drink;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.module.main.health.habit.HabitNoticeFragment;

/**
 * 喝水提醒
 */
public class DrinkWaterNoticeFragment extends HabitNoticeFragment {

    @Override
    protected int getNoticeType() {
        return 0;
    }

    @Override
    protected int getTitle() {
        return R.string.drink_water_notice;
    }
}
