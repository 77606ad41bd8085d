/*
 * Immutable latitude and longitude pair; the constructor takes latitude first, which matches what
 * RxLocationUtils returns.
 */
package cn.fennevel.schedule.utils;

/**
 * WGS-84 坐标
 */
public class Gps {
    private double wgLat;
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
