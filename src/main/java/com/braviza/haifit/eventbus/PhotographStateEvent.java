/*
 * Event carrying a remote-camera state code from the watch, fixed at construction.
 */
package com.braviza.haifit.eventbus;

/**
 * 遥控拍照状态
 */
public class PhotographStateEvent {

    /**
     * 1 拍照, 其他 退出
     */
    private int state;

    public PhotographStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
