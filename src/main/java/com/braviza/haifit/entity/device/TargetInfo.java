/*
 * Stores a user's daily step goal as a greenDAO entity keyed by userId. The 10000 default applies
 * only through the no-arg constructor; the full constructor takes whatever count is passed, with
 * no range check.
 */
package com.braviza.haifit.entity.device;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 目标步数(每个用户一条)
 */
@Entity
public class TargetInfo {
    @Id
    private long userId;
    private int stepNumber = 10000;

    public TargetInfo(long userId, int stepNumber) {
        this.userId = userId;
        this.stepNumber = stepNumber;
    }

    public TargetInfo() {
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }
}
