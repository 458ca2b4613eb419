/*
 * Shows a map in the top half of the screen above a paged list of classes, lets the user filter
 * that list by city, distance, class category and class type, and marks the loaded classes on the
 * map. loadActivityInfo builds the map header, reads the saved city and coordinates, and starts a
 * location request. Each filter popup writes one query field (cityId, distanceId, classId or
 * classType) and calls onRefresh, after which getListDataInThread sends all the fields with the
 * page index and stores the response code in code. processHandlerMsg later reads code and the page
 * lists to redraw class markers and the user's own marker. A location fix from MyLocationListener
 * moves myLatLng and starts a Timer that keeps drawing five growing circles around it, restarted
 * whenever the zoom changes.
 */
package com.lanletia.duida.ui.student;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLocationUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.student.OrganizationDetailAdapter;
import com.lanletia.duida.base.BaseKeyWordsActivity;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.imp.ChooseOrganizationListener;
import com.lanletia.duida.model.student.ClassTypeModel;
import com.lanletia.duida.model.student.OrganizationClassModel;
import com.lanletia.duida.model.student.StudentMainInfoModel;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.pop.ShowClassCategoryPopupWindow;
import com.lanletia.duida.utils.pop.ShowClassTypePopupWindow;
import com.lanletia.duida.utils.pop.ShowSearchDistencePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索班级
 */
@SuppressLint("InflateParams")
public class SearchClassActivity extends HHBaseRefreshListViewActivity<OrganizationClassModel> implements
        OnClickListener {

    /**
     * Request code for ChooseCityActivity; onActivityResult uses it to read back the chosen city
     * or district.
     */
    private static final int REQUEST_CODE_CHOOSE_CITY = 10;
    /**
     * Request code for BaseKeyWordsActivity; the keywords it returns open
     * StudentAllClassListActivity instead of filtering this list.
     */
    private static final int REQUEST_CODE_SEARCH = 11;
    /**
     * Handler what-value posted by the worker thread in getClassTypeList once the category list
     * has been parsed.
     */
    private static final int GET_CLASS_TYPE_LIST = 0;
    private RelativeLayout sortRelativeLayour;
    private TextureMapView mapView;
    private TextView backTextView, keyWordsTextView, distanceTextView, classTextView, sortTextView, localCityTextView;
    private ImageView mapOnImageView;
    private BaiduMap mBaiduMap;
    public LocationClient mLocationClient;
    private boolean isFirstLoc = true;
    public BDLocationListener myListener = new MyLocationListener();
    private ShowSearchDistencePopupWindow distencePopupWindow;
    /**
     * Filters sent with every page request. distanceId is the row index picked in the distance
     * popup, and classType is the class-type row index minus one, so picking the first row of
     * either popup restores these defaults of "0" and "-1".
     */
    private String distanceId = "0", classType = "-1";
    /**
     * Category filter; "0" is also the id of the "all" entry that processHandlerMsg puts at the
     * head of the category list.
     */
    private String classId = "0";
    /**
     * Category list, null until the first fetch; after that it is reused on every click, and its
     * is_choose flags keep the last choice.
     */
    private List<ClassTypeModel> classTypeList;
    private ShowClassCategoryPopupWindow classCategoryPopupWindow;
    private ShowClassTypePopupWindow classTypePopupWindow;
    /**
     * City id and coordinates sent to the server; loadActivityInfo fills them from the stored
     * student info, and the city chooser may replace cityId.
     */
    private String cityId = "0", lon = "0.0", lat = "0.0";
    /**
     * Position of the user's own marker: it starts from the saved coordinates (0.0 when they
     * cannot be parsed) and is replaced by each good fix in initMap.
     */
    private LatLng myLatLng;
    /**
     * Shared by startAnimTimer and its TimerTask; a new timer is created on each restart and the
     * old one is cancelled first.
     */
    private Timer timer;
    /**
     * Circles currently drawn by the pulse animation, kept so a restart or the sixth tick can
     * remove them.
     */
    private Overlay overlay1, overlay2, overlay3, overlay4, overlay5;
    private OverlayOptions circleOptions1, circleOptions2, circleOptions3, circleOptions4, circleOptions5;
    /**
     * Tick counter for the pulse animation: ticks 1 to 5 add one circle each, and tick 6 removes
     * them all and resets it to 0.
     */
    private int count = 0;
    /**
     * Small button shown while the map is collapsed; tapping it restores the half-screen map.
     */
    private View mapHiddenView;
    /**
     * Response code of the last page request; it is written on the loader thread and read later in
     * processHandlerMsg to choose how markers are redrawn.
     */
    private int code;
    /**
     * Organization id from the launching intent, passed to every search; the city label is shown
     * only when it equals "0".
     */
    private String organization_id = "0";
    /**
     * True until the first location callback; after that onResume restarts the location client so
     * each return to the page asks for a new fix.
     */
    private boolean isFirst = true;

    @Override
    protected void loadActivityInfo() {
        // The saved coordinates put the user's marker somewhere before any fix arrives; the
        // latitude goes first as LatLng expects.
        myLatLng = new LatLng(TurnsUtils.getDouble(UserInfoUtils.getLa(getPageContext()), 0.0),
                TurnsUtils.getDouble(UserInfoUtils.getLo(getPageContext()), 0.0));
        StudentMainInfoModel mainInfo = UserInfoUtils.getStudentMainInfo(getPageContext());
        cityId = mainInfo.getCityId();
        lat = mainInfo.getLat();
        lon = mainInfo.getLng();
        organization_id = getIntent().getStringExtra("organization_id");
        setPageTitle(R.string.search_class);
        // initMapView must run first: it inflates the header and assigns mapView and
        // localCityTextView, which initMapValue uses right away.
        initMapView();
        initMapValue();
        // The city picker only makes sense for an unscoped search; a missing extra leaves
        // organization_id null, which also hides it. INVISIBLE keeps its space in the header
        // layout.
        if ("0".equals(organization_id)) {
            localCityTextView.setVisibility(View.VISIBLE);
        } else {
            localCityTextView.setVisibility(View.INVISIBLE);
        }
        // The collapsed-map button is added to the parent layout, pinned bottom-end with 10dp and
        // 30dp margins, and stays hidden until the map is collapsed.
        mapHiddenView = View.inflate(getPageContext(), R.layout.view_map_hidden, null);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, 0, HHDensityUtils.dip2px(getPageContext(), 10), HHDensityUtils.dip2px(getPageContext(), 30));
        mapHiddenView.setLayoutParams(lp);
        getBaseParentLayout().addView(mapHiddenView);
        mapHiddenView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Undoes the collapse done by iv_search_organization_map_on in onClick: it shows
                // the map again and sets the header back to full width and half the screen height
                // (for example 960 px on a 1920 px screen).
                mapView.setVisibility(View.VISIBLE);
                mapOnImageView.setVisibility(View.VISIBLE);
                mapHiddenView.setVisibility(View.GONE);
                int width = HHScreenUtils.getScreenWidth(getPageContext());
                int height = HHScreenUtils.getScreenHeight(getPageContext());
                LayoutParams lp = new LayoutParams(width, height / 2);
                getBaseTopLayout().setLayoutParams(lp);
            }
        });
        mapHiddenView.setVisibility(View.GONE);
        // With a LayoutTransition on the parent, the header's height changes on collapse and
        // expand are animated instead of jumping.
        LayoutTransition layoutTransition = new LayoutTransition();
        getBaseParentLayout().setLayoutTransition(layoutTransition);
    }

    @Override
    protected List<OrganizationClassModel> getListDataInThread(int pageIndex) {
        // An empty coordinate would be sent as a blank parameter, so "0" is used in its place.
        if (TextUtils.isEmpty(lon)) {
            lon = "0";
        }
        if (TextUtils.isEmpty(lat)) {
            lat = "0";
        }
        // Sends every current filter with the page index; the fixed "" is one argument of
        // getSearchClassList that this screen never fills.
        String dataJson = StudentDataManager.getSearchClassList(organization_id, cityId, classType, distanceId, "",
                classId, lon, lat, pageIndex);
        // Kept in a field because processHandlerMsg needs it after this method returns to decide
        // whether markers are redrawn.
        code = JsonParse.getResponceCode(dataJson);
        List<OrganizationClassModel> organizationClassModels = HHModelUtils.getModelList(OrganizationClassModel.class,
                dataJson);
        // On code 101 the parsed result is replaced with an empty list, so the base class sees an
        // empty page rather than whatever the parser returned.
        if (code == 101) {
            organizationClassModels = new ArrayList<OrganizationClassModel>();
        }
        return organizationClassModels;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<OrganizationClassModel> models) {
        // The last argument 2 chooses one of the adapter's display modes.
        return new OrganizationDetailAdapter(getPageContext(), models, 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mBaiduMap is only set once initMapValue has run, so this skips forwarding the resume to
        // a map that was never set up.
        if (mBaiduMap != null) {
            mapView.onResume();
        }
        // The location listener stops the client after every callback, so the client is restarted
        // here to get a new fix whenever the page comes back after the first one.
        if (!isFirst) {
            mLocationClient.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client so it does not call back into a destroyed activity.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        // Cancelling the timer stops the TimerTask, which would otherwise keep adding and removing
        // circle overlays on the map.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mBaiduMap.setMyLocationEnabled(false);
        }
        // mapView is set to null after onDestroy, so the null check in onPause skips a map view
        // that has already been destroyed.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /***
     * 初始化地图相关数据，如中心点和缩放比例等
     */
    private void initMapValue() {
        // A stored district name wins over the city name, and either is cut by lossMaxLength so
        // that long names fit the header label.
        String districtName = UserInfoUtils.getUserInfo(getPageContext(), "district_name");
        if (!TextUtils.isEmpty(districtName)) {
            localCityTextView.setText(lossMaxLength(districtName));
        } else {
            localCityTextView.setText(UserInfoUtils.getCityName(getPageContext()));
        }
        Double temLat = TurnsUtils.getDouble(lat, 0);
        Double temLon = TurnsUtils.getDouble(lon, 0);
        mBaiduMap = mapView.getMap();
        // The view is first centred on the stored coordinates and then zoomed in by 4 levels with
        // an animation; the center is set directly, so the zoom starts from the right spot.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(temLat, temLon));
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomBy(4f);
        mBaiduMap.setMapStatus(u);
        mBaiduMap.animateMapStatus(msu);
        mapView.showZoomControls(true);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        // The listener registered here is a new MyLocationListener instance. initLocation must set
        // its options before start() is called.
        mLocationClient = new LocationClient(getPageContext());
        mLocationClient.registerLocationListener(new MyLocationListener()); // 注册监听函数
        initLocation();
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    private void initMapView() {
        // The base top layout is emptied and refilled with the search header, which holds the map
        // view and the filter bar.
        getBaseTopLayout().removeAllViews();
        View mapView = View.inflate(getPageContext(), R.layout.activity_search_organization_map, null);
        this.mapView = (TextureMapView) getViewByID(mapView, R.id.mv_search_organization);
        sortRelativeLayour = (RelativeLayout) getViewByID(mapView, R.id.rl_search_organization_sort);
        backTextView = (TextView) getViewByID(mapView, R.id.tv_search_organization_back);
        keyWordsTextView = (TextView) getViewByID(mapView, R.id.tv_search_organization_key_words);
        distanceTextView = (TextView) getViewByID(mapView, R.id.tv_search_organization_distance);
        classTextView = (TextView) getViewByID(mapView, R.id.tv_search_organization_class);
        sortTextView = (TextView) getViewByID(mapView, R.id.tv_search_organization_sort);
        localCityTextView = (TextView) getViewByID(mapView, R.id.tv_search_organization_local_city);
        mapOnImageView = (ImageView) getViewByID(mapView, R.id.iv_search_organization_map_on);
        // The fourth filter label starts out showing the class-type caption; showClassTypeView
        // later replaces it with the chosen row.
        sortTextView.setText(R.string.class_type);
        int width = HHScreenUtils.getScreenWidth(getPageContext());
        int height = HHScreenUtils.getScreenHeight(getPageContext());
        // The header takes the full screen width and half the screen height; the collapse button
        // in onClick later switches it to wrap content.
        LayoutParams lp = new LayoutParams(width, height / 2);
        getBaseTopLayout().setLayoutParams(lp);
        getBaseTopLayout().addView(mapView);
        // The activity itself is the click handler for every header control, and onClick
        // dispatches on the view id.
        backTextView.setOnClickListener(this);
        keyWordsTextView.setOnClickListener(this);
        localCityTextView.setOnClickListener(this);
        classTextView.setOnClickListener(this);
        sortTextView.setOnClickListener(this);
        distanceTextView.setOnClickListener(this);
        mapOnImageView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the filters and label keep their old values.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_CITY:
                    // If a district was picked, only the label and cityId change and nothing is
                    // saved; if not, the city name is saved, and only a real change of city clears
                    // the saved district and saves the new city id.
                    if (!TextUtils.isEmpty(data.getStringExtra("district"))) {
                        localCityTextView.setText(lossMaxLength(data.getStringExtra("district")));
                        cityId = data.getStringExtra("city_id");
                    } else {
                        String cityName = data.getStringExtra("city_name");
                        UserInfoUtils.saveUserInfo(getPageContext(), "city_name", cityName);
                        localCityTextView.setText(lossMaxLength(cityName));
                        if (!cityId.equals(data.getStringExtra("city_id"))) {
                            cityId = data.getStringExtra("city_id");
                            UserInfoUtils.saveUserInfo(getPageContext(), "district_name", "");
                            UserInfoUtils.saveUserInfo(getPageContext(), "city_id", cityId);
                        }
                    }
                    // The list reloads from page one with the new city filter.
                    onRefresh();
                    break;
                case REQUEST_CODE_SEARCH:
                    // The keyword search does not filter this screen; it opens a separate list
                    // activity with the keywords.
                    Intent intent = new Intent(getPageContext(), StudentAllClassListActivity.class);
                    intent.putExtra("keyWords", data.getStringExtra("key_words"));
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), StudentCourseInfoActivity.class);
        // The detail page gets the class id of the tapped row, taken from the list the base class
        // currently holds.
        intent.putExtra("classId", getPageDataList().get(position).getOrganization_class_id());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_organization_back:
                finish();
                break;
            case R.id.tv_search_organization_key_words:
                Intent keyWordsIntent = new Intent(getPageContext(), BaseKeyWordsActivity.class);
                // The "6" type tells BaseKeyWordsActivity which kind of keyword search it serves.
                keyWordsIntent.putExtra("type", "6");
                startActivityForResult(keyWordsIntent, REQUEST_CODE_SEARCH);
                break;
            case R.id.tv_search_organization_local_city:
                // 选择城市
                boolean isRequest = isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION,
                        getString(R.string.permission_3));
                // The city chooser opens only when isRequestPermissions returns false; when it
                // returns true, nothing else happens on this tap.
                if (!isRequest) {
                    Intent chooseIntent = new Intent(getPageContext(), ChooseCityActivity.class);
                    chooseIntent.putExtra("is_choose", true);
                    chooseIntent.putExtra("country", false);
                    startActivityForResult(chooseIntent, REQUEST_CODE_CHOOSE_CITY);
                }
                break;
            case R.id.tv_search_organization_class:
                // The categories are fetched only once; later taps reuse the cached classTypeList,
                // including the "all" entry added on the first load.
                if (classTypeList == null) {
                    getClassTypeList();
                } else {
                    showClassTypeView(classTypeList);
                }
                break;
            case R.id.tv_search_organization_sort:
                showClassTypeView();
                break;
            case R.id.tv_search_organization_distance:
                showDistanceView();
                break;
            case R.id.iv_search_organization_map_on:
                // Collapses the map: it hides the map and its toggle, shows mapHiddenView, and
                // lets the header shrink to the filter bar by using wrap-content height.
                mapView.setVisibility(View.GONE);
                mapOnImageView.setVisibility(View.GONE);
                mapHiddenView.setVisibility(View.VISIBLE);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                getBaseTopLayout().setLayoutParams(lp);
                break;
            default:
                break;
        }
    }

    private void getClassTypeList() {
        // The progress dialog is dismissed at the top of processHandlerMsg, which handles both the
        // success and the error message posted below.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // This runs off the main thread; classTypeList is assigned here, and
                // processHandlerMsg then changes and shows it on the handler's thread after the
                // message arrives.
                String getClassTypeListJson = StudentDataManager.getClassTypeList();
                int responceCode = JsonParse.getResponceCode(getClassTypeListJson);
                if (responceCode == 100) {
                    classTypeList = HHModelUtils.getModelList(ClassTypeModel.class, getClassTypeListJson);
                    HandlerUtils.sendHandlerMessage(getHandler(), GET_CLASS_TYPE_LIST, responceCode,
                            HandlerUtils.getHandlerMsg(getClassTypeListJson));
                } else {
                    // Any code other than 100 posts a generic network-error text, and
                    // classTypeList stays null, so the next tap tries the fetch again.
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, getString(R.string.hh_net_error));
                }
            }
        }).start();
    }

    /***
     * 显示课程类别View
     */
    private void showClassTypeView(final List<ClassTypeModel> tempList) {
        // The popup is created once and reused, and each call rebinds its list and listener.
        if (classCategoryPopupWindow == null) {
            classCategoryPopupWindow = new ShowClassCategoryPopupWindow(getPageContext());
        }
        classCategoryPopupWindow.showView(getPageContext(), tempList, new ChooseOrganizationListener() {

            @Override
            public void listViewClick(String name, int position) {
                // The id comes from tempList, which is the same list the popup shows, so position
                // maps straight to a category. Exactly one entry is then marked chosen.
                classId = tempList.get(position).getClass_category_id();
                classTextView.setText(name);
                for (int i = 0; i < tempList.size(); i++) {
                    if (i == position) {
                        tempList.get(i).setIs_choose("1");
                    } else {
                        tempList.get(i).setIs_choose("0");
                    }
                }
                classCategoryPopupWindow.dismiss();
                onRefresh();
            }
        });
        // The popup drops down under the filter bar. Its dismiss listener resets the window dim to
        // 1f, so the page is fully lit again.
        classCategoryPopupWindow.showAsDropDown(sortRelativeLayour, 0, 0);
        classCategoryPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                HHScreenUtils.setWindowDim(SearchClassActivity.this, 1f);
            }
        });

    }

    /***
     * 显示距离View
     */
    private void showDistanceView() {
        // Created once and reused, like the other popups.
        if (distencePopupWindow == null) {
            distencePopupWindow = new ShowSearchDistencePopupWindow(getPageContext());
        }
        distencePopupWindow.showView(getPageContext(), new ChooseOrganizationListener() {

            @Override
            public void listViewClick(String name, int position) {
                // The row index itself becomes the distance filter: row 0 gives "0" (the default)
                // and row 3 gives "3".
                distanceId = position + "";
                distanceTextView.setText(name);
                distencePopupWindow.dismiss();
                onRefresh();
            }
        });
        distencePopupWindow.showAsDropDown(sortRelativeLayour, 0, 0);
        distencePopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                HHScreenUtils.setWindowDim(SearchClassActivity.this, 1f);
            }
        });
    }

    /***
     * 显示班级类型View
     */
    private void showClassTypeView() {
        // Created once and reused, like the other popups.
        if (classTypePopupWindow == null) {
            classTypePopupWindow = new ShowClassTypePopupWindow(getPageContext());
        }
        classTypePopupWindow.showView(getPageContext(), new ChooseOrganizationListener() {

            @Override
            public void listViewClick(String name, int position) {
                // The row index is shifted down by one: row 0 gives "-1" (the default) and row 2
                // gives "1".
                classType = (position - 1) + "";
                sortTextView.setText(name);
                classTypePopupWindow.dismiss();
                onRefresh();
            }
        });
        classTypePopupWindow.showAsDropDown(sortRelativeLayour, 0, 0);
        classTypePopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                HHScreenUtils.setWindowDim(SearchClassActivity.this, 1f);
            }
        });

    }

    /**
     * Handles a location result: it stops the client after the first result, so each start()
     * returns a single fix even though initLocation sets a 500 ms scan span.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            mLocationClient.stop();
            // After the first result, onResume may call start() again.
            isFirst = false;
            // On success the map gets the user's marker and the pulse animation. If the fix failed
            // and its type is neither GPS nor network, the user is asked to open the system
            // location settings.
            boolean isTrue = HHLocationUtils.getLocationResult(location);
            if (isTrue) {
                initMap(location);
            } else if (BDLocation.TypeGpsLocation != location.getLocType()
                    && BDLocation.TypeNetWorkLocation != location.getLocType()) {
                DialogUtils.showRequestPermissions(getPageContext(), getString(R.string.tim_location_error),
                        new BaseCallBack() {
                            @Override
                            public void callBack(Object obj) {
                                Intent intentLocation = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Request code 1 matches neither case in onActivityResult, so
                                // nothing is done when the user returns from settings.
                                startActivityForResult(intentLocation, 1);
                            }
                        });
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Every message dismisses the progress dialog, including ones that did not open it.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_CLASS_TYPE_LIST:
                // An "all" entry with id "0" is put first, so choosing it sets classId back to its
                // default. This runs once per fetch because later taps reuse the list.
                ClassTypeModel classTypeModel = new ClassTypeModel();
                classTypeModel.setClass_category_id("0");
                classTypeModel.setClass_category_name(getString(R.string.all));
                classTypeList.add(0, classTypeModel);
                showClassTypeView(classTypeList);
                break;
            case 1000:
                // The message with what 1000 redraws markers. The response code saved by
                // getListDataInThread decides what is drawn.
                if (getPageDataList() == null) {
                    return;
                }
                if (100 == code) {
                    // For the first page, the map is cleared and markers are built for the whole
                    // list. For later pages, only the rows of the newly loaded page are added, so
                    // markers from earlier pages stay on the map.
                    if (1 == getPageIndex()) {
                        mBaiduMap.clear();
                        if (getPageDataList() != null && getPageDataList().size() > 0) {
                            // Each marker is made by inflating a text layout and turning it into a
                            // bitmap with fromView; that work runs on its own thread.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    for (int i = 0; i < getPageDataList().size(); i++) {
                                        OrganizationClassModel model = getPageDataList().get(i);
                                        LatLng ll = new LatLng(TurnsUtils.getDouble(model.getLat(), 0.0),
                                                TurnsUtils.getDouble(model.getLng(), 0.0));
                                        View markerView = View.inflate(getPageContext(), R.layout.map_marker_text, null);
                                        TextView nameTextView = (TextView) markerView
                                                .findViewById(R.id.tv_map_marker_name);
                                        // Names longer than 5 characters show their first 4 plus
                                        // "...": a 7-character name becomes 4 characters plus
                                        // "...", and a 5-character name is shown whole.
                                        if (model.getOrganization_class_name().length() > 5) {
                                            nameTextView.setText(model.getOrganization_class_name().substring(0, 4)
                                                    + "...");
                                        } else {
                                            nameTextView.setText(model.getOrganization_class_name());
                                        }
                                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerView);
                                        OverlayOptions option = new MarkerOptions().position(ll)
                                                .title(model.getOrganization_class_name()).icon(bitmap);
                                        mBaiduMap.addOverlay(option);
                                        // The descriptor is recycled once its overlay has been
                                        // added, so each loop iteration frees its bitmap.
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                        }
                                    }
                                }
                            }).start();
                        }
                    } else if (getCurrentPageIndexDataList() != null && getCurrentPageIndexDataList().size() > 0) {
                        // Same marker building as above, but only for the page that was just
                        // loaded.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                for (int i = 0; i < getCurrentPageIndexDataList().size(); i++) {
                                    OrganizationClassModel model = getCurrentPageIndexDataList().get(i);
                                    LatLng ll = new LatLng(TurnsUtils.getDouble(model.getLat(), 0.0), TurnsUtils
                                            .getDouble(model.getLng(), 0.0));
                                    View markerView = View.inflate(getPageContext(), R.layout.map_marker_text, null);
                                    TextView nameTextView = (TextView) markerView.findViewById(R.id.tv_map_marker_name);
                                    // Same rule: more than 5 characters gives the first 4 plus
                                    // "...".
                                    if (model.getOrganization_class_name().length() > 5) {
                                        nameTextView.setText(model.getOrganization_class_name().substring(0, 4) + "...");
                                    } else {
                                        nameTextView.setText(model.getOrganization_class_name());
                                    }
                                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerView);
                                    OverlayOptions option = new MarkerOptions().position(ll)
                                            .title(model.getOrganization_class_name()).icon(bitmap);
                                    mBaiduMap.addOverlay(option);
                                    if (bitmap != null) {
                                        bitmap.recycle();
                                    }
                                }
                            }
                        }).start();
                    }
                    // After code 100 the user's own marker is added again at myLatLng, because
                    // clear() on the first page removed every overlay.
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_address);
                    OverlayOptions option = new MarkerOptions().position(myLatLng).icon(bitmap)
                            .title(getString(R.string.my_address));
                    mBaiduMap.addOverlay(option);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                } else if (101 == code) {
                    // On code 101 (an empty result), all class markers are removed and only the
                    // user's own marker is drawn.
                    mBaiduMap.clear();
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_address);
                    OverlayOptions option = new MarkerOptions().position(myLatLng).icon(bitmap)
                            .title(getString(R.string.my_address));
                    mBaiduMap.addOverlay(option);
                }
                break;
            case 100:
                // arg1 carries the response code; -1 gets the generic network-error text, and any
                // other value shows the message string in obj.
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;

            default:
                break;
        }
    }

    /***
     * 初始化定位参数
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);// 高精度定位模式
        option.setCoorType("bd09ll");// 返回的定位结果坐标系
        // The listener stops the client after its first callback, so in practice one fix is taken
        // per start().
        option.setScanSpan(500);// 发起定位请求的间隔
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用gps
        option.setIgnoreKillProcess(true);// stop时不杀死定位进程
        mLocationClient.setLocOption(option);
    }

    /***
     * 初始化地图
     */
    private void initMap(BDLocation location) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_address);
        // The fix's coordinates replace the saved ones, so later refreshes in processHandlerMsg
        // put the user's marker here.
        myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        OverlayOptions option = new MarkerOptions().position(myLatLng).icon(bitmap);
        mBaiduMap.addOverlay(option);
        if (bitmap != null) {
            bitmap.recycle();
        }
        // The zoom is read once here. Any later status change whose zoom differs from it by more
        // than 1e-6 restarts the pulse, so the radii are computed again for the new map level.
        final float zoomLevel = mBaiduMap.getMapStatus().zoom;
        startAnimTimer(myLatLng);
        mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int arg1) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {

            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                float temp = status.zoom;
                // Pans that keep the same zoom leave the animation running. Once the zoom has
                // changed, every further status change that differs from the first zoom restarts
                // it.
                if (Math.abs(zoomLevel - temp) > 0.000001) {
                    startAnimTimer(myLatLng);
                }
            }
        });
    }

    /***
     * 初始化动画
     */
    private void startAnimTimer(LatLng l) {
        // A restart first cancels the old timer and removes any circles still on the map, so two
        // pulse cycles never overlap.
        count = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (overlay1 != null) {
            overlay1.remove();
        }
        if (overlay2 != null) {
            overlay2.remove();
        }
        if (overlay3 != null) {
            overlay3.remove();
        }
        if (overlay4 != null) {
            overlay4.remove();
        }
        if (overlay5 != null) {
            overlay5.remove();
        }
        // The radii grow with the value from getMapLevel(): if it returns 100, the five radii are
        // 15, 75, 110, 145 and 180. The innermost circle uses a different fill color from the four
        // outer rings.
        circleOptions1 = new CircleOptions().center(l).radius(30 * mapView.getMapLevel() / 200).fillColor(0xffec6b0c);
        circleOptions2 = new CircleOptions().center(l).radius(150 * mapView.getMapLevel() / 200).fillColor(0x33ec6b0c);
        circleOptions3 = new CircleOptions().center(l).radius(220 * mapView.getMapLevel() / 200).fillColor(0x33ec6b0c);
        circleOptions4 = new CircleOptions().center(l).radius(290 * mapView.getMapLevel() / 200).fillColor(0x33ec6b0c);
        circleOptions5 = new CircleOptions().center(l).radius(360 * mapView.getMapLevel() / 200).fillColor(0x33ec6b0c);
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread. The circles appear one per tick, then
                // all are removed on the sixth tick and the cycle starts again.
                count++;
                switch (count) {
                    case 1:
                        overlay1 = mBaiduMap.addOverlay(circleOptions1);
                        break;
                    case 2:
                        overlay2 = mBaiduMap.addOverlay(circleOptions2);
                        break;
                    case 3:
                        overlay3 = mBaiduMap.addOverlay(circleOptions3);
                        break;
                    case 4:
                        overlay4 = mBaiduMap.addOverlay(circleOptions4);
                        break;
                    case 5:
                        overlay5 = mBaiduMap.addOverlay(circleOptions5);
                        break;
                    case 6:
                        overlay1.remove();
                        overlay2.remove();
                        overlay3.remove();
                        overlay4.remove();
                        overlay5.remove();
                        count = 0;
                        break;
                    // Any count outside 1 to 6 is handled like tick 6: all circles are removed and
                    // the counter restarts.
                    default:
                        overlay1.remove();
                        overlay2.remove();
                        overlay3.remove();
                        overlay4.remove();
                        overlay5.remove();
                        count = 0;
                        break;
                }
            }
        };
        // The first tick comes after 500 ms and then every 300 ms, so the fifth circle shows at
        // 1700 ms, all are cleared at 2000 ms, and each cycle lasts 1800 ms.
        timer.schedule(task, 500, 300);
    }

    private void startAnimTimerBack(LatLng l) {
        // Builds one animated marker at l that cycles through five drawable frames, with period
        // set to 100 and zIndex 0.
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.search_class_mark_1);
        BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.search_class_mark_2);
        BitmapDescriptor bitmap3 = BitmapDescriptorFactory.fromResource(R.drawable.search_class_mark_3);
        BitmapDescriptor bitmap4 = BitmapDescriptorFactory.fromResource(R.drawable.search_class_mark_4);
        BitmapDescriptor bitmap5 = BitmapDescriptorFactory.fromResource(R.drawable.search_class_mark_5);
        ArrayList<BitmapDescriptor> bitmapList = new ArrayList<BitmapDescriptor>();
        bitmapList.add(bitmap1);
        bitmapList.add(bitmap2);
        bitmapList.add(bitmap3);
        bitmapList.add(bitmap4);
        bitmapList.add(bitmap5);
        OverlayOptions option = new MarkerOptions().position(l).icons(bitmapList).zIndex(0).period(100);
        mBaiduMap.addOverlay(option);
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 20 rows, and pageIndex counts pages of this size.
        return 20;
    }

    /**
     * 截取字符串
     */
    private String lossMaxLength(String sting) {
        // Null or empty input gives "". Strings longer than 5 characters keep their first 4 plus
        // "...", so "Chaoyang" becomes "Chao..."; strings of 5 characters or fewer come back
        // unchanged.
        if (!TextUtils.isEmpty(sting)) {
            if (sting.length() > 5) {
                return sting.substring(0, 4) + "...";
            }
        } else {
            return "";
        }
        return sting;
    }
}
