/*
 * Immutable start and end time of day, kept as separate hour and minute ints. Nothing checks
 * ranges or that the end follows the start, so a window like 22:00 to 07:00 can be represented.
 */
package com.braviza.haifit.entity.device;

/**
 * 时间段
 */
public class TimePeriod {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public TimePeriod(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }
}
