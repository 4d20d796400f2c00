/*
 * Event carrying the watch's answer to one command: the command's data type, which matches the
 * command id the app sent, and a success flag.
 */
package com.braviza.haifit.eventbus;

/**
 * 手表对命令的应答
 */
public class DeviceAnswerEvent {

    /**
     * 命令类型
     */
    private int dataType;
    /**
     * true 成功
     */
    private boolean state;

    public DeviceAnswerEvent(int dataType, boolean state) {
        this.dataType = dataType;
        this.state = state;
    }

    public int getDataType() {
        return dataType;
    }

    public boolean isState() {
        return state;
    }
}
