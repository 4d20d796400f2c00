/*
 * Draws sleep data inside the drawing area that HistogramView bounds with startDrawX/endDrawX and
 * startDrawY/endDrawY, in one of two modes. Day mode takes timed SleepInfo segments. It draws each
 * one as a rounded block in one of three stacked bands (awake at the top, light in the middle,
 * deep at the bottom), joined to its neighbours by curved flares. Week and month modes take
 * SleepRecord entries and draw one stacked bar per day, scaled so that 12 hours fills the area.
 * Each setSleepList overload sets the horizontal spacing, stores its list, clears the other mode's
 * list and rebuilds listHistogramIndex, which onTouchEvent uses to find what lies under the
 * finger. onMeasure recomputes spacing and band positions whenever the bounds change.
 */
package com.braviza.haifit.views.histogram;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.sleep.SleepInfo;
import com.braviza.haifit.entity.health.sleep.SleepRecord;
import com.braviza.haifit.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 柱状图
 *
 */
public class SleepHistogramView extends HistogramView {
    /**
     * 圆角最大值
     */
    private float maxCorners;

    /**
     * Outline width and colour for day-mode blocks and for the vertical connector lines between
     * them.
     */
    private float strokeSize;
    private int strokeColor;
    /**
     * Shared by the path outline and by the connector lines drawn straight onto the canvas.
     */
    private Paint strokePaint;

    /**
     * 画笔
     */
    private Paint fillingColorPaint;

    /**
     * Fill colours by sleep type: deep for type 2, light for types 1 and 3, wake-up for type 4.
     * Week and month bars use the same three colours, and the light fill uses the same colour
     * resource as the stroke.
     */
    private int deepFillingColor;
    private int lightFillingColor;
    private int wakeUpFillingColor;

    /**
     * 深睡开始y
     */
    private float deepStartY;
    /**
     * 深睡结束y
     */
    private float deepEndY;
    /**
     * 浅睡开始y
     */
    private float lightStartY;
    /**
     * 浅睡结束y
     */
    private float lightEndY;
    /**
     * 醒开始y
     */
    private float wakeUpStartY;
    /**
     * 醒结束y
     */
    private float wakeUpEndY;
    /**
     * 睡眠任意两点的值
     */
    private List<SleepInfo> listSleepInfo;
    /**
     * 睡眠记录
     */
    private List<SleepRecord> listSleepRecord;
    /**
     * 睡眠Rect位置（顶部与底部距离）
     */
    private float sleepTopAndBottomHeight;
    /**
     * 睡眠间隙
     */
    private float sleepIntervalHeight;
    /**
     * 睡眠Rect宽度
     */
    private float sleepSize;
    /**
     * 睡眠列表Rect间隙（日模式下为每分钟的宽度）
     */
    private float sleepIntervalSize;
    /**
     * 睡眠记录索引
     */
    private List<Integer> listHistogramIndex;

    /**
     * 睡眠记录柱的画笔
     */
    private Paint sleepPaint;

    /**
     * Both shorter constructors chain into the three-argument one, so all setup goes through the
     * parent constructor.
     */
    public SleepHistogramView(Context context) {
        this(context, null);
    }

    public SleepHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Vertical axis labels in hours, top to bottom, matching the 12-hour full height used by
     * getSleepHeight. Only week and month data get labels; day mode and the empty view return
     * null.
     */
    @Override
    protected List<String> getOrdinateText() {
        if (listSleepRecord != null) {
            return Arrays.asList("12", "9", "6", "3", "0");
        }
        return null;
    }

    @Override
    protected void initView() {
        // These values are loaded before super.initView() is called at the end, so any parent
        // setup it triggers already sees them.
        strokeSize = getResources().getDimension(R.dimen.dp_1);
        strokeColor = getResources().getColor(R.color.color_D171C336);

        deepFillingColor = getResources().getColor(R.color.color_518E25);
        lightFillingColor = getResources().getColor(R.color.color_D171C336);
        wakeUpFillingColor = getResources().getColor(R.color.color_FFDB34);

        // sleepSize is the bar width in week and month modes. The other two are the margins and
        // gaps that onMeasure uses to split the height into three bands.
        sleepSize = getResources().getDimension(R.dimen.dp_3);
        sleepTopAndBottomHeight = getResources().getDimension(R.dimen.dp_15);
        sleepIntervalHeight = getResources().getDimension(R.dimen.dp_10);

        // Caps the corner radius of day-mode blocks, so wide blocks keep small corners.
        maxCorners = getResources().getDimension(R.dimen.dp_3);

        super.initView();
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        // strokePaint keeps the colour and width from initView. fillingColorPaint and sleepPaint
        // get their colour set per block or per bar at draw time.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeSize);

        fillingColorPaint = new Paint();
        fillingColorPaint.setAntiAlias(true);
        fillingColorPaint.setStyle(Paint.Style.FILL);

        sleepPaint = new Paint();
        sleepPaint.setAntiAlias(true);
        sleepPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 日模式
     */
    public void setSleepList(List<SleepInfo> listSleepInfo) {
        // The labels start as the localized prefixes. With data, the HH:mm of the first and the
        // last segment start is appended to them.
        StringBuilder startText = new StringBuilder(getResources().getString(R.string.sleep_time));
        StringBuilder endText = new StringBuilder(getResources().getString(R.string.wake_up_time));
        // null becomes an empty list, so the loop below and the later isEmpty checks never see
        // null. The labels then keep only their prefixes, and sleepIntervalSize keeps its old
        // value.
        if (listSleepInfo == null) {
            listSleepInfo = new ArrayList<>();
        } else if (listSleepInfo.size() > 0) {
            //入睡时间
            int firstSleepInfoTime = listSleepInfo.get(0).getStartTime();
            String firstTime = DateUtils.stampToString(firstSleepInfoTime * 1000L, "HH");
            String firstTimeMin = DateUtils.stampToString(firstSleepInfoTime * 1000L, "mm");
            startText.append(" ");
            startText.append(firstTime);
            startText.append(":");
            startText.append(firstTimeMin);
            //醒来时间
            int lastSleepInfoTime = listSleepInfo.get(listSleepInfo.size() - 1).getStartTime();
            String lastTime = DateUtils.stampToString(lastSleepInfoTime * 1000L, "HH");
            String lastTimeMin = DateUtils.stampToString(lastSleepInfoTime * 1000L, "mm");
            endText.append(" ");
            endText.append(lastTime);
            endText.append(":");
            endText.append(lastTimeMin);
            //sleepIntervalSize
            int difTimeSec = (lastSleepInfoTime - firstSleepInfoTime);
            int difTimeMin = difTimeSec / 60;
            sleepIntervalSize = (endDrawX - startDrawX) / difTimeMin;
        }
        // Day mode keeps each segment's start time in seconds here, so onTouchEvent can find the
        // segment whose start and the next entry's start bracket the touched time.
        listHistogramIndex = new ArrayList<>();
        this.listSleepInfo = listSleepInfo;
        // Clearing the other list keeps only one mode active. drawHistogram and onTouchEvent pick
        // the mode by which list is non-null and non-empty.
        listSleepRecord = null;
        for (SleepInfo sleepInfo : listSleepInfo) {
            listHistogramIndex.add(sleepInfo.getStartTime());
        }
        setAbscissaText(Arrays.asList(startText.toString(), endText.toString()));
        postInvalidate();
    }

    /**
     * 周模式
     */
    public void setSleepList(List<SleepRecord> listSleepRecord, String startText, String endText) {
        // Seven bars of width sleepSize and six equal gaps fill the width. For example, 700 px
        // with 3 px bars gives (700 - 21) / 6 ≈ 113.17 px per gap.
        sleepIntervalSize = (endDrawX - startDrawX - sleepSize * 7) / 6;

        setAbscissaText(startText, endText);
        setSleepRecord(listSleepRecord);
        postInvalidate();
    }

    /**
     * 月模式
     *
     * @param listSleepRecord 睡眠记录
     * @param monthText       yyyy-MM
     */
    public void setSleepList(List<SleepRecord> listSleepRecord, String monthText) {
        // The bar count follows the month's day count, so 30 days give 29 gaps between 30 bars.
        int monthDays = DateUtils.getDayNumber(monthText, "yyyy-MM");
        sleepIntervalSize = (endDrawX - startDrawX - sleepSize * monthDays) / (monthDays - 1);

        setAbscissaText(monthText);
        setSleepRecord(listSleepRecord);
        postInvalidate();
    }

    /**
     * Rebuilds listHistogramIndex as the zero-based column of each record, in record order, so
     * onTouchEvent can map a column back to a record with indexOf.
     */
    private void setSleepRecord(List<SleepRecord> listSleepRecord) {
        if (listSleepRecord == null) {
            listSleepRecord = new ArrayList<>();
        }
        listHistogramIndex = new ArrayList<>();
        this.listSleepRecord = listSleepRecord;
        listSleepInfo = null;
        for (SleepRecord sleepRecord : listSleepRecord) {
            String startTime = sleepRecord.getTime();
            int index;
            // A day count above 7 is taken as month mode, where the column is the day of month
            // minus one (the 15th is column 14). Otherwise the column is DateUtils.getWeek minus
            // one.
            if (getDayNumber() > 7) {
                //月模式
                index = DateUtils.getDay(startTime, "yyyy-MM-dd") - 1;
            } else {
                index = DateUtils.getWeek(startTime, "yyyy-MM-dd") - 1;
            }
            listHistogramIndex.add(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent is measured first, and the spacing below is derived from the drawing bounds
        // afterwards. Values computed by the setters therefore hold only until the next measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // In day mode, pixels per minute and the three bands are rebuilt. Otherwise, when there is
        // more than one column, the week/month gap formula is reapplied with getDayNumber() as the
        // column count. One column or none has no gap to divide by, so the spacing is left as is.
        if (listSleepInfo != null && !listSleepInfo.isEmpty()) {
            int firstSleepInfoTime = listSleepInfo.get(0).getStartTime();
            int lastSleepInfoTime = listSleepInfo.get(listSleepInfo.size() - 1).getStartTime();
            int difTimeSec = (lastSleepInfoTime - firstSleepInfoTime);
            int difTimeMin = difTimeSec / 60;
            sleepIntervalSize = (endDrawX - startDrawX) / difTimeMin;
            //三个block
            float blockLineHeight = (endDrawY - startDrawY - sleepTopAndBottomHeight * 2 - sleepIntervalHeight * 2) / 3;
            wakeUpStartY = startDrawY + sleepTopAndBottomHeight;
            wakeUpEndY = wakeUpStartY + blockLineHeight;

            lightStartY = wakeUpEndY + sleepIntervalHeight;
            lightEndY = lightStartY + blockLineHeight;

            deepStartY = lightEndY + sleepIntervalHeight;
            deepEndY = deepStartY + blockLineHeight;
        } else if (getDayNumber() > 1) {
            // Week and month bars follow the new bounds too.
            sleepIntervalSize = (endDrawX - startDrawX - sleepSize * getDayNumber()) / (getDayNumber() - 1);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.d(event.getAction());
        // With no data there is nothing to hit, so the event is consumed without changing the hint
        // or reaching the parent.
        if (listHistogramIndex == null || listHistogramIndex.isEmpty()) {
            return true;
        }
        String text = "";
        // Touch x is made relative to the left edge of the drawing area, matching the x origin
        // used when drawing.
        float x = event.getX() - startDrawX;
        if (listSleepInfo != null && !listSleepInfo.isEmpty()) {
            int firstSleepInfoTime = listSleepInfo.get(0).getStartTime();
            // x is turned back into a time: whole minutes from the left edge, times 60, plus the
            // first start. At 2 px per minute, x = 101 gives 50 minutes, which is first start +
            // 3000 s.
            int timeSecond = (int) (x / sleepIntervalSize) * 60 + firstSleepInfoTime;
            for (int i = 0; i < listHistogramIndex.size(); i++) {
                int startTime = listHistogramIndex.get(i);
                // The last entry holds only the end time, so segment i spans from its start to
                // entry i + 1. The first span that holds the touched time wins, and its text shows
                // the duration and then the clock range, such as "1H30M 23:00-00:30".
                if (i != listHistogramIndex.size() - 1) {
                    int endTime = listHistogramIndex.get(i + 1);
                    // The hint x follows the finger whether or not a segment matches.
                    hintValueCenteredX = event.getX();
                    if (timeSecond >= startTime && timeSecond <= endTime) {
                        int timeDif = endTime - startTime;
                        int hour = timeDif / 3600;
                        int min = (timeDif % 3600) / 60;
                        String startHour = DateUtils.stampToString(startTime * 1000L, "HH");
                        String startMin = DateUtils.stampToString(startTime * 1000L, "mm");
                        String endHour = DateUtils.stampToString(endTime * 1000L, "HH");
                        String endMin = DateUtils.stampToString(endTime * 1000L, "mm");
                        text = hour + "H" + min + "M " + startHour + ":" + startMin + "-" + endHour + ":" + endMin;
                        SleepInfo sleepInfo = listSleepInfo.get(i);
                        // The hint sits at the top of the band for the matched segment's type.
                        hintValueCenteredY = getSleepY(sleepInfo);
                        break;
                    }
                }
            }
        }
        if (listSleepRecord != null && !listSleepRecord.isEmpty()) {
            // Column under the finger. offsetInColumn is the offset inside that column, and only
            // touches on the bar itself, not in the gap, count.
            int i = (int) (x / (sleepSize + sleepIntervalSize));
            // Columns repeat every sleepSize + sleepIntervalSize pixels. With 3 px bars and 113.17
            // px gaps, x = 233 is column 2 at offset ≈ 0.67, a hit. x = 240 is offset ≈ 7.67,
            // which falls in the gap.
            float offsetInColumn = x - (sleepSize + sleepIntervalSize) * i;
            if (offsetInColumn >= 0 && offsetInColumn <= sleepSize) {
                // A column without a record gives -1 and leaves the text empty.
                int index = listHistogramIndex.indexOf(i);
                if (index != -1) {
                    SleepRecord record = listSleepRecord.get(index);
                    int sleepTime = record.getSleepTime();
                    int h = sleepTime / 3600;
                    int m = (sleepTime % 3600) / 60;
                    // Shows the asleep time from getSleepTime and then the record's date. For
                    // example, 27000 s gives "7h30min " followed by the date.
                    text = h + "h" + m + "min " + record.getTime();
                    List<SleepInfo> listSleepInfo = record.getListSleep();
                    int startTime = listSleepInfo.get(0).getStartTime();
                    int endTime = listSleepInfo.get(listSleepInfo.size() - 1).getStartTime();
                    // The hint is centred on the bar and placed at the bar's top. That height
                    // comes from the first-to-last span of the record's segments, the same height
                    // drawHistogram uses.
                    hintValueCenteredX = startDrawX + (sleepSize + sleepIntervalSize) * i + sleepSize / 2;
                    hintValueCenteredY = getSleepY(endTime - startTime);
                }
            }
            // Touching the bar already shown returns early, skipping the update and the parent's
            // handling. Empty text lets the hint x follow the finger.
            if (!TextUtils.isEmpty(text)) {
                if (text.equals(hintValue)) {
                    return true;
                }
            } else {
                hintValueCenteredX = event.getX();
            }
        }
        // Empty text clears the hint; any other text replaces it.
        hintValue = text;
        if (listSleepInfo != null && !listSleepInfo.isEmpty()) {
            // In day mode the lift is consumed here, after hintValue is set, and never reaches the
            // parent.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                return true;
            }
        }
        // The parent's touch handling runs for every remaining case.
        return super.onTouchEvent(event);
    }

    @Override
    protected void drawHistogram(Canvas canvas) {
        //日模式
        if (listSleepInfo != null && !listSleepInfo.isEmpty()) {
            // The loop stops one short of the end because each segment is drawn up to the next
            // entry's start time.
            for (int i = 0; i < listSleepInfo.size() - 1; i++) {
                SleepInfo sleepInfo = listSleepInfo.get(i);
                SleepInfo beforSleepInfo = i > 0 ? listSleepInfo.get(i - 1) : null;//前一个
                SleepInfo afterSleepInfo = listSleepInfo.get(i + 1);//后一个
                // A type 1 segment followed by a type 3 segment is not drawn on its own.
                // drawSleepPath instead draws the type 3 segment starting from the type 1 start,
                // merging both into one light block.
                if (sleepInfo.getSleepType() == 1 && afterSleepInfo.getSleepType() == 3) {
                    continue;
                }
                drawSleepPath(canvas, i, sleepInfo, beforSleepInfo, afterSleepInfo);
            }
        }
        //月模式或周模式
        if (listSleepRecord != null && !listSleepRecord.isEmpty()) {
            for (SleepRecord sleepRecord : listSleepRecord) {
                List<SleepInfo> listSleepInfo = sleepRecord.getListSleep();
                // The bar height covers the full span from the first to the last segment start.
                // The part of that span not counted by getSleepTime is drawn as awake time.
                int firstSleepInfoTime = listSleepInfo.get(0).getStartTime();
                int lastSleepInfoTime = listSleepInfo.get(listSleepInfo.size() - 1).getStartTime();
                int totalSleepTime = lastSleepInfoTime - firstSleepInfoTime;
                int wakeUpTime = totalSleepTime - sleepRecord.getSleepTime();
                // Uses the same column rule as setSleepRecord, so touch hits and drawn bars line
                // up.
                int index;
                String startTime = sleepRecord.getTime();
                if (getDayNumber() > 7) {
                    //月模式
                    index = DateUtils.getDay(startTime, "yyyy-MM-dd") - 1;
                } else {
                    index = DateUtils.getWeek(startTime, "yyyy-MM-dd") - 1;
                }
                //左
                float left = startDrawX + (sleepIntervalSize + sleepSize) * index;
                //上
                float top = getSleepY(totalSleepTime);
                //下
                float bottom = endDrawY;

                // Three round rects share left, width and bottom and are drawn over each other.
                // The wake-up colour fills the whole bar, then light starts lower by the awake
                // height, then deep starts lower still by the light-sleep height. At 240 px (20 px
                // per hour), 8 h total with 30 min awake gives a 160 px bar whose light part
                // starts 10 px below its top.
                sleepPaint.setColor(wakeUpFillingColor);
                canvas.drawRoundRect(left, top, left + sleepSize, bottom, sleepSize, sleepSize, sleepPaint);

                //画浅睡
                sleepPaint.setColor(lightFillingColor);
                top += getSleepHeight(wakeUpTime);
                canvas.drawRoundRect(left, top, left + sleepSize, bottom, sleepSize, sleepSize, sleepPaint);

                //画深睡
                Logger.d(getSleepHeight(sleepRecord.getLightSleepTime()));
                float deepStartY = top + getSleepHeight(sleepRecord.getLightSleepTime());
                sleepPaint.setColor(deepFillingColor);

                canvas.drawRoundRect(left, deepStartY, left + sleepSize, bottom, sleepSize, sleepSize, sleepPaint);
            }
        }
    }

    /**
     * Draws one day-mode segment as a block in its band, in two passes: first the outline, then a
     * fill built from four corner pieces, each closed back to the centre.
     */
    private void drawSleepPath(Canvas canvas, int index, SleepInfo sleepInfo, SleepInfo beforSleepInfo, SleepInfo afterSleepInfo) {
        int sleepType = sleepInfo.getSleepType();
        // A neighbour type of 0 means there is no neighbour on that side, which gives that side
        // plain convex corners.
        int beforSleepType = 0;
        if (beforSleepInfo != null) {
            beforSleepType = beforSleepInfo.getSleepType();
        }
        int afterSleepType = 0;
        // Index size - 2 is the last drawn segment. Its next entry only marks the end, so it
        // counts as having no neighbour.
        if (index != listSleepInfo.size() - 2) {
            afterSleepType = afterSleepInfo.getSleepType();
        }
        // Times are taken relative to the first start. The merge below is the counterpart of the
        // skip in drawHistogram.
        int startTime = sleepInfo.getStartTime() - listSleepInfo.get(0).getStartTime();
        //前一段为类型1、当前为类型3时，从前一段的开始时间画起
        if (beforSleepInfo != null && beforSleepInfo.getSleepType() == 1 && sleepInfo.getSleepType() == 3) {
            startTime = beforSleepInfo.getStartTime() - listSleepInfo.get(0).getStartTime();
            // After merging, the type 1 segment no longer counts as a neighbour to join to.
            beforSleepType = 0;
        }
        int endTime = afterSleepInfo.getStartTime() - listSleepInfo.get(0).getStartTime();
        // Times are cut to whole minutes before scaling, so block edges land on minute steps. For
        // example, start 90 s and end 250 s give minutes 1 and 4.
        int startMin = startTime / 60;
        int endMin = endTime / 60;
        //左
        float startX = startDrawX + startMin * sleepIntervalSize;
        //右
        float endX = startDrawX + endMin * sleepIntervalSize;

        float startY;
        float endY;
        //填充颜色
        if (sleepType == 2) {
            startY = deepStartY;
            endY = deepEndY;
            fillingColorPaint.setColor(deepFillingColor);
        } else if (sleepType == 3 || sleepType == 1) {
            startY = lightStartY;
            endY = lightEndY;
            fillingColorPaint.setColor(lightFillingColor);
        } else if (sleepType == 4) {
            startY = wakeUpStartY;
            endY = wakeUpEndY;
            fillingColorPaint.setColor(wakeUpFillingColor);
        } else {
            // Unknown types get a zero-height block at y 0.
            startY = 0;
            endY = 0;
        }
        //中点
        float midX = (startX + endX) / 2;
        float midY = (startY + endY) / 2;
        // The radius is half the width, capped by maxCorners: a 4 px wide block gets radius 2,
        // while a 100 px block gets maxCorners.
        float radius = (endX - startX) / 2;
        if (radius > maxCorners) {
            radius = maxCorners;
        }
        // First pass: the four corner pieces together form the outline drawn with strokePaint.
        Path strokePath = new Path();
        //左上
        addArcPathLeftTop(canvas, strokePath, sleepType, beforSleepType, startX, startY, midX, midY, radius);
        //右上
        addArcPathRightTop(strokePath, sleepType, afterSleepType, endX, startY, midX, midY, radius);
        //右下
        addArcPathRightBottom(strokePath, sleepType, afterSleepType, endX, endY, midX, midY, radius);
        //左下
        addArcPathLeftBottom(canvas, strokePath, sleepType, beforSleepType, startX, endY, midX, midY, radius);
        //stroke
        canvas.drawPath(strokePath, strokePaint);
        // Second pass: each corner piece ends with a line to the centre. When filled, each contour
        // closes into one quadrant plus its corner curve, and the four together cover the block.
        strokePath.reset();
        //左上
        addArcPathLeftTop(canvas, strokePath, sleepType, beforSleepType, startX, startY, midX, midY, radius);
        strokePath.lineTo(midX, midY);
        //右上
        addArcPathRightTop(strokePath, sleepType, afterSleepType, endX, startY, midX, midY, radius);
        strokePath.lineTo(midX, midY);
        //右下
        addArcPathRightBottom(strokePath, sleepType, afterSleepType, endX, endY, midX, midY, radius);
        strokePath.lineTo(midX, midY);
        //左下
        addArcPathLeftBottom(canvas, strokePath, sleepType, beforSleepType, startX, endY, midX, midY, radius);
        strokePath.lineTo(midX, midY);
        canvas.drawPath(strokePath, fillingColorPaint);
    }

    /**
     * 左上角：与前一段相接时画向外的圆角并补画竖线，否则画向内的圆角
     */
    private void addArcPathLeftTop(Canvas canvas, Path strokePath, int sleepType, int beforSleepType, float startX, float startY, float midX, float midY, float radius) {
        //左上
        if (sleepType == 4 || beforSleepType == 0 || (sleepType == 3 && beforSleepType == 2)) {
            // A convex corner is used when the block is awake (top band, nothing above it), has no
            // previous neighbour, or is light after deep (the neighbour lies below).
            strokePath.moveTo(startX, midY);
            strokePath.arcTo(startX, startY, startX + radius * 2, startY + radius * 2, 180, 90, false);
            strokePath.lineTo(midX, startY);
        } else {
            // The previous block sits in a higher band, so the arc runs from the top edge up to
            // startX, flaring toward it.
            strokePath.moveTo(midX, startY);
            strokePath.arcTo(startX, startY - radius * 2, startX + radius * 2, startY, 90, 90, false);
            strokePath.lineTo(startX, midY);
            float beforendY = 0;
            // The connector runs down from just below the previous awake or light band to just
            // below this block's top.
            if (beforSleepType == 4) {//醒
                beforendY = wakeUpEndY + radius;
            } else if (beforSleepType == 3) {//浅睡
                beforendY = lightEndY + radius;
            }
            canvas.drawLine(startX, beforendY, startX, startY + radius, strokePaint);
        }
    }

    /**
     * 右上角：与后一段相接时画向外的圆角，否则画向内的圆角
     */
    private void addArcPathRightTop(Path strokePath, int sleepType, int afterSleepType, float endX, float startY, float midX, float midY, float radius) {
        //右上
        if (sleepType == 4 || afterSleepType == 0 || (sleepType == 3 && afterSleepType == 2)) {
            // Convex corner when the block is awake, has no next neighbour, or is light before
            // deep. Otherwise the next block is higher and the arc flares upward at endX.
            strokePath.moveTo(midX, startY);
            strokePath.arcTo(endX - radius * 2, startY, endX, startY + radius * 2, 270, 90, false);
            strokePath.lineTo(endX, midY);
        } else {
            strokePath.moveTo(endX, midY);
            strokePath.arcTo(endX - radius * 2, startY - radius * 2, endX, startY, 0, 90, false);
            strokePath.lineTo(midX, startY);
        }
    }

    /**
     * 右下角：与后一段相接时画向外的圆角，否则画向内的圆角
     */
    private void addArcPathRightBottom(Path strokePath, int sleepType, int afterSleepType, float endX, float endY, float midX, float midY, float radius) {
        //右下
        if (sleepType == 2 || afterSleepType == 0 || (sleepType == 3 && afterSleepType == 4)) {
            // Convex corner when the block is deep (bottom band), has no next neighbour, or is
            // light before awake. Otherwise the arc flares downward at endX. No connector is drawn
            // on the right, because the next block draws one on its left.
            strokePath.moveTo(endX, midY);
            strokePath.arcTo(endX - radius * 2, endY - radius * 2, endX, endY, 0, 90, false);
            strokePath.lineTo(midX, endY);
        } else {
            strokePath.moveTo(midX, endY);
            strokePath.arcTo(endX - radius * 2, endY, endX, endY + radius * 2, 270, 90, false);
            strokePath.lineTo(endX, midY);
        }
    }

    /**
     * 左下角：与前一段相接时画向外的圆角并补画竖线，否则画向内的圆角
     */
    private void addArcPathLeftBottom(Canvas canvas, Path strokePath, int sleepType, int beforSleepType, float startX, float endY, float midX, float midY, float radius) {
        //左下
        if (sleepType == 2 || beforSleepType == 0 || (sleepType == 3 && beforSleepType == 4)) {
            // Bottom-edge mirror of the left-top rule: a convex corner when the block is deep, has
            // no previous neighbour, or is light after awake.
            strokePath.moveTo(midX, endY);
            strokePath.arcTo(startX, endY - radius * 2, startX + radius * 2, endY, 90, 90, false);
            strokePath.lineTo(startX, midY);
        } else {
            strokePath.moveTo(startX, midY);
            strokePath.arcTo(startX, endY, startX + radius * 2, endY + radius * 2, 180, 90, false);
            strokePath.lineTo(midX, endY);
            // The connector runs from just above the previous, lower band's top to just below this
            // block's bottom.
            float beforstartY = 0;
            if (beforSleepType == 3) {//浅睡
                beforstartY = lightStartY - radius;
            } else if (beforSleepType == 2) {//深睡
                beforstartY = deepStartY - radius;
            }
            canvas.drawLine(startX, beforstartY, startX, endY + radius, strokePaint);
        }
    }

    /**
     * Returns the top of the band for a segment type and is used to place the day-mode hint. Type
     * 1 shares the light band, and unknown types give 0.
     */
    private float getSleepY(SleepInfo sleepInfo) {
        int sleepType = sleepInfo.getSleepType();
        float startY;
        if (sleepType == 2) {
            //深睡
            startY = deepStartY;
        } else if (sleepType == 3) {
            //浅睡
            startY = lightStartY;
        } else if (sleepType == 1) {
            startY = lightStartY;
        } else if (sleepType == 4) {
            //清醒
            startY = wakeUpStartY;
        } else {
            startY = 0;
        }
        return startY;
    }

    /**
     * Returns the top y of a bar for the given seconds, which is endDrawY minus the bar height.
     * For example, 8 h in a 240 px area sits 160 px above the bottom.
     */
    private float getSleepY(int nTimeDelta) {
        //12小时 12*60*60=43200
        float containerHeight = endDrawY - startDrawY;
        return startDrawY + (containerHeight - getSleepHeight(nTimeDelta));
    }

    private float getSleepHeight(int nTimeDelta) {
        // One second is containerHeight / 43200 px, so 12 hours fills the full height and longer
        // spans rise above startDrawY.
        float containerHeight = endDrawY - startDrawY;
        //12小时 12*60*60=43200
        float unitTime = containerHeight / 43200;
        return nTimeDelta * unitTime;
    }
}
