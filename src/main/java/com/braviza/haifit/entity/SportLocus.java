/*
 * Plain mutable holder for one latitude and longitude pair of a track.
 */
package com.braviza.haifit.entity;

/**
 * 运动轨迹点, 轨迹文件为它的JSON数组
 */
public class SportLocus {
    public double latitude;
    public double longitude;
}
