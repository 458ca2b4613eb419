/*
 * Lists nearby points of interest from a single Baidu location fix and returns the tapped one's
 * name to the caller. loadActivityInfo sets up the location client and the top-bar search button.
 * The listener stores the fix's coordinate and POI list in fields, then marks the page loaded.
 * getListDataInThread hands back whatever poiList holds at that moment. Tapping a row finishes
 * with RESULT_OK and the POI name under "address".
 */
package com.lanletia.duida.ui.topic;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.PositionSearchAdapter;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点列表页面
 */

public class PositionListActivity extends HHBaseRefreshListViewActivity<Poi> {


    /**
     * Request code used when opening PositionSearchActivity from the top-bar search button.
     */
    private static final int RESULT_SELECT_SEARCH_POSITION = 21;
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    private TextView noSelectTextView;
    private PositionSearchAdapter adapter;
    /**
     * Stays null until the listener accepts a GPS or network fix, so the search button sends null
     * before then.
     */
    private LatLng currentLatLng;
    /**
     * Starts empty and is replaced as a whole by the listener, not appended to.
     */
    private List<Poi> poiList = new ArrayList<>();

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.post_add_address_location);
        HHDefaultTopViewManager avalibleManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();

        // Puts a search icon on the left of the top bar's "more" text, which then acts as the
        // search button.
        avalibleManager.getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_gray
                , 0, 0, 0);
        avalibleManager.getMoreTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), PositionSearchActivity.class);
            // Gives the search page the current coordinate, or null if no fix has arrived yet.
            intent.putExtra("latLng", currentLatLng);
            startActivityForResult(intent, RESULT_SELECT_SEARCH_POSITION);
        });

        mLocClient = new LocationClient(getPageContext());
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks the Baidu client for a single fix instead of periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        // Needed so BDLocation.getPoiList returns the nearby POIs that fill this list.
        option.setIsNeedLocationPoiList(true);
        mLocClient.setLocOption(option);
        // The result arrives asynchronously in MyLocationListenner.onReceiveLocation.
        mLocClient.start();

    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(1);
        View topView = View.inflate(getPageContext(), R.layout.include_position_list_top,null);
        noSelectTextView = (TextView) topView.findViewById(R.id.tv_no_select_position);
        getPageListView().addHeaderView(topView);
    }

    @Override
    protected List<Poi> getListDataInThread(int pageIndex) {
        PoiSearch.newInstance().destroy();
        Log.i("chen","returnpoilistsize==="+poiList.size());
        // Returns the shared list as the listener last set it, which is empty if no accepted fix
        // has arrived.
        return poiList;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<Poi> pageDataList) {
        adapter = new PositionSearchAdapter(getPageContext(), pageDataList);
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent();
        // Sends back only the POI name, read from the base class's page data at the tapped
        // position.
        intent.putExtra("address", getPageDataList().get(position).getName());

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before stopping so a late fix is not delivered to a destroyed page.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 定位监听器
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) return;
            Log.i("chen","location==="+location.getLocType());

            // Only GPS and network fixes are used. Any other type shows a dialog offering the
            // system location settings and leaves the list and coordinate unchanged.
            if (BDLocation.TypeGpsLocation!=location.getLocType() && BDLocation.TypeNetWorkLocation!=location.getLocType()){
                DialogUtils.showRequestPermissions(getPageContext(), getString(R.string.tim_location_error), new BaseCallBack() {
                    @Override
                    public void callBack(Object data) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 1);
                    }
                });
                return;
            }

            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // A fix without a POI list becomes an empty list, so the size log and the list never
            // see null.
            poiList = location.getPoiList() != null ? location.getPoiList() : new ArrayList<Poi>();
            Log.i("chen","poilistsize==="+poiList.size());
            // Tells the base page that loading succeeded once the coordinate and POIs are stored.
            changeLoadState(HHLoadState.SUCCESS);
        }
    }

}
