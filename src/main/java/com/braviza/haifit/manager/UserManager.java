/*
 * Singleton that stores the logged-in user's session and account values through PrefUtil under
 * fixed keys, using the Context given to init. It follows the same pattern as DeviceManager: no
 * values are cached, and every accessor goes through getContext, which throws until init has run
 * or after the Context is collected. logout clears only the stored password and access token and
 * leaves the other values in place.
 */
package com.braviza.haifit.manager;

import android.content.Context;

import com.braviza.haifit.utils.PrefUtil;

import java.lang.ref.WeakReference;

/**
 * 存储login类(数据的读取存取)
 */
public class UserManager {

    /**
     * A weak reference, so this singleton does not keep the Context alive.
     */
    private WeakReference<Context> mContext;

    /**
     * The private constructor leaves getInstance as the only way to obtain the instance.
     */
    private UserManager() {
    }

    private static class LazyHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    public static UserManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public Context getContext() {
        if (mContext == null || mContext.get() == null) {
            throw new NullPointerException("context is null");
        }
        return mContext.get();
    }

    public void init(Context context) {
        this.mContext = new WeakReference<>(context);
    }


    /**
     * 数据区域------------------------------------------------------------------------------------------------------------------
     */
    public String getAccessToken() {
        return PrefUtil.getStringValue(getContext(), "PREF_KEY_ACCESS_TOKEN", "");
    }

    public void setAccessToken(String accessToken) {
        PrefUtil.setStringValue(getContext(), "PREF_KEY_ACCESS_TOKEN", accessToken);
    }

    public String getRefreshToken() {
        return PrefUtil.getStringValue(getContext(), "PREF_KEY_REFRESH_TOKEN", "");
    }

    public void setRefreshToken(String refreshToken) {
        PrefUtil.setStringValue(getContext(), "PREF_KEY_REFRESH_TOKEN", refreshToken);
    }

    public long getOverTime() {
        return PrefUtil.getLongValue(getContext(), "PREF_KEY_OVER_TIME", 0L);
    }

    public void setOverTime(long overTime) {
        PrefUtil.setLongValue(getContext(), "PREF_KEY_OVER_TIME", overTime);
    }

    public long getUserId() {
        return PrefUtil.getLongValue(getContext(), "PREF_KEY_USER_ID", 0L);
    }

    public void setUserId(long userId) {
        PrefUtil.setLongValue(getContext(), "PREF_KEY_USER_ID", userId);
    }

    public String getAccount() {
        // The account is stored under the key named PREF_KEY_PHONE whatever kind of account string
        // is passed. Changing the key would make previously saved accounts read back as empty.
        return PrefUtil.getStringValue(getContext(), "PREF_KEY_PHONE", "");
    }

    public void setAccount(String account) {
        PrefUtil.setStringValue(getContext(), "PREF_KEY_PHONE", account);
    }

    public String getPassword() {
        return PrefUtil.getStringValue(getContext(), "PREF_KEY_PASSWORD", "");
    }

    public void setPassword(String password) {
        PrefUtil.setStringValue(getContext(), "PREF_KEY_PASSWORD", password);
    }

    public boolean getIsGuide() {
        // Defaults to true rather than false, so a fresh install reads true until
        // setIsGuide(false) is stored.
        return PrefUtil.getBooleanValue(getContext(), "PREF_KEY_IS_GUIDE", true);
    }

    public void setIsGuide(boolean isGuide) {
        PrefUtil.setBooleanValue(getContext(), "PREF_KEY_IS_GUIDE", isGuide);
    }

    public boolean getIsFirst() {
        // Also defaults to true when nothing has been stored yet.
        return PrefUtil.getBooleanValue(getContext(), "PREF_KEY_IS_FIRST", true);
    }

    public void setIsFirst(boolean isFirst) {
        PrefUtil.setBooleanValue(getContext(), "PREF_KEY_IS_FIRST", isFirst);
    }

    public String getAppVersion() {
        return PrefUtil.getStringValue(getContext(), "PREF_KEY_APP_VERSION", "");
    }

    public void setAppVersion(String appVersion) {
        PrefUtil.setStringValue(getContext(), "PREF_KEY_APP_VERSION", appVersion);
    }

    /**
     * 注销,清除密码和令牌
     */
    public void logout() {
        // Writes empty strings under the same keys the setters use rather than removing them.
        // Refresh token, user id, account, over time and the guide and first-run flags are left
        // untouched.
        PrefUtil.setStringValue(getContext(), "PREF_KEY_PASSWORD", "");
        PrefUtil.setStringValue(getContext(), "PREF_KEY_ACCESS_TOKEN", "");
    }
}
