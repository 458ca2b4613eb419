/*
 * Describes one map app found on the device and exposes it through ShowPopupWindowImp, whose getId
 * and getName return mapId and mapName for the choice popup.
 */
package com.lanletia.duida.model;

import com.lanletia.duida.imp.ShowPopupWindowImp;

/**
 * 本机可用的地图软件，在选择导航软件的弹窗中显示
 */
public class WjhCanUseMapModel implements ShowPopupWindowImp {
    /**
     * 0百度地图 1谷歌地图 2高德地图 3腾讯地图
     */
    private String mapId;
    private String mapName;

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    @Override
    public String getName() {
        return mapName;
    }

    @Override
    public String getId() {
        return mapId;
    }
}
