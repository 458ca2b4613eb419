// Stand-in for the Baidu map SDK's geocoder (not on any registry): a point's address is that of its nearest place in
// the stand-ins' place list (PlaceList), with the places around it; it answers on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * @return false when the option has no location or the coder was destroyed
     */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.getLocation() == null) {
            return false;
        }
        PlaceList.Place place = PlaceList.nearest(option.getLocation());
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(place == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                : SearchResult.ERRORNO.NO_ERROR);
        result.setLocation(option.getLocation());
        if (place != null) {
            result.setAddress(place.fullAddress());
            result.getAddressDetail().province = place.province;
            result.getAddressDetail().city = place.city;
            result.getAddressDetail().district = place.district;
            List<PoiInfo> around = new ArrayList<PoiInfo>();
            for (PlaceList.Place near : PlaceList.near(option.getLocation(), 1000, null)) {
                around.add(near.toPoiInfo());
            }
            result.setPoiList(around);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (l != null && !destroyed) {
                    l.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
