/*
 * Event carrying one live heart-rate reading taken during a workout, wrapped as the shared
 * HeartRateInfo entity.
 */
package com.braviza.haifit.eventbus;

import com.braviza.haifit.entity.health.heart.HeartRateInfo;

/**
 * 运动中的实时心率
 */
public class SportHeartRateEvent {

    private HeartRateInfo heartRate;

    public SportHeartRateEvent(HeartRateInfo heartRate) {
        this.heartRate = heartRate;
    }

    public HeartRateInfo getHeartRate() {
        return heartRate;
    }
}
