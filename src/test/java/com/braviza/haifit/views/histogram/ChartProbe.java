package com.braviza.haifit.views.histogram;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Reads a chart as a user does: a finger down at a share of the plot width, and the hint it shows.
 */
public final class ChartProbe {

    private ChartProbe() {
    }

    public static String tap(HistogramView chart, float share) {
        long now = SystemClock.uptimeMillis();
        float x = chart.startDrawX + (chart.endDrawX - chart.startDrawX) * share;
        float y = (chart.startDrawY + chart.endDrawY) / 2;
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        return chart.hintValue;
    }
}
