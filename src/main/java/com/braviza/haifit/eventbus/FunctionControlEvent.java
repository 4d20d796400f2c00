/*
 * Immutable event that carries one int function-control value, set in the constructor and only
 * readable afterwards.
 */
package com.braviza.haifit.eventbus;

/**
 * 功能控制事件
 */
public class FunctionControlEvent {

    private int functionControl;

    public FunctionControlEvent(int functionControl) {
        this.functionControl = functionControl;
    }

    public int getFunctionControl() {
        return functionControl;
    }
}
