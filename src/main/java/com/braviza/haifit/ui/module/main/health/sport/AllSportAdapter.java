/*
 * Binds each sport record to one list row: an icon and name chosen by sport type, the duration,
 * and the start time. The start time shows as clock time for today and as the full date otherwise,
 * and a few types also show distance, pace and calories. Sport names come from the application's
 * SportType string array, loaded once in the constructor, and icons from a parallel array. The
 * distance unit is set from outside through setDistanceUnit, and its value (0 or anything else)
 * picks both the formatting calls and the kilometre or mile suffix.
 */
package com.braviza.haifit.ui.module.main.health.sport;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.utils.Utils;

import org.jetbrains.annotations.NotNull;

public class AllSportAdapter extends BaseQuickAdapter<SportModeInfo, BaseViewHolder> {
    /**
     * Sport names indexed by sportType - 1, in the same order as arrayIcon.
     */
    private String[] arraySportType;
    /**
     * Icon order must match the SportType string array, because both are indexed by sportType - 1.
     * Type 1 takes the first icon and type 34 the last; any other type throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] arrayIcon = new int[]{R.mipmap.ic_sport_type_indoor_running, R.mipmap.ic_sport_type_outdoor_running,
            R.mipmap.ic_sport_type_outdoor_cycling, R.mipmap.ic_sport_type_walk, R.mipmap.ic_sport_type_free_exercise,
            R.mipmap.ic_sport_type_mountaineering, R.mipmap.ic_sport_type_basketball, R.mipmap.ic_sport_type_football,
            R.mipmap.ic_sport_type_jump_rope, R.mipmap.ic_sport_type_weightlifting, R.mipmap.ic_sport_type_swim,
            R.mipmap.ic_sport_type_pingpong, R.mipmap.ic_sport_type_badminton, R.mipmap.ic_sport_type_tennis,
            R.mipmap.ic_sport_type_yoga, R.mipmap.ic_sport_type_elliptical_machine,
            R.mipmap.ic_sport_type_rowing_machine, R.mipmap.ic_sport_type_indoor_cycling, R.mipmap.ic_sport_type_hiking,
            R.mipmap.ic_sport_type_trail_running, R.mipmap.ic_sport_type_volleyball, R.mipmap.ic_sport_type_baseball,
            R.mipmap.ic_sport_type_golf, R.mipmap.ic_sport_type_skiing, R.mipmap.ic_sport_type_skating,
            R.mipmap.ic_sport_type_dancing, R.mipmap.ic_sport_type_aerobics, R.mipmap.ic_sport_type_pilates,
            R.mipmap.ic_sport_type_boxing, R.mipmap.ic_sport_type_martial_arts, R.mipmap.ic_sport_type_climbing,
            R.mipmap.ic_sport_type_stair_climbing, R.mipmap.ic_sport_type_strength_training,
            R.mipmap.ic_sport_type_other_sport};
    /**
     * Stays 0, the kilometre branch, until setDistanceUnit is called.
     */
    private int distanceUnit;

    AllSportAdapter(int layoutResId) {
        super(layoutResId);
        arraySportType = HaiFitApplication.getAppInstance().getApplicationContext().getResources().getStringArray(R.array.SportType);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SportModeInfo item) {
        int startTime = item.getStartTime();
        int endTime = item.getEndTime();
        // Duration is the plain difference of the two stamps, and the same unit is passed on to
        // Utils.getSportTime.
        int sportTime = endTime - startTime;
        int sportType = item.getSportType();
        holder.setImageResource(R.id.iv_sport_type, arrayIcon[sportType - 1]);
        holder.setText(R.id.tv_all_sport_type, arraySportType[sportType - 1]);
        holder.setText(R.id.tv_all_sport_time, Utils.getSportTime(sportTime));
        // Widened to long before multiplying, because a second count such as 1,700,000,000 times
        // 1000 would overflow int.
        long timeMillis = startTime * 1000L;
        String today = DateUtils.getCurrentDate("yyyy-MM-dd");
        String startDate = DateUtils.stampToString(timeMillis, "yyyy-MM-dd");
        // Formatted day strings are compared rather than stamps, so a record from earlier today
        // shows only HH:mm, while one from any other day gets the full date.
        if (today.equals(startDate)){
            holder.setText(R.id.tv_time_record, DateUtils.stampToString(timeMillis, "HH:mm"));
        } else {
            holder.setText(R.id.tv_time_record, DateUtils.stampToString(timeMillis, "yyyy-MM-dd HH:mm"));
        }
        // isSportData is false only for types 2, 4, 5, 7 and 15. For those, setGone(false) keeps
        // the three metric views visible and they are filled below, while every other type hides
        // them and returns early.
        boolean isSportData = isSportData(sportType);
        holder.setGone(R.id.tv_all_sport_km, isSportData);
        holder.setGone(R.id.tv_all_sport_speed, isSportData);
        holder.setGone(R.id.tv_all_sport_energy, isSportData);
        if (isSportData) {
            return;
        }
        String distance = ProtocolUtils.getDistance(item.getDistance(), distanceUnit);
        // Integer division drops the remainder, so 45,600 prints as 45.
        String calories = String.valueOf(item.getCalories() / 1000);
        String pace = ProtocolUtils.getPace(item.getAvgPace(), distanceUnit);
        // The suffix follows the same unit flag used to format the number, so both must change
        // together.
        distance += distanceUnit == 0 ? getContext().getString(R.string.unit_km) : getContext().getString(R.string.mile);
        holder.setText(R.id.tv_all_sport_km, distance);
        holder.setText(R.id.tv_all_sport_speed, pace);
        holder.setText(R.id.tv_all_sport_energy, calories);
    }

    void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    private boolean isSportData(int sportType) {
        return !(sportType == 4 || sportType == 2 || sportType == 5 || sportType == 7 || sportType == 15);
    }

}
