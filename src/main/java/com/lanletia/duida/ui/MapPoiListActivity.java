/*
 * Lists points of interest near the device's current position and returns the name of the tapped
 * one to the caller. initValues starts a location request through HHLocationUtils. On a valid fix
 * the coordinates are saved under "lo" and "la", and a new PoiSearch runs a nearby search whose
 * listener fills dataList and binds it to the ListView through PoiAdapter. Tapping a row puts that
 * entry's name in the "address" extra, sets RESULT_OK and finishes. onDestroy releases whichever
 * PoiSearch is still held.
 */
package com.lanletia.duida.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.huahan.hhbaseutils.HHLocationUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.PoiAdapter;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class MapPoiListActivity extends HHBaseActivity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
    private ListView listView;//定位信息
    /**
     * Replaced by a new list on each successful search; the same list is handed to PoiAdapter, so
     * row positions index straight into it.
     */
    private List<PoiInfo> dataList;
    /**
     * Coordinates of the last valid fix, or 0 when the fallback branch seeds them.
     */
    private double lon;
    private double lat;
    /**
     * The one live search instance; it is destroyed before being replaced and again in onDestroy.
     */
    private PoiSearch poiSearch;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_map_poi_list, null);
        listView = (ListView) getViewByID(view, R.id.lv_map_poi);
        return view;
    }

    @Override
    public void initValues() {
        initMap();
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Position i is used directly on dataList because the adapter shows that same list
                // in the same order.
                intent.putExtra("address", dataList.get(i).name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    /**
     * 初始化地图
     */
    private void initMap() {
        HHLocationUtils.getInstance(getPageContext());
        //获取定位工具
        HHLocationUtils.getInstance(getPageContext()).requestLocation(new HHLocationUtils.LocationListener() {
            @Override
            public void onGetLocation(BDLocation location) {
                // Only a fix that getLocationResult accepts starts a search; otherwise the else
                // branch just makes sure stored coordinates exist.
                if (HHLocationUtils.getLocationResult(location)) {
                    lon = location.getLongitude();
                    lat = location.getLatitude();
                    // The doubles are stored as strings through concatenation, e.g. 116.4 becomes
                    // "116.4".
                    UserInfoUtils.saveUserInfo(getPageContext(), "lo", lon + "");
                    UserInfoUtils.saveUserInfo(getPageContext(), "la", lat + "");
                    // The previous instance is destroyed first, so repeated fixes never leave more
                    // than one search alive.
                    if (poiSearch != null) {
                        poiSearch.destroy();
                    }
                    poiSearch = PoiSearch.newInstance();
                    // LatLng takes latitude first, the reverse of the lon/lat order of the fields
                    // above.
                    LatLng latLng = new LatLng(lat,lon);
                    poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                        @Override
                        public void onGetPoiResult(PoiResult poiResult) {
                            // Only a null result or RESULT_NOT_FOUND shows this toast; error codes
                            // other than these and NO_ERROR leave the list as it was.
                            if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                                Toast.makeText(MapPoiListActivity.this, "未找到结果", Toast.LENGTH_LONG)
                                        .show();
                                return;
                            }
                            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                                // An empty POI list keeps the previous list and adapter in place.
                                if (poiResult.getAllPoi() != null&&poiResult.getAllPoi().size()>0) {
                                    dataList=new ArrayList<>();
                                    dataList.addAll(poiResult.getAllPoi());
                                    for (int i=0;i<dataList.size();i++){
                                        HHLog.i("zxk","name==" + dataList.get(i).name + "==address===" + dataList.get(i).address );
                                    }
                                    PoiAdapter adapter=new PoiAdapter(getPageContext(),dataList);
                                    listView.setAdapter(adapter);
                                }
                                return;
                            }
                        }

                        @Override
                        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                        }

                        @Override
                        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

                        }

                        @Override
                        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                        }
                    });
                    // Radius is in metres, so this searches 3 km around the fix for the keyword
                    // "路".
                    poiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).radius(3000).keyword("路"));
                } else {
                    // Zeros are written only when no earlier coordinates are stored, so later
                    // reads of "la" and "lo" are never empty; coordinates that are already saved
                    // stay untouched.
                    if (TextUtils.isEmpty(UserInfoUtils.getLa(getPageContext()))
                            || TextUtils.isEmpty(UserInfoUtils.getLo(getPageContext()))) {
                        lon = 0;
                        lat = 0;
                        UserInfoUtils.saveUserInfo(getPageContext(), "lo", lon + "");
                        UserInfoUtils.saveUserInfo(getPageContext(), "la", lat + "");
                    }
                }
            }
        });
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    protected void onDestroy() {
        if (poiSearch != null) {
            poiSearch.destroy();
            // Nulled so the reference cannot be destroyed a second time.
            poiSearch = null;
        }
        super.onDestroy();
    }
}
