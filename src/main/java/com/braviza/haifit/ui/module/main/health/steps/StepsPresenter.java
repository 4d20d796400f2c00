/*
 * Presenter between StepsFragment and StepsModel. The fragment's day, week and month requests go
 * through the queryStepsData overloads to the model, and results return through setStepsData and
 * setTotalStepsData. Those two format steps, time, distance and calories and push them to the
 * view. The presenter also remembers the target step count for redisplay and builds the month and
 * day lists for the date picker. The unit setting is read once at construction and replaced by a
 * default when none is stored.
 */
package com.braviza.haifit.ui.module.main.health.steps;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.sport.SportRecord;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;
import com.braviza.haifit.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepsPresenter extends BluetoothPresenter<StepsContract.IStepsView, StepsModel>
        implements StepsContract.IStepsPresenter {

    /**
     * Never null after the constructor.
     */
    private UnitSetting unitSetting;

    private List<String> listDate;
    private Map<String, List<Integer>> mapSelectDate;

    /**
     * Null until onTargetStepNumber has run.
     */
    private String stepNumber;

    StepsPresenter(StepsContract.IStepsView view) {
        super(view);

        unitSetting = getModel().queryUnitSetting();
        if (unitSetting == null) {
            unitSetting = new UnitSetting();
        }
    }

    @Override
    protected StepsModel initModel() {
        return new StepsModel(this);
    }


    @Override
    public void onTargetStepNumber(int number) {
        // Kept so showStepNumber can show the target again later.
        this.stepNumber = String.valueOf(number);
        getView().showTargetStepNumber(stepNumber);
    }

    @Override
    public void setData(List<SportRecord> listSportRecord) {
        // A null or empty list leaves any earlier date lists in place.
        if (listSportRecord == null || listSportRecord.isEmpty()) {
            return;
        }

        // Days are grouped under a year-month key built from plain ints, so months carry no
        // leading zero.
        mapSelectDate = new HashMap<>();
        listDate = new ArrayList<>();

        String firstTime = null;
        for (int i = 0; i < listSportRecord.size(); i++) {
            String time = listSportRecord.get(i).getTime();
            // Only the first record marks where the month list begins, so the records are expected
            // to start with the earliest date.
            if (i == 0) {
                firstTime = time;
            }
            int year = DateUtils.getYear(time, "yyyy-MM-dd");
            int month = DateUtils.getMonth(time, "yyyy-MM-dd");
            int day = DateUtils.getDay(time, "yyyy-MM-dd");
            String date = year + "-" + month;

            List<Integer> list = mapSelectDate.get(date);
            if (list == null) {
                list = new ArrayList<>();
                mapSelectDate.put(date, list);
            }
            list.add(day);
        }

        // 获取第一个数据
        int firstYear = DateUtils.getYear(firstTime, "yyyy-MM-dd");
        int firstMonth = DateUtils.getMonth(firstTime, "yyyy-MM-dd");

        // 获取当前日期
        String currentDate = DateUtils.getCurrentDate("yyyy-MM-dd");
        int endYear = DateUtils.getYear(currentDate, "yyyy-MM-dd");
        int endMonth = DateUtils.getMonth(currentDate, "yyyy-MM-dd");

        // Example: a first record in 2019-11 and today in 2020-02 give 2019-11, 2019-12, 2020-1
        // and 2020-2. A first date after today gives nothing.
        for (int i = firstYear; i <= endYear; i++) {
            int firstM = i == firstYear ? firstMonth : 1;
            int endM = i == endYear ? endMonth : 12;
            for (int j = firstM; j <= endM; j++) {
                String strDate = i + "-" + j;
                listDate.add(strDate);
            }
        }
    }

    List<String> getListDate() {

        // Rebuilt on each call as 36 entries, 2019-01 through 2021-12, with two-digit months.
        listDate = new ArrayList<>();
        for (int i = 2019; i <= 2021; i++) {
            for (int j = 1; j <= 12; j++) {
                String date = i + "-" + (j < 10 ? "0" + j : j);
                listDate.add(date);
            }
        }
        return listDate;
    }

    Map<String, List<Integer>> getMapSelectDate() {
        mapSelectDate = new HashMap<>();
        // One list instance is stored under every key, so a change to one month's days shows up in
        // all of them.
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(3);
        list.add(4);
        list.add(7);
        list.add(15);
        list.add(18);
        list.add(24);
        list.add(26);
        mapSelectDate.put("2019-10", list);
        mapSelectDate.put("2019-11", list);
        mapSelectDate.put("2019-12", list);
        mapSelectDate.put("2020-01", list);
        mapSelectDate.put("2020-02", list);
        mapSelectDate.put("2020-03", list);
        mapSelectDate.put("2020-06", list);
        mapSelectDate.put("2021-04", list);
        mapSelectDate.put("2021-10", list);
        mapSelectDate.put("2021-12", list);
        return mapSelectDate;
    }


    public void showStepNumber() {
        // Re-shows the stored target, as used after a day is reloaded.
        getView().showTargetStepNumber(stepNumber);
    }

    public int getDistanceUnit() {
        return unitSetting.getDistanceUnit();
    }

    void queryStepsData(String date) {
        getModel().queryDayStepsData(date);
    }

    void queryStepsData(String startWeek, String endWeek) {
        getModel().queryWeekStepsData(startWeek, endWeek);
    }

    void queryStepsData(int year, int month) {
        getModel().queryMonthStepsData(year, month);
    }

    @Override
    public void setTotalStepsData(List<SportRecord> listSportRecord) {
        // Sums are plain ints; an empty list shows zeros.
        int totalSteps = 0;
        int sportTime = 0, sportDistance = 0, sportCalorie = 0;
        for (int i = 0; i < listSportRecord.size(); i++) {
            totalSteps += listSportRecord.get(i).getTotalSteps();
            sportTime += listSportRecord.get(i).getTotalTime();
            sportDistance += listSportRecord.get(i).getTotalDistance();
            sportCalorie += listSportRecord.get(i).getTotalCalories();
        }
        String distance = ProtocolUtils.getDistance(sportDistance, unitSetting.getDistanceUnit());
        // Calories are divided by 1000 in integer arithmetic, so 2500 shows as 2.
        getView().showTotalStepsData(String.valueOf(totalSteps), DateUtils.timeConversion(sportTime), distance,
                String.valueOf(sportCalorie / 1000), listSportRecord);
    }

    @Override
    public void setStepsData(SportRecord sportRecord) {
        // With no record every text is cleared and the histogram gets a null list.
        if (sportRecord == null) {
            getView().showStepsData("", "", "", "", null);
            return;
        }
        String distance = ProtocolUtils.getDistance(sportRecord.getTotalDistance(), unitSetting.getDistanceUnit());
        getView().showStepsData(String.valueOf(sportRecord.getTotalSteps()), DateUtils.timeConversion(sportRecord.getTotalTime()),
                distance, String.valueOf(sportRecord.getTotalCalories() / 1000), sportRecord.getListSportDetails());
    }

    @Override
    public void refreshStepData() {
        // Forwarded to the view, which calls its refreshData.
        getView().refreshStepData();
    }
}
