/*
 * Drives the live workout screen: it shows a countdown, then the elapsed time, distance, pace and
 * heart rate that the presenter pushes in through the view-contract callbacks, and finally a
 * summary panel. onAttach reads the sport type, initUI binds the toolbar and the long-press
 * listeners, and initData starts the presenter's countdown and, for GPS sports, calls the
 * subclass's initMap. Pause and stop come from long presses, while continue, map, close and
 * complete come from taps routed through onClick. Opening the map first runs a chain of permission
 * and GPS-switch checks, which may leave the screen and run again on return. The sporting flag in
 * ActivityManager is set on every resume and cleared when the view is destroyed.
 */
package com.braviza.haifit.ui.module.main.sport.start;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.MapView;
import com.braviza.haifit.R;
import com.braviza.haifit.dialog.BaseDialog;
import com.braviza.haifit.manager.ActivityManager;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.sport.SportActivity;
import com.braviza.haifit.utils.PermissionsUtil;
import com.braviza.haifit.utils.PrefUtil;
import com.braviza.haifit.utils.Utils;
import com.braviza.haifit.views.LongPressButton;

/**
 * Abstract because initMap and showSportEndLocus are left to subclasses. It also registers itself
 * as the listener for the pause and stop long-press buttons.
 */
public abstract class StartSportFragment<T extends StartSportPresenter> extends BaseImmersiveFragment<T>
        implements StartSportContract.IStartSportView, LongPressButton.OnLongPressButtonListener {

    /**
     * The map_ TextViews and the live TextViews receive the same values, so the map overlay and
     * the main view always show matching numbers.
     */
    @BindView(R.id.tv_start_sport_count_down) TextView tv_start_sport_count_down;
    @BindView(R.id.view_start_sport) View view_start_sport;
    @BindView(R.id.rl_start_sport_head) RelativeLayout rl_start_sport_head;
    @BindView(R.id.tv_start_sport_gps) TextView tv_start_sport_gps;
    @BindView(R.id.tv_start_sport_type) TextView tv_start_sport_type;
    @BindView(R.id.iv_start_sport_map) ImageView iv_start_sport_map;
    @BindView(R.id.tv_start_sport_km) TextView tv_start_sport_km;
    @BindView(R.id.tv_start_sport_distance_unit) TextView tv_start_sport_distance_unit;
    @BindView(R.id.tv_start_sport_duration) TextView tv_start_sport_duration;
    @BindView(R.id.tv_start_sport_speed) TextView tv_start_sport_speed;
    @BindView(R.id.tv_start_sport_heart_rate) TextView tv_start_sport_heart_rate;
    @BindView(R.id.linear_start_sport_pause) LinearLayout linear_start_sport_pause;
    @BindView(R.id.view_start_sport_pause) LongPressButton view_start_sport_pause;
    @BindView(R.id.linear_start_sport_continue) LinearLayout linear_start_sport_continue;
    @BindView(R.id.view_start_sport_stop) LongPressButton view_start_sport_stop;
    @BindView(R.id.view_start_sport_map) View view_start_sport_map;
    @BindView(R.id.mv_start_sport_google) MapView mv_start_sport_google;
    @BindView(R.id.fl_start_sporting) FrameLayout fl_start_sporting;
    @BindView(R.id.tv_start_sport_map_km) TextView tv_start_sport_map_km;
    @BindView(R.id.tv_start_sport_map_distance_unit) TextView tv_start_sport_map_distance_unit;
    @BindView(R.id.tv_start_sport_map_duration) TextView tv_start_sport_map_duration;
    @BindView(R.id.tv_start_sport_map_speed) TextView tv_start_sport_map_speed;
    @BindView(R.id.tv_start_sport_map_heart_rate) TextView tv_start_sport_map_heart_rate;
    @BindView(R.id.linear_start_sport_end) LinearLayout linear_start_sport_end;
    @BindView(R.id.tv_start_sport_start_time) TextView tv_start_sport_start_time;
    @BindView(R.id.tv_start_sport_end_distance) TextView tv_start_sport_end_distance;
    @BindView(R.id.tv_start_sport_end_distance_unit) TextView tv_start_sport_end_distance_unit;
    @BindView(R.id.tv_start_sport_end_step_number) TextView tv_start_sport_end_step_number;
    @BindView(R.id.tv_start_sport_end_speed) TextView tv_start_sport_end_speed;
    @BindView(R.id.tv_start_sport_end_duration) TextView tv_start_sport_end_duration;
    @BindView(R.id.tv_start_sport_end_kcal) TextView tv_start_sport_end_kcal;

    /**
     * Set in initUI by casting getActivity(), so it is null before that. A ClassCastException
     * follows if the fragment is hosted by any other activity type.
     */
    SportActivity sportActivity;
    int sportType;//运动类型
    boolean isGPSSportData;//是否是GPS相关运动数据

    @Override
    @NonNull
    public String getFragmentName() {
        // Uses the runtime class, so each subclass reports its own simple name.
        return this.getClass().getSimpleName();
    }

    /**
     * Reads the type before the view is built so that initData can use it. Without a "sport_type"
     * argument, sportType stays 0, which is not a GPS type. Only types 2, 5, 7 and 15 count as GPS
     * sports.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if(bundle != null){
            sportType = bundle.getInt("sport_type");
        }
        isGPSSportData = sportType == 2 ||
                sportType == 5 ||
                sportType == 7 ||
                sportType == 15;
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater,
                              @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_start_run, container, false);
    }

    @Override
    protected void initUI() {
        sportActivity = (SportActivity) getActivity();

        setToolbarVisibility(false);

        // Passes the header layout to the toolbar only while the activity is alive. Later calls
        // from closeMap, showPauseSport and the close button use the no-argument initToolbar.
        if(sportActivity != null && !sportActivity.isFinishing()){
            sportActivity.initToolbar(rl_start_sport_head);
        }

        //长按按钮监听
        view_start_sport_pause.setOnLongPressButtonListener(this);
        view_start_sport_stop.setOnLongPressButtonListener(this);
    }

    @Override
    protected void initData() {
        String[] sportTypeNames = getResources().getStringArray(R.array.SportType);
        // The string array is indexed from 0 while types start at 1, so type 3 shows the third
        // name.
        tv_start_sport_type.setText(sportTypeNames[sportType - 1]);

        //开始倒计时
        getPresenter().startCountDownTime();

        // The countdown starts before the map is set up. For non-GPS sports the map button is
        // hidden, so checkGPS cannot be reached from a tap.
        if(isGPSSportData){
            initMap();
        }else{
            //不是需要记录GPS相关的运动
            tv_start_sport_gps.setVisibility(View.GONE);
            iv_start_sport_map.setVisibility(View.GONE);
        }

        String distanceUnit;
        // A unit of 0 selects kilometres and any other value selects miles. The same label goes to
        // the live, map and summary views.
        if(getPresenter().getDistanceUnit() == 0){
            //公制
            distanceUnit = getString(R.string.unit_km);
        }else{
            //英制
            distanceUnit = getString(R.string.mile);
        }
        tv_start_sport_distance_unit.setText(distanceUnit);
        tv_start_sport_map_distance_unit.setText(distanceUnit);
        tv_start_sport_end_distance_unit.setText(distanceUnit);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取是否常亮
        int isBright = PrefUtil.getIntValue(getContext(), "SCREEN_LIGHT", 0);
        // The keep-screen-on flag is added only when the stored SCREEN_LIGHT value is exactly 1. A
        // missing value defaults to 0.
        if(1 == isBright){
            sportActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Runs on every resume. onDestroyView sets it back to false.
        ActivityManager.getInstance().setSporting(true);
    }

    @Override
    public void showGpsAccuracyStatus(int status) {
        // Status -1, 0 and 1 select the ic_gps_one, ic_gps_two and ic_gps_three drawables. Any
        // other value leaves the current icon unchanged.
        int resId = 0;

        if(status == -1){
            //差
            resId = R.mipmap.ic_gps_one;
        }else if(status == 0){
            //中等
            resId = R.mipmap.ic_gps_two;
        }else if(status == 1){
            //好
            resId = R.mipmap.ic_gps_three;
        }

        if(resId != 0){
            Drawable drawable = getResources().getDrawable(resId);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The icon is placed in the bottom compound slot, below the GPS text.
            tv_start_sport_gps.setCompoundDrawables(null, null, null, drawable);
        }
    }

    @Override
    public void showCountDownTime(int countDownTime) {
        // Positive values are shown as digits and 0 is shown as "GO". -1 hides the countdown and
        // reveals the workout view.
        if(countDownTime == -1){
            //倒计时数字结束
            tv_start_sport_count_down.setVisibility(View.GONE);
            view_start_sport.setVisibility(View.VISIBLE);
        }else if(countDownTime == 0){
            tv_start_sport_count_down.setText("GO");
        }else{
            tv_start_sport_count_down.setText(String.valueOf(countDownTime));
        }
    }

    @Override
    public void showSportTiming(int seconds) {
        // Builds HH:MM:SS with zero padding. For 3725 seconds: hour is 1 with 125 seconds left,
        // minutes is 2 with 5 left, giving "01:02:05". Hours of 100 or more print all their
        // digits, so 360000 seconds gives "100:00:00".
        StringBuilder value = new StringBuilder();

        int hour = seconds / 3600;
        if(hour < 10){
            value.append("0");
        }
        value.append(hour).append(":");
        seconds -= hour * 3600;

        int minutes = seconds / 60;
        if(minutes < 10){
            value.append("0");
        }
        value.append(minutes).append(":");
        seconds -= minutes * 60;

        if(seconds < 10){
            value.append("0");
        }
        value.append(seconds);

        tv_start_sport_duration.setText(value.toString());
        // The same string is written to the map overlay so both displays stay in step.
        tv_start_sport_map_duration.setText(value.toString());
    }

    @Override
    public void showSportData(String distance, String pace) {
        // Distance and pace arrive already formatted and are copied unchanged to the live and map
        // views.
        tv_start_sport_km.setText(distance);
        tv_start_sport_speed.setText(pace);

        tv_start_sport_map_km.setText(distance);
        tv_start_sport_map_speed.setText(pace);
    }

    @OnClick({R.id.iv_start_sport_close, R.id.iv_start_sport_continue,
            R.id.iv_start_sport_map, R.id.bt_start_sport_complete})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_start_sport_close:
                //关闭地图
                sportActivity.initToolbar();
                view_start_sport_map.setVisibility(View.GONE);
                break;
            case R.id.iv_start_sport_continue:
                //继续运动
                getPresenter().continueMotion();
                showContinueMotion();
                break;
            case R.id.iv_start_sport_map:
                //地图
                if(checkGPS()){
                    sportActivity.setStatusBarColor(true);
                    view_start_sport_map.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bt_start_sport_complete:
                // Complete leaves the screen the same way as the back key, as finishPage does.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLongPressEnd(View v) {
        // Runs when a long press completes. Pause informs the presenter and then swaps the
        // buttons. Stop only informs the presenter and changes no view here.
        switch (v.getId()){
            case R.id.view_start_sport_pause:
                //暂停运动
                getPresenter().pauseMotion();
                showPauseSport();
                break;
            case R.id.view_start_sport_stop:
                //结束运动
                getPresenter().stopMotion();
                break;
            default:
                break;
        }
    }

    @Override
    public void showRealHeartRate(int realHeartRate) {
        // The same value is written to both the live and the map heart-rate views.
        tv_start_sport_heart_rate.setText(String.valueOf(realHeartRate));
        tv_start_sport_map_heart_rate.setText(String.valueOf(realHeartRate));
    }

    @Override
    public void showPauseSport() {
        // Pausing closes an open map and resets the toolbar, then replaces the pause row with the
        // continue row. showContinueMotion swaps the rows back.
        if(view_start_sport_map.getVisibility() == View.VISIBLE){
            sportActivity.initToolbar();
            view_start_sport_map.setVisibility(View.GONE);
        }
        linear_start_sport_pause.setVisibility(View.GONE);
        linear_start_sport_continue.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContinueMotion() {
        linear_start_sport_pause.setVisibility(View.VISIBLE);
        linear_start_sport_continue.setVisibility(View.GONE);
    }

    @Override
    public void showSportEnd(String endTime, double distanceData,
                             int stepNum, String avgPace, String sportDuration,
                             int calorie) {
        // The map container is forced visible and the in-workout frame hidden, so the summary
        // panel and the map are shown together before control passes to the subclass's
        // showSportEndLocus.
        if(view_start_sport_map.getVisibility() == View.GONE){
            view_start_sport_map.setVisibility(View.VISIBLE);
        }
        fl_start_sporting.setVisibility(View.GONE);
        linear_start_sport_end.setVisibility(View.VISIBLE);
        //显示详情
        tv_start_sport_start_time.setText(endTime);
        // distanceData is multiplied by 1000 before ProtocolUtils.getDistance formats it for the
        // current distance unit.
        String distance = ProtocolUtils.getDistance(distanceData * 1000,
                getPresenter().getDistanceUnit());
        tv_start_sport_end_distance.setText(distance);
        tv_start_sport_end_step_number.setText(String.valueOf(stepNum));
        tv_start_sport_end_speed.setText(avgPace);
        tv_start_sport_end_duration.setText(sportDuration);
        // Integer division truncates, so a calorie value of 2500 shows as "2".
        tv_start_sport_end_kcal.setText(String.valueOf(calorie / 1000));//需要除去千分比

        showSportEndLocus();
    }

    @Override
    public void closeMap() {
        // Same steps as the close button in onClick.
        sportActivity.initToolbar();
        view_start_sport_map.setVisibility(View.GONE);
    }

    @Override
    public void finishPage() {
        // Ends the screen the same way as the complete button.
        onBackPressed();
    }

    /**
     * Called from initData, and only for GPS sports.
     */
    protected abstract void initMap();

    /**
     * Called last in showSportEnd, after every summary field has been filled.
     */
    protected abstract void showSportEndLocus();

    /**
     * 检查gps状态
     */
    private boolean checkGPS(){
        // Checks run in order and stop at the first gap: location permissions, then activity
        // recognition on Android Q and later, then whether GPS is switched on. Each failing step
        // starts its request and returns false. A granted permission, or a return from settings,
        // runs the chain again until it returns true.
        if(!isRegisterGPSPermissions()){
            // 请求权限
            PermissionsUtil.requestPermissions(this, onGPSRequestListener,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            return false;
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !PermissionsUtil.isPermissions(this, Manifest.permission.ACTIVITY_RECOGNITION)){
            //获取活动识别权限
            PermissionsUtil.requestPermissions(this, onGPSRequestListener, Manifest.permission.ACTIVITY_RECOGNITION);
            return false;
        }else if(!Utils.isOpenGPS(sportActivity)){
            openGPS();
            return false;
        }else{
            return true;
        }
    }

    /**
     * True only when both coarse and fine location are granted.
     */
    private boolean isRegisterGPSPermissions(){
        return PermissionsUtil.isPermissions(this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * gps 请求权限监听
     */
    private PermissionsUtil.OnRequestListener onGPSRequestListener = new PermissionsUtil.OnRequestListener(){

        @Override
        public void onGranted() {
            // Re-runs the whole chain so the next missing permission or the GPS switch is handled.
            // The result is dropped, so the map is not opened from here.
            checkGPS();
        }

        @Override
        public void onRefuse() {

        }

        @Override
        public void onNoLongerAsk() {
            // When the user has blocked further prompts, a hint dialog with the GPS permission
            // text is shown instead.
            String message = getString(R.string.permissions_gps);
            BaseDialog.showPermissionsHintDialog(sportActivity, message);
        }
    };

    private void openGPS(){
        // The dialog has an empty title. Its confirm button opens the system location settings,
        // and cancel has no action.
        String title = "";
        String msg = getString(R.string.dialog_search_device_open_gps_message);
        BaseDialog.secondLevelConfirmDialog(sportActivity, title, msg,
                R.string.open_immediately, R.string.cancel,
                (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 2 routes the return from settings to onActivityResult, which
                    // runs checkGPS again.
                    startActivityForResult(intent, 2);//此为设置完成后返回到获取界面
                }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 2 and 3 both run checkGPS again. The result code is ignored because the check
        // reads the current permission and GPS state itself.
        switch (requestCode) {
            case 2:
                checkGPS();
                break;
            case 3:
                checkGPS();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ties the sporting flag and the presenter's lifetime to the view, not to the fragment. A
        // view recreated on the same fragment sets the flag again in onResume.
        ActivityManager.getInstance().setSporting(false);

        getPresenter().close();
    }
}
