/*
 * Bundles the local data a home-page request needs: city id and name, latitude, longitude and user
 * id, all Strings that stay null until set.
 */
package com.lanletia.duida.model.student;

/**
 * 首页请求用到的本地信息：经纬度、城市、用户id
 */
public class StudentMainInfoModel {
    /**
     * Unlike the other models, these fields use camelCase names, so the accessors are getCityId,
     * getLat and so on.
     */
    private String cityId;
    private String cityName;
    private String lat;
    private String lng;
    private String userId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
