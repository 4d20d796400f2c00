/*
 * Date-switching base for the health chart screens. A day/week/month radio group picks the period,
 * the tv_time label shows the period on display, and the arrow buttons step that period back or
 * forward. The label text is the only record of the chosen period: onClick, refreshData and the
 * week getters all parse it back. Its formats must therefore stay in step: "yyyy-MM-dd" for a day,
 * "yyyy-MM" for a month, and for a week either the this_week string or "yyyy.MM.dd - yyyy.MM.dd".
 * Each change ends in one of the abstract refresh methods, which subclasses implement to load
 * chart data.
 */
package com.braviza.haifit.ui.module.main.health;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.utils.DateUtils;

public abstract class SwitchDateFragment<T extends BasePresenter>
        extends BaseImmersiveFragment<T>
        implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.tv_switch_date_time)
    protected TextView tv_time;
    @BindView(R.id.rg_day_week_month)
    protected RadioGroup rg_day_week_month;
    @BindView(R.id.rb_day)
    protected RadioButton rb_day;
    @BindView(R.id.rb_week)
    protected RadioButton rb_week;
    @BindView(R.id.rb_month)
    protected RadioButton rb_month;

    private String registerTime;
    /**
     * Today in yyyy-MM-dd form, taken once in initUI and used as the upper limit for forward
     * steps.
     */
    private String currentDate;

    @Override
    protected void initUI() {
        // 设置日周月按钮组监听
        rg_day_week_month.setOnCheckedChangeListener(this);
        currentDate = DateUtils.getCurrentDate("yyyy-MM-dd");
    }

    @OnClick({R.id.tv_switch_date_time, R.id.iv_switch_date_left_day, R.id.iv_switch_date_right_day})
    public void onClick(View view) {
        // The label text is read as the current period, so its format depends on which radio
        // button is checked.
        String date = getDate();
        String result;
        switch (view.getId()) {
            case R.id.tv_switch_date_time:
                rb_day.isChecked();
                break;

            case R.id.iv_switch_date_left_day:
                // Only one button in a RadioGroup is checked at a time, so at most one of these
                // three branches runs per click.
                if (rb_day.isChecked()) {
                    // Day mode steps the label's yyyy-MM-dd date back one day, and going back has
                    // no lower limit here.
                    result = DateUtils.getBeforeDay(date, "yyyy-MM-dd", 1);
                    tv_time.setText(result);
                    refreshDayData(result);
                }
                if (rb_week.isChecked()) {
                    // The this_week label holds no date, so today is used as the reference.
                    // Otherwise the text before the first '-' is the dotted start date, since
                    // dotted dates contain no '-'.
                    if (date.equals(getString(R.string.this_week))) {
                        date = DateUtils.getCurrentDate("yyyy.MM.dd");
                    }else {
                        date = date.split("-")[0].trim();
                    }
                    String startDate = DateUtils.getBeforeWeek(date, "yyyy.MM.dd", 1);
                    // 结束日期 开始日期+6天
                    String endDate = DateUtils.getBeforeWeek(date, "yyyy.MM.dd", 7);
                    // 该周中与今天同一星期几的日期，等于今天即为本周
                    String nowStart = DateUtils.getWeek(startDate, "yyyy.MM.dd", DateUtils.getCurrentTimeWeek());
                    // When this matches today, the this_week string goes back on the label, and
                    // later clicks and refreshData detect it by equality.
                    if (nowStart.equals(DateUtils.getCurrentDate("yyyy.MM.dd"))) {
                        tv_time.setText(R.string.this_week);
                    }else {
                        tv_time.setText(startDate + " - " + endDate);
                    }
                    // Subclasses receive dashed dates, while the label keeps the dotted form.
                    refreshWeekData(startDate.replace(".", "-"), endDate.replace(".", "-"));
                }
                if (rb_month.isChecked()) {
                    // The month label is yyyy-MM, and this steps it back one month.
                    result = DateUtils.getBeforeMonth(date, "yyyy-MM", 1);
                    tv_time.setText(result);
                    refreshMonthData(result);
                }
                break;

            case R.id.iv_switch_date_right_day:
                if (rb_day.isChecked()) {
                    // The limit compares timestamps of both yyyy-MM-dd strings, so stepping onto
                    // today is allowed. A date after currentDate shows the toast and leaves the
                    // label and the data unchanged.
                    result = DateUtils.getAfterDay(date, "yyyy-MM-dd", 1);
                    // 如果下一天大于现在的时间 就提示
                    if (DateUtils.stringTimeToTimeStamp(currentDate, "yyyy-MM-dd") <
                            DateUtils.stringTimeToTimeStamp(result, "yyyy-MM-dd")) {
                        showShortToast(R.string.toast_after_day_not_here);
                        return;
                    }
                    tv_time.setText(result);
                    refreshDayData(result);
                }
                if (rb_week.isChecked()) {
                    if (date.equals(getString(R.string.this_week))) {
                        date = DateUtils.getCurrentDate("yyyy.MM.dd");
                    }else {
                        // Here the first space-separated token is the dotted start date, and the
                        // replace leaves it unchanged when it already uses dots.
                        date = date.split(" ")[0].replace("-", ".");
                    }
                    String startDate = DateUtils.getAfterWeek(date, "yyyy.MM.dd", 1);
                    // 结束日期 开始日期+6天
                    String endDate = DateUtils.getAfterWeek(date, "yyyy.MM.dd", 7);

                    // The next week is refused only when its first day lies after today, so the
                    // week containing today can still be reached.
                    if (DateUtils.stringTimeToTimeStamp(currentDate, "yyyy-MM-dd") <
                            DateUtils.stringTimeToTimeStamp(startDate, "yyyy.MM.dd")) {
                        showShortToast(R.string.toast_after_week_not_here);
                        return;
                    }
                    // 该周中与今天同一星期几的日期，等于今天即为本周
                    String nowStart = DateUtils.getWeek(startDate, "yyyy.MM.dd", DateUtils.getCurrentTimeWeek());
                    if (nowStart.equals(DateUtils.getCurrentDate("yyyy.MM.dd"))) {
                        tv_time.setText(R.string.this_week);
                    }else {
                        tv_time.setText(startDate + " - " + endDate);
                    }
                    refreshWeekData(startDate.replace(".", "-"), endDate.replace(".", "-"));
                }
                if (rb_month.isChecked()) {
                    result = DateUtils.getAfterMonth(date, "yyyy-MM", 1);
                    // currentDate is cut to year and month so both sides parse with yyyy-MM, and a
                    // result equal to the current month passes.
                    String[] current = currentDate.split("-");
                    // 如果下个月大于现在的时间 就提示
                    if (DateUtils.stringTimeToTimeStamp(current[0] + "-" + current[1], "yyyy-MM") <
                            DateUtils.stringTimeToTimeStamp(result, "yyyy-MM")) {
                        showShortToast(R.string.toast_after_month_not_here);
                        return;
                    }
                    tv_time.setText(result);
                    refreshMonthData(result);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is read from the group itself, and each switch resets the label to the
        // period that contains today.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_day:
                rg_day_week_month.setBackgroundResource(R.mipmap.ic_health_day);
                String date = DateUtils.getCurrentDate("yyyy-MM-dd");
                tv_time.setText(date);
                refreshDayData(date);
                break;

            case R.id.rb_week:
                rg_day_week_month.setBackgroundResource(R.mipmap.ic_health_week);
                String dateWeek = DateUtils.getCurrentDate("yyyy-MM-dd");
                // In week mode the bounds are dashed dates sent straight to refreshWeekData, while
                // the label shows only this_week.
                String startDate = DateUtils.getWeek(dateWeek, "yyyy-MM-dd", 1);
                // 结束日期 开始日期+6天
                String endDate = DateUtils.getWeek(dateWeek, "yyyy-MM-dd", 7);
                tv_time.setText(R.string.this_week);
                refreshWeekData(startDate, endDate);
                break;

            case R.id.rb_month:
                rg_day_week_month.setBackgroundResource(R.mipmap.ic_health_month);
                String dateMonth = DateUtils.getCurrentDate("yyyy-MM");
                tv_time.setText(dateMonth);
                refreshMonthData(dateMonth);
                break;
        }
    }

    /**
     * 每个页面的子类专注自己的处理就好 - 刷新日图表数据
     * @param time ...
     */
    protected abstract void refreshDayData(String time);

    /**
     * 每个页面的子类专注自己的处理就好 - 刷新月图表数据
     * @param date ...
     */
    protected abstract void refreshMonthData(String date);

    /**
     * 每个页面的子类专注自己的处理就好 - 刷新周图表数据
     * @param startTime ...
     * @param endTime ...
     */
    protected abstract void refreshWeekData(String startTime, String endTime);
    /**
     * 刚开始进入页面需要刷新的时候 可调用这个方法
     */
    protected void refreshData() {
        // Re-reads the label so that a refresh keeps whatever period the user has moved to.
        String date = getDate();
        if (rb_day.isChecked()) {
            refreshDayData(date);
        }
        if (rb_week.isChecked()) {
            String startTime;
            String endTime;
            if (date.equals(getString(R.string.this_week))) {
                String dateWeek = DateUtils.getCurrentDate("yyyy-MM-dd");
                startTime = DateUtils.getWeek(dateWeek, "yyyy-MM-dd", 1);
                endTime = DateUtils.getWeek(dateWeek, "yyyy-MM-dd", 7);
            }else {
                // A week label holds dotted dates joined by " - ". The label must contain it, or
                // index 1 does not exist.
                String[] times = date.split("-");
                // Dots become dashes to match the format refreshWeekData receives from the other
                // callers.
                startTime = times[0].trim().replace(".", "-");
                endTime = times[1].trim().replace(".", "-");
            }
            refreshWeekData(startTime, endTime);
        }
        if (rb_month.isChecked()) {
            // In month mode the label is already yyyy-MM and is passed on unchanged.
            refreshMonthData(date);
        }
    }

    /**
     * 每个页面的子类专注自己的处理就好 - 刷新图表点击事件后的数据
     * @param view 点击的视图
     * @param time 时间
     */
    protected abstract void onClickData(View view, String time);


    /**
     * 得到当前切换时间
     * @return 得到当前切换时间
     */
    protected String getDate() {
        // Returns whatever is displayed, so callers must handle the this_week text as well as date
        // strings.
        return tv_time.getText().toString();
    }

    protected String getStartWeek() {
        // Gives the dashed first day of the shown week. It is computed from today for the
        // this_week label, or otherwise cut from the label before " - ".
        String date = getDate();
        // 开始日期比结束日期小 6个自然日
        String startDate;
        if (date.equals(getString(R.string.this_week))) {
            String dateWeek = DateUtils.getCurrentDate("yyyy-MM-dd");
            startDate = DateUtils.getWeek(dateWeek, "yyyy-MM-dd", 1);
        }else {
            String[] times = date.split("-");
            startDate = times[0].trim().replace(".", "-");
        }
        return startDate;
    }

    protected String getEndWeek() {
        // Mirrors getStartWeek for the last day. The second piece of the split exists only for a
        // "start - end" label.
        String date = getDate();
        String endDate;
        if (date.equals(getString(R.string.this_week))) {
            // 开始日期比结束日期小 6个自然日
            String dateWeek = DateUtils.getCurrentDate("yyyy-MM-dd");
            endDate =  DateUtils.getWeek(dateWeek, "yyyy-MM-dd", 7);
        }else {
            String[] times = date.split("-");
            endDate = times[1].trim().replace(".", "-");
        }
        return endDate;
    }
}
