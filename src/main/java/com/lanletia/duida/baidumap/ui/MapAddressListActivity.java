/*
 * Screen that finds the device location, searches Baidu POIs within 3000 metres of it, lists them
 * and returns the tapped one to the caller. onPageLoad requests a location and saves it, or falls
 * back to the last saved coordinates. searchNearby then fills dataList, which the PoiAdapter set
 * up in initValues reads, and switches the load state. A tap builds a MapPosiInfoModel, wraps it
 * in a Bundle under "bundle", puts that in the result Intent under "model" and finishes with
 * RESULT_OK. onDestroy releases the search object.
 */
package com.lanletia.duida.baidumap.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.huahan.hhbaseutils.HHLocationUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.PoiAdapter;
import com.lanletia.duida.baidumap.model.MapPosiInfoModel;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 * 列出当前位置附近的地点，点击后以RESULT_OK返回：intent里"model"是Bundle，
 * Bundle里"bundle"是选中地点的MapPosiInfoModel（名称和经纬度）
 */
public class MapAddressListActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Shared with the PoiAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<PoiInfo> dataList = new ArrayList<>();
    private PoiSearch poiSearch;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.map_address_title);
        return false;
    }

    @Override
    public void onPageLoad() {
        HHLocationUtils.getInstance(getPageContext()).requestLocation(new HHLocationUtils.LocationListener() {
            @Override
            public void onGetLocation(BDLocation location) {
                // The callback can arrive while the screen is closing, so the result is dropped
                // then.
                if (isFinishing()) {
                    return;
                }
                if (HHLocationUtils.getLocationResult(location)) {
                    // Saved as text so the fallback below can reuse it when a later fix fails.
                    UserInfoUtils.saveUserInfo(getPageContext(), "lo", location.getLongitude() + "");
                    UserInfoUtils.saveUserInfo(getPageContext(), "la", location.getLatitude() + "");
                    searchNearby(location.getLatitude(), location.getLongitude());
                    return;
                }
                // 定位失败时用上次保存的位置
                double lat = TurnsUtils.getDouble(UserInfoUtils.getLa(getPageContext()), 0);
                double lon = TurnsUtils.getDouble(UserInfoUtils.getLo(getPageContext()), 0);
                // Zero is also the parse default, so 0,0 means no usable saved position and the
                // page shows no data.
                if (lat == 0 && lon == 0) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    searchNearby(lat, lon);
                }
            }
        });
    }

    /**
     * 搜索附近3000米内的地点
     */
    private void searchNearby(double lat, double lon) {
        // Created once and reused across searches; onDestroy frees it.
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
        }
        // The listener is replaced on each call, so only the latest handler is registered.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (isFinishing()) {
                    return;
                }
                // An error, a null result or an empty list all end in the no-data state.
                if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR
                        && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                    // Cleared first so a repeated search does not append duplicates.
                    dataList.clear();
                    dataList.addAll(poiResult.getAllPoi());
                    changeLoadState(HHLoadState.SUCCESS);
                    // The adapter reads dataList directly, so a refresh is enough; the null checks
                    // guard against the list or adapter not existing yet.
                    if (listView != null && listView.getAdapter() != null) {
                        ((PoiAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                } else {
                    changeLoadState(HHLoadState.NODATA);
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
        // LatLng先纬度后经度
        if (!poiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(lat, lon)).radius(3000).keyword("路"))) {
            // A false return from searchNearby means the request did not start and no result
            // callback will follow, so the no-data state is set here. The search uses a fixed
            // keyword and a 3000-metre radius.
            changeLoadState(HHLoadState.NODATA);
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_map_address_list, null);
        listView = getViewByID(view, R.id.lv_map_address);
        return view;
    }

    @Override
    public void initValues() {
        listView.setAdapter(new PoiAdapter(getPageContext(), dataList));
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight to dataList because this ListView has no header views.
        PoiInfo info = dataList.get(position);
        MapPosiInfoModel model = new MapPosiInfoModel();
        // Falls back to the address when the place has no name.
        model.setName(TextUtils.isEmpty(info.name) ? info.address : info.name);
        // Without a location, the coordinates stay null in the returned model.
        if (info.location != null) {
            model.setLa(info.location.latitude + "");
            model.setLo(info.location.longitude + "");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", model);
        Intent intent = new Intent();
        // Callers read the Bundle under "model", then the model under "bundle" inside it.
        intent.putExtra("model", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    protected void onDestroy() {
        if (poiSearch != null) {
            // Skipped when no search was ever started.
            poiSearch.destroy();
        }
        super.onDestroy();
    }
}
