package com.lanletia.duida.baidu.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图上可以聚合显示的点
 */
public interface ClusterItem {

    /**
     * @return 点的位置
     */
    LatLng getPosition();

    /**
     * @return 点的图标
     */
    BitmapDescriptor getBitmapDescriptor();
}
