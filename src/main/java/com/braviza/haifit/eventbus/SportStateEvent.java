package com.braviza.haifit.eventbus;

/**
 * 手表控制运动状态
 */
public class SportStateEvent {

    /**
     * 0 退出, 2 暂停, 3 继续, 4 结束, 5 保持
     */
    private int sportState;

    public SportStateEvent(int sportState) {
        this.sportState = sportState;
    }

    public int getSportState() {
        return sportState;
    }
}
