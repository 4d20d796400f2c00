/*
 * Describes one card on the health home page along with the latest reading it shows. Identity is
 * fragmentName alone, so a key-only instance finds or removes a card in a list whatever its
 * readings are. Title and logo are fixed at construction, while time and the measurement fields
 * are set later through setters.
 */
package com.braviza.haifit.entity.health;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * 健康首页卡片, 以 fragmentName 区分
 */
public class HealthCardInfo {
    private String fragmentName;
    private int title;
    private int logo;
    private String time;
    private int heartRate;
    /**
     * Sleep duration is split into hours and minutes, for example 7 h 30 min as 7 and 30.
     */
    private int sleepHour;
    private int sleepMinute;
    /**
     * 收缩压/舒张压
     */
    private String bloodPressure;
    private int bloodOxygen;
    /**
     * mmol/L * 100
     */
    private int bloodSugar;
    /**
     * Temperature is kept as text, with its unit code held separately in tempUnit.
     */
    private String temp;
    private int tempUnit;

    /**
     * Key-only form: title and logo stay 0, which suits lookups through equals.
     */
    public HealthCardInfo(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public HealthCardInfo(String fragmentName, @StringRes int title, @DrawableRes int logo) {
        this.fragmentName = fragmentName;
        this.title = title;
        this.logo = logo;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public int getTitle() {
        return title;
    }

    public int getLogo() {
        return logo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getSleepHour() {
        return sleepHour;
    }

    public void setSleepHour(int sleepHour) {
        this.sleepHour = sleepHour;
    }

    public int getSleepMinute() {
        return sleepMinute;
    }

    public void setSleepMinute(int sleepMinute) {
        this.sleepMinute = sleepMinute;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getBloodSugar() {
        return bloodSugar;
    }

    /**
     * Expects mmol/L times 100, so 5.6 mmol/L is passed as 560.
     */
    public void setBloodSugar(int bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        String other = ((HealthCardInfo) o).fragmentName;
        // Null-safe comparison: two cards with null names are equal, and hashCode returns 0 for
        // them to stay consistent.
        return fragmentName == null ? other == null : fragmentName.equals(other);
    }

    @Override
    public int hashCode() {
        return fragmentName == null ? 0 : fragmentName.hashCode();
    }
}
