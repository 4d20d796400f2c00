/*
 * Stores one device's message reminder settings as a greenDAO entity keyed by deviceId. It holds
 * three reminder ints for calls, SMS and app messages, plus one int with the per-app switches. The
 * no-arg constructor leaves every value at 0.
 */
package com.braviza.haifit.entity.device;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 消息提醒设置(每个设备一条)
 */
@Entity
public class MessageNotice {
    /**
     * The primary key is the device id, so there is at most one row per device and the caller sets
     * it.
     */
    @Id
    private long deviceId;
    private int callRemind;
    private int smsRemind;
    private int messageRemind;
    /**
     * 各应用开关, 见 {@link MessageSwitch}
     */
    private int messageSwitch;

    /**
     * Argument order matches field order, and all four reminder values are ints, so swapped
     * arguments still compile.
     */
    public MessageNotice(long deviceId, int callRemind, int smsRemind, int messageRemind,
                         int messageSwitch) {
        this.deviceId = deviceId;
        this.callRemind = callRemind;
        this.smsRemind = smsRemind;
        this.messageRemind = messageRemind;
        this.messageSwitch = messageSwitch;
    }

    public MessageNotice() {
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getCallRemind() {
        return callRemind;
    }

    public void setCallRemind(int callRemind) {
        this.callRemind = callRemind;
    }

    public int getSmsRemind() {
        return smsRemind;
    }

    public void setSmsRemind(int smsRemind) {
        this.smsRemind = smsRemind;
    }

    public int getMessageRemind() {
        return messageRemind;
    }

    public void setMessageRemind(int messageRemind) {
        this.messageRemind = messageRemind;
    }

    public int getMessageSwitch() {
        return messageSwitch;
    }

    public void setMessageSwitch(int messageSwitch) {
        this.messageSwitch = messageSwitch;
    }
}
