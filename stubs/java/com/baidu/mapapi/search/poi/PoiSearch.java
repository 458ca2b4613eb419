// Stand-in for the Baidu map SDK's point-of-interest search (not on any registry): searches the stand-ins' place list
// (PlaceList) by keyword and distance, nearest first, a page at a time, and answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * @return false when the option has no location or the search was destroyed
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.getLocation() == null) {
            return false;
        }
        List<PlaceList.Place> found = PlaceList.near(option.getLocation(), option.getRadius(), option.getKeyword());
        List<PoiInfo> page = new ArrayList<PoiInfo>();
        int first = option.getPageNum() * option.getPageCapacity();
        for (int i = first; i < found.size() && i < first + option.getPageCapacity(); i++) {
            page.add(found.get(i).toPoiInfo());
        }
        final PoiResult result = new PoiResult(page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR);
        if (!page.isEmpty()) {
            result.setAllPoi(page);
            result.setTotalPoiNum(found.size());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener l = listener;
                if (l != null && !destroyed) {
                    l.onGetPoiResult(result);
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
