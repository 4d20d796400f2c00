package com.braviza.haifit.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void weeksRunFromMondayToSunday() {
        // 2024-01-07 is a Sunday: it is day 7 of the week that starts on Monday 2024-01-01.
        assertEquals(7, DateUtils.getWeek("2024-01-07", "yyyy-MM-dd"));
        assertEquals(1, DateUtils.getWeek("2024-01-01", "yyyy-MM-dd"));
        assertEquals("2024-01-01", DateUtils.getWeek("2024-01-07", "yyyy-MM-dd", 1));
        assertEquals("2024-01-07", DateUtils.getWeek("2024-01-03", "yyyy-MM-dd", 7));
        // The week before and after, across a year boundary.
        assertEquals("2023.12.25", DateUtils.getBeforeWeek("2024.01.03", "yyyy.MM.dd", 1));
        assertEquals("2024.01.14", DateUtils.getAfterWeek("2024.01.07", "yyyy.MM.dd", 7));
    }

    @Test
    public void monthLengthsAndSteps() {
        assertEquals(29, DateUtils.getDayNumber("2024-02", "yyyy-MM"));
        assertEquals(28, DateUtils.getDayNumber("2023-02", "yyyy-MM"));
        assertEquals(30, DateUtils.getDayNumber("2024-04", "yyyy-MM"));
        assertEquals(31, DateUtils.getDayNumber("2024-12", "yyyy-MM"));
        assertEquals("2025-01", DateUtils.getAfterMonth("2024-12", "yyyy-MM", 1));
        assertEquals("2024-02-29", DateUtils.getAfterDay("2024-02-28", "yyyy-MM-dd", 1));
    }

    @Test
    public void parsingToleratesTheLabelsCallersPass() {
        long day = DateUtils.stringTimeToTimeStamp("2024-01-07", "yyyy-MM-dd");
        // Week labels split on "-" keep stray spaces, and the next-week step passes the whole
        // "start.end" label: both sides still parse to the first date.
        assertEquals(day, DateUtils.stringTimeToTimeStamp(" 2024-01-07", "yyyy-MM-dd"));
        assertEquals(day, DateUtils.stringTimeToTimeStamp("2024.01.07 ", "yyyy.MM.dd"));
        assertEquals("2024.01.08", DateUtils.getAfterWeek("2024.01.01.2024.01.07", "yyyy.MM.dd", 1));
        // Alarm times are built without padding.
        assertEquals(DateUtils.stringTimeToTimeStamp("07:05", "HH:mm"), DateUtils.stringTimeToTimeStamp("7:5", "HH:mm"));
        assertEquals(7, DateUtils.getDay(" 2024-01-07", "yyyy-MM-dd"));
    }
}
