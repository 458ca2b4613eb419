/*
 * Wraps an organization search result as a map clustering item whose marker icon comes from a
 * stored drawable resource id. The model and the id are set separately; getBitmapDescriptor reads
 * the id when called, so set it before the item is drawn.
 */
package com.lanletia.duida.model.map;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.lanletia.duida.baidu.clusterutil.clustering.ClusterItem;
import com.lanletia.duida.model.student.SearchOrganizationModel;

public class ClusterBaiduItem implements ClusterItem{

    /**
     * Search result this item stands for; it is held and returned here but not read by the
     * interface methods.
     */
    private SearchOrganizationModel mLBAModel;
    /**
     * Android drawable resource id for the marker icon; it stays 0 until setDefauId is called.
     */
    private int defauId=0;

    public SearchOrganizationModel getmLBAModel() {
        return mLBAModel;
    }

    public void setmLBAModel(SearchOrganizationModel mLBAModel) {
        this.mLBAModel = mLBAModel;
    }

    public int getDefauId() {
        return defauId;
    }

    public void setDefauId(int defauId) {
        this.defauId = defauId;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // Builds a new descriptor from the current id on every call instead of keeping one.
        return BitmapDescriptorFactory.fromResource(defauId);
    }

    @Override
    public LatLng getPosition() {
        return null;
    }
}
