/*
 * Provides a base activity that draws its content behind a transparent status bar and manages a
 * shared toolbar. The toolbar has a title, a left icon, and a right slot that shows either an icon
 * or text. initUI resets both buttons and then pushes the toolbar below the status bar; subclasses
 * customise it afterwards with the setters. Toolbar clicks arrive through onClickToolbar, whose
 * left and right handlers by default pass them on to the visible fragment. API results also end
 * here: failure code 501 attempts a silent re-login with the stored password, and 502 tears down
 * the session and restarts at the splash screen.
 */
package com.braviza.haifit.ui.base.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.api.BaseApi;
import com.braviza.haifit.ble.AudioBluetoothManager;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.entity.user.AccessInfo;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.module.account.SplashActivity;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.utils.FragmentUtil;
import com.braviza.haifit.utils.JsonUtils;
import com.braviza.haifit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 沉浸式状态栏
 *
 */
@SuppressWarnings("ALL")
public abstract class BaseImmersiveActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * These toolbar views are filled in by BaseImmersiveActivity_ViewBinding and set back to null
     * by its unbind, so they can be used only while the binding is live.
     */
    @BindView(R.id.toolbar_base)
    protected Toolbar toolbar;
    @BindView(R.id.tv_toolbar_title)
    protected TextView tv_toolbar_title; // 标题

    @BindView(R.id.fl_toolbar_left)
    protected FrameLayout fl_toolbar_left; // 左边按钮
    @BindView(R.id.iv_toolbar_left)
    protected ImageView iv_toolbar_left;

    @BindView(R.id.fl_toolbar_right)
    protected FrameLayout fl_toolbar_right; //右边按钮
    @BindView(R.id.iv_toolbar_right)
    protected ImageView iv_toolbar_right;
    @BindView(R.id.tv_toolbar_right)
    protected TextView tv_toolbar_right;

    // 盛放Fragment的Id
    private int fragmentId;
    public int getFragmentId() {
        return fragmentId;
    }
    /**
     * The id is only stored for subclasses; no method in this class reads it.
     */
    public void setFragmentId(@IdRes int fragmentId) {
        this.fragmentId = fragmentId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Because setToolbarRightText runs after setToolbarRightIcon, the right slot ends up showing
     * an empty, unclickable text view with the icon view gone.
     */
    @Override
    protected void initUI() {

        // 默认没有左按钮图标
        setToolbarLeftIcon(0);
        // 默认没有右按钮图标
        setToolbarRightIcon(0);
        // 默认没有右按钮文本
        setToolbarRightText("", 0, false);

        // 隐藏状态栏及背景
        initToolbar();

        // 设置状态栏字体颜色为白色
        setStatusBarColor(true);
    }

    /**
     * From API 21 on, content is laid out under the status bar, the bar is made transparent, and
     * the toolbar gets a top margin equal to the status bar height so it sits just below it; on
     * older versions nothing changes.
     */
    public void initToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            Utils.setMargins(toolbar, 0, Utils.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Applies the same steps to a caller-supplied view, for layouts whose top bar is not
     * toolbar_base.
     */
    public void initToolbar(View toolbar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            Utils.setMargins(toolbar, 0, Utils.getStatusBarHeight(this), 0, 0);
        }
    }

    public void setToolbarTitle(String title) {
        tv_toolbar_title.setText(title);
    }

    /**
     * An id of 0 is ignored and the title keeps its current text, whereas the String overload sets
     * whatever it is given.
     */
    public void setToolbarTitle(@StringRes int title) {
        if(title!=0) {
            tv_toolbar_title.setText(title);
        }
    }

    /**
     * A value of 0 is skipped, so fully transparent (0x00000000) cannot be set through this
     * method.
     */
    public void setToolbarTitleColor(@ColorInt int color) {
        if(color!=0) {
            tv_toolbar_title.setTextColor(color);
        }
    }

    /**
     * size is a dimension resource id, not a pixel count; getDimension converts it to pixels for
     * the screen density, and COMPLEX_UNIT_PX stops setTextSize from scaling it again, e.g. a 16dp
     * resource at density 2.0 gives 32px.
     */
    public void setToolbarTitleSize(int size) {
        tv_toolbar_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(size));
    }

    /**
     * With 0, both the frame and the icon become unclickable, and setImageResource(0) leaves the
     * image view empty.
     */
    public void setToolbarLeftIcon(@DrawableRes int leftIcon) {
        if(leftIcon == 0) { // 默认不显示
            iv_toolbar_left.setClickable(false);
            fl_toolbar_left.setClickable(false);
        }else{
            iv_toolbar_left.setClickable(true);
            fl_toolbar_left.setClickable(true);
        }
        iv_toolbar_left.setImageResource(leftIcon);
    }

    /**
     * The icon and the text view share one right frame; this method and the text setters switch
     * which one is visible, so the last setter called decides what the slot shows.
     */
    public void setToolbarRightIcon(@DrawableRes int rightIcon) {
        // 显示右边图标
        tv_toolbar_right.setVisibility(View.GONE);
        iv_toolbar_right.setVisibility(View.VISIBLE);

        if(rightIcon == 0) { // 默认不显示
            iv_toolbar_right.setClickable(false);
            fl_toolbar_right.setClickable(false);
        }else{
            iv_toolbar_right.setClickable(true);
            fl_toolbar_right.setClickable(true);
        }
        iv_toolbar_right.setImageResource(rightIcon);
    }

    /**
     * Colour and clickability are applied only for a nonzero id; with 0 the text is cleared, both
     * views become unclickable and color is ignored.
     */
    public void setToolbarRightText(@StringRes int rightStringId, @ColorInt int color, boolean clickable) {

        // 显示右边文本
        tv_toolbar_right.setVisibility(View.VISIBLE);
        iv_toolbar_right.setVisibility(View.GONE);

        if(rightStringId == 0) { // 默认不显示
            tv_toolbar_right.setText("");
            tv_toolbar_right.setClickable(false);
            fl_toolbar_right.setClickable(false);
        }else{
            tv_toolbar_right.setText(rightStringId);
            tv_toolbar_right.setTextColor(color);
            tv_toolbar_right.setClickable(clickable);
            fl_toolbar_right.setClickable(clickable);
        }
    }

    /**
     * An empty or null string is treated like id 0: the text is cleared, color is ignored and the
     * views become unclickable.
     */
    public void setToolbarRightText(@NonNull String rightString, @ColorInt int color, boolean clickable) {

        // 显示右边文本
        tv_toolbar_right.setVisibility(View.VISIBLE);
        iv_toolbar_right.setVisibility(View.GONE);

        if(TextUtils.isEmpty(rightString)) { // 默认不显示
            tv_toolbar_right.setText("");
            tv_toolbar_right.setClickable(false);
            fl_toolbar_right.setClickable(false);
        }else{
            tv_toolbar_right.setText(rightString);
            tv_toolbar_right.setTextColor(color);
            tv_toolbar_right.setClickable(clickable);
            fl_toolbar_right.setClickable(clickable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A frame and the views inside it are all routed here, so tapping either the frame or its
     * child reaches the same side's handler.
     */
    @OnClick({R.id.fl_toolbar_left, R.id.iv_toolbar_left,
              R.id.fl_toolbar_right, R.id.iv_toolbar_right, R.id.tv_toolbar_right,})
    public void onClickToolbar(View view){
        switch (view.getId()){
            case R.id.fl_toolbar_left:
            case R.id.iv_toolbar_left:
                onClickToolbarLeft(view);
                break;
            case R.id.fl_toolbar_right:
            case R.id.iv_toolbar_right:
            case R.id.tv_toolbar_right:
                onClickToolbarRight(view);
                break;
        }
    }

    /**
     * By default the click goes to the fragment FragmentUtil reports as visible and is dropped
     * when there is none; subclasses override this to handle it in the activity itself.
     */
    protected void onClickToolbarLeft(View view) {
        BaseImmersiveFragment fragment = (BaseImmersiveFragment) FragmentUtil.getVisibleFragment(this);
        if(fragment!=null){
            fragment.onClickToolbarLeft(view);
        }
    }

    protected void onClickToolbarRight(View view) {
        BaseImmersiveFragment fragment = (BaseImmersiveFragment) FragmentUtil.getVisibleFragment(this);
        if(fragment!=null){
            fragment.onClickToolbarRight(view);
        }
    }

    @Override
    public void onApiRequestSuccess() {
        dismissLoading();
    }

    @Override
    public void onApiRequestFail(int code, boolean isShowError) {
        // Loading is hidden before any branch, so it also disappears on the relogin and logout
        // paths.
        dismissLoading();

        if(code == 501){ // Token过期，尝试用本地密码登录重新获取平台Token
            login();
        }else if(code == 502){
            readyGoLogin();
        }else if(isShowError){
            String error = Utils.getErrorValue(this,code);
            if(error==null)
                error = getString(R.string.request_fail);
            HaiFitApplication.getAppInstance().getToastHelper().showShortToast(error);
        }
    }

    /**
     * Sends the stored account and password as a JSON body; without a stored password there is
     * nothing to retry with, so it falls back to a full logout.
     */
    private void login(){
        String password = UserManager.getInstance().getPassword();
        if (!TextUtils.isEmpty(password)) {
            Map<String, Object> bodyParams = new HashMap<>();
            bodyParams.put("account", UserManager.getInstance().getAccount());
            bodyParams.put("password", password);
            String body = JsonUtils.mapToJson(bodyParams);
            BaseApi baseApi = HaiFitApplication.getAppInstance().getRetrofit().create(BaseApi.class);
            // The request runs on a new thread and the result is handled on the main thread. Only
            // success (code 0) stores the new token, a failed request keeps the old one, and the
            // request that failed is not repeated here.
            baseApi.login(RequestBody.create(MediaType.parse("application/json"), body)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(content -> {
                if (content.getCode() == 0) {
                    AccessInfo accessInfo = content.getData();
                    UserManager.getInstance().setAccessToken(accessInfo.getToken());
                }
            }, throwable -> {
            });
        }else{
            readyGoLogin();
        }
    }

    /**
     * The device and headset addresses are read before unbindDevice clears the local device data,
     * so the disconnect and unbond calls still get them.
     */
    public void readyGoLogin(){

        // 断开远程设备的连接
        String deviceMac = DeviceManager.getInstance().getDeviceMac();
        BleManager.getInstance().disconnect(deviceMac);

        // 清除本地用户信息
        UserManager.getInstance().logout();

        // 断开并取消绑定耳机的连接
        String audioMac = DeviceManager.getInstance().getAudioMac();
        AudioBluetoothManager.getInstance().unBondDevice(audioMac);

        // 清除本地临时设备数据信息
        DeviceManager.getInstance().unbindDevice();

        // 跳转到登录主界面
        Intent intent = new Intent(HaiFitApplication.getAppInstance(), SplashActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", true);
        intent.putExtras(bundle);
        // The activity is started from the application context, which needs NEW_TASK; CLEAR_TASK
        // removes the existing activities so Back cannot return to a logged-out screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        HaiFitApplication.getAppInstance().startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
