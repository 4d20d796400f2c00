package com.braviza.haifit.ui.module.main.device.otherset.musiccontrol;

import android.text.TextUtils;

import com.braviza.haifit.manager.DeviceManager;

/**
 * The music player chosen on the music control page. Its notifications are not forwarded as
 * messages: the song title is read from its media session instead.
 */
public class MusicControl {

    public static boolean isNoSupportRemoteController(String packageName) {
        String musicDefault = DeviceManager.getInstance().getMusicDefault();
        return !TextUtils.isEmpty(musicDefault) && musicDefault.equals(packageName);
    }
}
