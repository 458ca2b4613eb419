/*
 * Serializable result of picking a place: a name plus latitude and longitude as strings, so it can
 * travel inside a Bundle.
 */
package com.lanletia.duida.baidumap.model;

import java.io.Serializable;

/**
 * 地图选点结果：地点名称与经纬度
 */
public class MapPosiInfoModel implements Serializable {
    /**
     * Stays null when the picked place had no location, as does lo.
     */
    private String la;
    private String lo;
    private String name;

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
