package com.braviza.haifit.eventbus;

/**
 * 手表闹钟已存入数据库
 */
public class AlarmInfoEvent {
}
