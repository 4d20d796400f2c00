/*
 * Event pairing a sensor type with the new switch state of its measurement; both are integers
 * fixed when the event is built.
 */
package com.braviza.haifit.eventbus;

/**
 * 测量开关状态
 */
public class SensorDataControlEvent {

    /**
     * 传感器类型, 0 全部
     */
    private int sensorType;
    private int switchState;

    public SensorDataControlEvent(int sensorType, int switchState) {
        this.sensorType = sensorType;
        this.switchState = switchState;
    }

    public int getSensorType() {
        return sensorType;
    }

    public int getSwitchState() {
        return switchState;
    }
}
