package com.braviza.haifit.eventbus;

/**
 * 手表设置已存入数据库
 */
public class DeviceSettingEvent {
}
