/*
 * Shows a paged list of organizations under a map that fills the top half of the screen. The city,
 * class, sort and distance filters are kept as string fields. Changing any of them updates its
 * label and calls onRefresh, which reloads the list through getListDataInThread using those fields
 * and the stored coordinates. When a page finishes loading (message 1000), processHandlerMsg puts
 * a name marker for each organization on the map, plus a marker at myLatLng. A location fix moves
 * myLatLng and starts a timer that draws and clears five circles in a loop. The map can be
 * collapsed to a floating button and expanded again.
 */
package com.lanletia.duida.ui.student;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MarkerOptions.MarkerAnimateType;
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
import com.lanletia.duida.adapter.student.SearchOrganizationAdapter;
import com.lanletia.duida.base.BaseKeyWordsActivity;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.imp.ChooseOrganizationListener;
import com.lanletia.duida.model.student.ClassTypeModel;
import com.lanletia.duida.model.student.SearchOrganizationModel;
import com.lanletia.duida.model.student.StudentMainInfoModel;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.pop.ShowClassCategoryPopupWindow;
import com.lanletia.duida.utils.pop.ShowSearchDistencePopupWindow;
import com.lanletia.duida.utils.pop.ShowSearchSortPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索机构页面
 */
@SuppressLint("NewApi")
public class SearchOrganizationActivity extends HHBaseRefreshListViewActivity<SearchOrganizationModel>
		implements OnClickListener {
	/**
	 * Set to null in onDestroy, which is why onResume and onPause check it before forwarding
	 * lifecycle calls.
	 */
	private TextureMapView mapView;
	private BaiduMap mBaiduMap;
	private TextView backTextView, keyWordsTextView, distanceTextView, classTextView, sortTextView, localCityTextView;

	private ShowClassCategoryPopupWindow classTypePopupWindow;
	private RelativeLayout sortRelativeLayout;
	private ImageView mapOnImageView;
	private SearchOrganizationAdapter adapter;
	/** 分类列表 **/
	private List<ClassTypeModel> classTypeList;

	private ShowSearchSortPopupWindow sortPopupWindow;
	private ShowSearchDistencePopupWindow distencePopupWindow;
	/**
	 * Handler message code for a finished class-type fetch; processHandlerMsg also handles 100 and
	 * 1000, so this value must stay distinct from those.
	 */
	private static final int GET_CLASS_TYPE_LIST = 0;
	/**
	 * Request codes that let onActivityResult tell a city choice apart from a keyword search
	 * result.
	 */
	private static final int REQUEST_CODE_CHOOSE_CITY = 10, REQUEST_CODE_SEARCH = 11;

	/**
	 * Created in initMapValue and stopped again inside the listener after each callback.
	 */
	public LocationClient mLocationClient;
	private boolean isFirstLoc = true;
	private View mapHiddenView;// 隐藏地图界面
	/**
	 * Filter values sent with every list request. classId "0" matches the "all" entry added in
	 * GET_CLASS_TYPE_LIST, sortId "1" matches sort position 0, and distanceId "0" matches distance
	 * position 0.
	 */
	private String classId = "0", sortId = "1", distanceId = "0";
	/**
	 * Replaced in loadActivityInfo with the student's stored city and coordinates.
	 */
	private String lon = "0", lat = "0", cityId = "0";
	/**
	 * Starts from the stored user coordinates; initMap replaces it with the location fix, and
	 * processHandlerMsg places the "my address" marker here.
	 */
	private LatLng myLatLng;
	private boolean isShowCity = true;
	/**
	 * Response code of the last list request; written on the loader thread in getListDataInThread
	 * and read when message 1000 arrives.
	 */
	private int code;
	/**
	 * Cleared by the first location callback, so onResume restarts the client only after
	 * initMapValue's own start has produced a result.
	 */
	private boolean isFirst = true;

	@Override
	protected void loadActivityInfo() {
		isShowCity = getIntent().getBooleanExtra("isShowCity", true);
		// Both coordinates go through TurnsUtils.getDouble with 0 as the fallback argument.
		myLatLng = new LatLng(TurnsUtils.getDouble(UserInfoUtils.getLa(getPageContext()), 0),
				TurnsUtils.getDouble(UserInfoUtils.getLo(getPageContext()), 0));
		setPageTitle(R.string.search_organization);
		StudentMainInfoModel studentMainInfo = UserInfoUtils.getStudentMainInfo(getPageContext());
		// These values feed the first list request and the initial map center in initMapValue.
		cityId = studentMainInfo.getCityId();
		lat = studentMainInfo.getLat();
		lon = studentMainInfo.getLng();
		// initMapView must run first, because initMapValue uses mapView and localCityTextView,
		// which are only looked up there.
		initMapView();
		initMapValue();
		if (isShowCity) {
			localCityTextView.setVisibility(View.VISIBLE);
		} else {
			localCityTextView.setVisibility(View.INVISIBLE);
		}
		// 添加一个隐藏地图的View
		mapHiddenView = View.inflate(getPageContext(), R.layout.view_map_hidden, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, HHDensityUtils.dip2px(getPageContext(), 15),
				HHDensityUtils.dip2px(getPageContext(), 80));
		mapHiddenView.setLayoutParams(params);
		getBaseParentLayout().addView(mapHiddenView);
		mapHiddenView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示地图
				mapView.setVisibility(View.VISIBLE);
				mapOnImageView.setVisibility(View.VISIBLE);
				mapHiddenView.setVisibility(View.GONE);
				int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
				int screenHeight = HHScreenUtils.getScreenHeight(getPageContext());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 2);
				getBaseTopLayout().setLayoutParams(params);
			}
		});
		// 默认隐藏
		mapHiddenView.setVisibility(View.GONE);
		// 设置进出动画
		LayoutTransition transition = new LayoutTransition();
		getBaseParentLayout().setLayoutTransition(transition);
	}

	@Override
	public void initValues() {
		super.initValues();
		// White background and zero-height dividers for the list.
		getPageListView().setBackgroundResource(R.color.white);
		getPageListView().setDividerHeight(0);
	}

	@Override
	protected List<SearchOrganizationModel> getListDataInThread(int pageIndex) {
		// Empty coordinates are replaced with "0" so the request always gets a value for both.
		if (TextUtils.isEmpty(lon)) {
			lon = "0";
		}
		if (TextUtils.isEmpty(lat)) {
			lat = "0";
		}
		// Runs off the main thread; the page index comes from the base class's paging.
		String organizationList = StudentDataManager.getSearchOrganizationList(cityId, sortId, distanceId, "", classId,
				lon, lat, pageIndex);
		// Stores the code in a field because the list itself carries no status; case 1000 decides
		// on it.
		code = JsonParse.getResponceCode(organizationList);
		return HHModelUtils.getModelList(SearchOrganizationModel.class, organizationList);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<SearchOrganizationModel> pageList) {
		adapter = new SearchOrganizationAdapter(getPageContext(), pageList);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		// Twenty items are requested per page.
		return 20;
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), OrganizationDetailActivity.class);
		intent.putExtra("organization_id", getPageDataList().get(position).getOrganization_id());
		startActivity(intent);
	}

	@SuppressLint({ "InflateParams", "InlinedApi" })
	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
		// Skipped on the first resume because initMapValue has just started the client; later
		// resumes fetch a new fix, since the listener stops the client after each result.
		if (!isFirst) {
			mLocationClient.start();
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled before the map is destroyed, so its task does not keep adding
		// circle overlays to a map that is gone.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mBaiduMap != null) {
			mBaiduMap.clear();
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != mapView) {
			mapView.onPause();
		}
	}

	/**
	 * 初始化地图视图
	 */
	private void initMapValue() {
		// 设置当前位于的城市地址，如果有区县就显示区县，如果没有就显示城市
		String district_name = UserInfoUtils.getUserInfo(getPageContext(), "district_name");
		if (!TextUtils.isEmpty(district_name)) {
			localCityTextView.setText(lossMaxLength(district_name));
		} else {
			String cityName = UserInfoUtils.getCityName(getPageContext());
			localCityTextView.setText(cityName);
		}
		mBaiduMap = mapView.getMap();
		// Centers the map on the student's stored lat/lon and then animates a zoom-in by 4 levels.
		MapStatusUpdate msu = MapStatusUpdateFactory
				.newLatLng(new LatLng(TurnsUtils.getDouble(lat, 0), TurnsUtils.getDouble(lon, 0)));
		MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomBy(4f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.animateMapStatus(msu1);
		mapView.showZoomControls(true);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 开启地图的定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocationClient = new LocationClient(getPageContext());
		// The listener is registered and the options set before start, so the first result already
		// uses them.
		mLocationClient.registerLocationListener(new MyLocationListener());

		initLocation();// 设置一些属性
		// 判断定位是否已经开启
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	/**
	 * 百度定位的监听器
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Stops after the first result, so the 500ms scan interval set in initLocation does
			// not keep sending updates.
			mLocationClient.stop();
			isFirst = false;
			if (!HHLocationUtils.getLocationResult(bdLocation)) {
				// For the two location types tested here nothing is shown; any other failure opens
				// a dialog leading to the system location settings.
				if (61 == bdLocation.getLocType() || 161 == bdLocation.getLocType()) {

				} else {
					DialogUtils.showRequestPermissions(getPageContext(), getString(R.string.tim_location_error),
							new BaseCallBack() {

								@Override
								public void callBack(Object obj) {
									Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
									// Request code 1 matches no case in onActivityResult, so
									// returning from the settings screen does nothing there.
									startActivityForResult(intent, 1);
								}
							});
				}
			} else {
				// 定位成功，在地图上标出当前位置
				initMap(bdLocation);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, and data is read from without a null check.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_CITY:// 选择区域
				// A chosen district only changes the label and cityId for this page; nothing is
				// saved to user info.
				if (!TextUtils.isEmpty(data.getStringExtra("district"))) {
					// 本级区域名称做城市使用
					localCityTextView.setText(lossMaxLength(data.getStringExtra("district")));
					cityId = data.getStringExtra("city_id");

				} else {
					// 当前为城市选择page
					String cityNm = data.getStringExtra("city_name");
					// A chosen city is saved. If it differs from the current one, the stored
					// district is cleared, so initMapValue later shows the city name.
					UserInfoUtils.saveUserInfo(getPageContext(), "city_name", cityNm);
					localCityTextView.setText(lossMaxLength(cityNm));
					String cityID = data.getStringExtra("city_id");
					if (!cityId.equals(cityID)) {
						cityId = data.getStringExtra("city_id");
						UserInfoUtils.saveUserInfo(getPageContext(), "district_name", "");
						UserInfoUtils.saveUserInfo(getPageContext(), "city_id", cityId);
					}
				}
				// Reloads the list from page one with the new cityId.
				onRefresh();
				break;
			case REQUEST_CODE_SEARCH:
				// 跳转到机构列表页面
				Intent intent = new Intent(getPageContext(), StudentAllOrganizationListActivity.class);
				intent.putExtra("keyWords", data.getStringExtra("key_words"));
				startActivity(intent);
				break;

			default:
				break;
			}
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_organization_back:// 返回
			finish();
			break;
		case R.id.tv_search_organization_key_words:// 关键词搜索
			Intent intent = new Intent(getPageContext(), BaseKeyWordsActivity.class);
			// Passes type "5" to the keyword input page.
			intent.putExtra("type", "5");
			startActivityForResult(intent, REQUEST_CODE_SEARCH);
			break;
		case R.id.tv_search_organization_local_city:// 选择地址
			// The city chooser opens only when isRequestPermissions returns false for the location
			// permissions.
			if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION, getString(R.string.permission_3))) {
				Intent intent2 = new Intent(getPageContext(), ChooseCityActivity.class);
				intent2.putExtra("is_choose", true);
				// 是否添加全国
				intent2.putExtra("country", false);
				startActivityForResult(intent2, REQUEST_CODE_CHOOSE_CITY);
			}
			break;
		case R.id.tv_search_organization_class:// 机构分类
			// Class types are fetched lazily: the first tap loads them, and the
			// GET_CLASS_TYPE_LIST handler opens the popup. Later taps reuse the cached list.
			if (classTypeList == null) {
				getClassTypeList();
			} else {
				showClassTypeView(classTypeList);
			}
			break;
		case R.id.tv_search_organization_sort:// 智能排序
			showSortView();
			break;
		case R.id.tv_search_organization_distance:// 距离
			showDistanceView();
			break;
		case R.id.iv_search_organization_map_on:
			// 隐藏地图
			mapView.setVisibility(View.GONE);
			mapOnImageView.setVisibility(View.GONE);
			mapHiddenView.setVisibility(View.VISIBLE);
			getBaseTopLayout().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			break;
		default:
			break;
		}
	}

	private void initMapView() {
		// Replaces the base top layout's contents with the search bar and map view, then gives it
		// half the screen height.
		getBaseTopLayout().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.activity_search_organization_map, null);
		mapView = (TextureMapView) getViewByID(view, R.id.mv_search_organization);
		sortRelativeLayout = (RelativeLayout) getViewByID(view, R.id.rl_search_organization_sort);
		backTextView = (TextView) getViewByID(view, R.id.tv_search_organization_back);
		keyWordsTextView = (TextView) getViewByID(view, R.id.tv_search_organization_key_words);
		distanceTextView = (TextView) getViewByID(view, R.id.tv_search_organization_distance);
		classTextView = (TextView) getViewByID(view, R.id.tv_search_organization_class);
		sortTextView = (TextView) getViewByID(view, R.id.tv_search_organization_sort);
		localCityTextView = (TextView) getViewByID(view, R.id.tv_search_organization_local_city);
		mapOnImageView = (ImageView) getViewByID(view, R.id.iv_search_organization_map_on);

		int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
		int screenHeight = HHScreenUtils.getScreenHeight(getPageContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 2);
		getBaseTopLayout().setLayoutParams(params);
		getBaseTopLayout().addView(view);
		backTextView.setOnClickListener(this);
		keyWordsTextView.setOnClickListener(this);
		localCityTextView.setOnClickListener(this);
		classTextView.setOnClickListener(this);
		sortTextView.setOnClickListener(this);
		distanceTextView.setOnClickListener(this);
		mapOnImageView.setOnClickListener(this);
	}

	private void getClassTypeList() {
		// The dialog is dismissed in processHandlerMsg, which does this for every message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Code 100 is treated as success. The list field is assigned before the message is
				// posted, so the handler can read it.
				String classTypeListJson = StudentDataManager.getClassTypeList();
				int code = JsonParse.getResponceCode(classTypeListJson);
				if (100 == code) {
					classTypeList = HHModelUtils.getModelList(ClassTypeModel.class, classTypeListJson);
					HandlerUtils.sendHandlerMessage(getHandler(), GET_CLASS_TYPE_LIST, code,
							HandlerUtils.getHandlerMsg(classTypeListJson));
				} else {
					// On failure classTypeList stays null, so the next tap on the class filter
					// fetches again.
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, getString(R.string.hh_net_error));
				}
			}
		}).start();
	}

	private void showClassTypeView(final List<ClassTypeModel> tempList) {
		if (classTypePopupWindow == null) {
			// The popup is created once and reused for later taps.
			classTypePopupWindow = new ShowClassCategoryPopupWindow(getPageContext());
		}
		classTypePopupWindow.showView(getPageContext(), tempList, new ChooseOrganizationListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void listViewClick(String name, int position) {
				// Sets the chosen category's id as the filter and marks exactly that item as
				// chosen, clearing every other item's flag.
				classId = tempList.get(position).getClass_category_id();
				classTextView.setText(name);
				for (int i = 0; i < tempList.size(); i++) {
					if (i == position) {
						tempList.get(i).setIs_choose("1");
					} else {
						tempList.get(i).setIs_choose("0");
					}
				}
				classTypePopupWindow.dismiss();
				onRefresh();
			}
		});
		// Drops down below the filter bar, as the sort and distance popups also do.
		classTypePopupWindow.showAsDropDown(sortRelativeLayout, 0, 0);
		classTypePopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Puts the window dim back to 1.0 when the popup closes.
				HHScreenUtils.setWindowDim(SearchOrganizationActivity.this, 1.0f);
			}
		});
	}

	private void showSortView() {
		if (sortPopupWindow == null) {
			sortPopupWindow = new ShowSearchSortPopupWindow(getPageContext());
		}
		sortPopupWindow.showView(getPageContext(), new ChooseOrganizationListener() {

			@Override
			public void listViewClick(String name, int position) {
				// Sort ids are 1-based positions: position 0 gives "1" and position 2 gives "3".
				sortId = "" + (position + 1);
				sortTextView.setText(name);
				sortPopupWindow.dismiss();
				onRefresh();
			}
		});
		sortPopupWindow.showAsDropDown(sortRelativeLayout, 0, 0);
	}

	private void showDistanceView() {
		if (distencePopupWindow == null) {
			distencePopupWindow = new ShowSearchDistencePopupWindow(getPageContext());
		}
		distencePopupWindow.showView(getPageContext(), new ChooseOrganizationListener() {

			@Override
			public void listViewClick(String name, int position) {
				// Distance ids are 0-based positions, so position 0 gives "0", the default.
				distanceId = position + "";
				distanceTextView.setText(name);
				distencePopupWindow.dismiss();
				onRefresh();
			}
		});
		distencePopupWindow.showAsDropDown(sortRelativeLayout, 0, 0);
		distencePopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				HHScreenUtils.setWindowDim(SearchOrganizationActivity.this, 1.0f);
			}
		});
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Runs for every message, so the class-type progress dialog is closed on success and on
		// error.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 100:// 请求出错
			// An arg1 of -1 shows the generic network error; otherwise the text in obj is shown.
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		case GET_CLASS_TYPE_LIST:
			// Inserts an "all" entry with id "0" at the top. This runs once per fetch, and a fetch
			// happens only while the list is null.
			ClassTypeModel allModel = new ClassTypeModel();
			allModel.setClass_category_id("0");
			allModel.setClass_category_name(getString(R.string.all));
			classTypeList.add(0, allModel);
			showClassTypeView(classTypeList);
			break;

		case 1000:// 列表数据加载完成
			if (getPageDataList() == null) {
				return;
			}
			// Reads the response code that getListDataInThread stored for this load.
			int code = this.code;
			if (100 == code) {
				List<OverlayOptions> list = new ArrayList<OverlayOptions>();
				// On page 1 the map is cleared and a marker is added for every loaded item. On
				// later pages only the newly loaded items are added on top of the existing
				// markers.
				if (1 == getPageIndex()) {
					// 刷新,移除所有地图覆盖物
					mBaiduMap.clear();
					for (SearchOrganizationModel model : getPageDataList()) {
						LatLng localLatLng = new LatLng(TurnsUtils.getDouble(model.getLat(), 0),
								TurnsUtils.getDouble(model.getLng(), 0));
						View showView = View.inflate(getPageContext(), R.layout.map_marker_text, null);
						TextView showTextView = (TextView) showView.findViewById(R.id.tv_map_marker_name);
						// Names longer than 5 characters show their first 4 plus "...": a
						// 7-character name shows 4 characters and "...", while a 5-character name
						// shows in full.
						if (model.getOrganization_name().length() > 5) {
							showTextView.setText(model.getOrganization_name().substring(0, 4) + "...");
						} else {
							showTextView.setText(model.getOrganization_name());
						}
						BitmapDescriptor showBitMap = BitmapDescriptorFactory.fromView(showView);
						// The full name stays in the marker title; only the label bitmap is
						// shortened.
						MarkerOptions markerOption = new MarkerOptions().position(localLatLng)
								.animateType(MarkerAnimateType.grow).zIndex(10).period(10)
								.title(model.getOrganization_name()).icon(showBitMap);
						list.add(markerOption);
					}
				} else {
					if (getCurrentPageIndexDataList() != null && getCurrentPageIndexDataList().size() > 0) {
						for (SearchOrganizationModel model : getCurrentPageIndexDataList()) {
							LatLng localLatLng = new LatLng(TurnsUtils.getDouble(model.getLat(), 0),
									TurnsUtils.getDouble(model.getLng(), 0));
							View showView = View.inflate(getPageContext(), R.layout.map_marker_text, null);
							TextView showTextView = (TextView) showView.findViewById(R.id.tv_map_marker_name);
							if (model.getOrganization_name().length() > 5) {
								showTextView.setText(model.getOrganization_name().substring(0, 4) + "...");
							} else {
								showTextView.setText(model.getOrganization_name());
							}
							BitmapDescriptor showBitMap = BitmapDescriptorFactory.fromView(showView);
							MarkerOptions markerOption = new MarkerOptions().position(localLatLng)
									.animateType(MarkerAnimateType.grow).zIndex(10).period(10)
									.title(model.getOrganization_name()).icon(showBitMap);
							list.add(markerOption);
						}
					}
				}
				// Adds the collected markers in one call and then adds the current-position
				// marker; its bitmap is recycled after use.
				mBaiduMap.addOverlays(list);
				// 添加当前位置标注
				BitmapDescriptor localBitMap = BitmapDescriptorFactory.fromResource(R.drawable.map_address);
				MarkerOptions nowAddressOptions = new MarkerOptions().position(myLatLng).icon(localBitMap)
						.title(getString(R.string.my_address));
				mBaiduMap.addOverlay(nowAddressOptions);
				localBitMap.recycle();
			} else if (101 == code) {
				// 清空已有的标注,只添加当前我的位置
				BitmapDescriptor localBitMap = BitmapDescriptorFactory.fromResource(R.drawable.map_address);
				mBaiduMap.clear();
				MarkerOptions nowAddressOptions = new MarkerOptions().position(myLatLng).icon(localBitMap)
						.title(getString(R.string.my_address));
				mBaiduMap.addOverlay(nowAddressOptions);
			}
			break;
		default:
			break;
		}
	}

	private void initMap(BDLocation bdLocation) {
		BitmapDescriptor localBitMap = BitmapDescriptorFactory.fromResource(R.drawable.map_address);

		// The fix replaces myLatLng, so later list loads put the "my address" marker here.
		myLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
		// 添加当前位置标注
		MarkerOptions nowAddressOptions = new MarkerOptions().position(myLatLng).icon(localBitMap);
		mBaiduMap.addOverlay(nowAddressOptions);

		// zoomLevel is captured once at the fix. Every later status change whose zoom differs from
		// it redraws the circles, because their radii depend on the map level.
		float zoomLevel = mBaiduMap.getMapStatus().zoom;
		startAnimTimer(myLatLng);
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status, int reason) {

			}

			@Override
			public void onMapStatusChangeStart(MapStatus status) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {

			}

			@Override
			public void onMapStatusChange(MapStatus status) {
				// 缩放级别变化时重新开始扩散动画
				float zoom = status.zoom;
				if (Math.abs(zoomLevel - zoom) > 1E-6) {
					startAnimTimer(myLatLng);
				}
			}
		});
	}

	private Overlay overlay1, overlay2, overlay3, overlay4, overlay5;

	private Timer timer;

	private int count = 0;

	/**
	 * 在当前位置依次画出五个圆圈，循环播放扩散动画
	 */
	private void startAnimTimer(LatLng latLng1) {

		// Resets the cycle, cancels any running timer and removes existing circles, so only one
		// set is animating at a time.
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

		List<OverlayOptions> ops = new ArrayList<OverlayOptions>();

		// Each radius is the map level times a factor divided by 200: a level of 400 gives 60,
		// 300, 440, 580 and 720. The first circle is filled solidly and the others at alpha 0x33.
		OverlayOptions option1 = new CircleOptions().center(latLng1).radius(mapView.getMapLevel() * 30 / 200)
				.fillColor(0xffec6b0c);
		OverlayOptions option2 = new CircleOptions().center(latLng1).radius(mapView.getMapLevel() * 150 / 200)
				.fillColor(0x33ec6b0c);
		OverlayOptions option3 = new CircleOptions().center(latLng1).radius(mapView.getMapLevel() * 220 / 200)
				.fillColor(0x33ec6b0c);
		OverlayOptions option4 = new CircleOptions().center(latLng1).radius(mapView.getMapLevel() * 290 / 200)
				.fillColor(0x33ec6b0c);
		OverlayOptions option5 = new CircleOptions().center(latLng1).radius(mapView.getMapLevel() * 360 / 200)
				.fillColor(0x33ec6b0c);

		timer = new Timer();

		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Ticks 1 to 5 add one circle each, tick 6 removes all five and resets count, so
				// the pattern repeats every six ticks on the timer's thread.
				count++;
				switch (count) {
				case 1:
					overlay1 = mBaiduMap.addOverlay(option1);
					break;
				case 2:
					overlay2 = mBaiduMap.addOverlay(option2);
					break;
				case 3:
					overlay3 = mBaiduMap.addOverlay(option3);
					break;
				case 4:
					overlay4 = mBaiduMap.addOverlay(option4);
					break;
				case 5:
					overlay5 = mBaiduMap.addOverlay(option5);
					break;
				case 6:
					overlay1.remove();
					overlay2.remove();
					overlay3.remove();
					overlay4.remove();
					overlay5.remove();
					count = 0;
					break;
				default:
					break;
				}
			}
		};

		// The first tick comes after 500ms and then every 300ms, so one full cycle takes 1.8
		// seconds.
		timer.schedule(timerTask, 500, 300);
	}

	/**
	 * 初始化定位的option
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(LocationMode.Hight_Accuracy);
		// 设置返回值的坐标类型，百度经纬度坐标
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间为500ms
		option.setScanSpan(500);
		// 设置需要地址信息
		option.setIsNeedAddress(true);
		// 设置打开gps
		option.setOpenGps(true);
		// 设置stop时不杀死定位进程
		option.setIgnoreKillProcess(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Returns "" for null or empty input, keeps names of up to 5 characters, and cuts longer ones
	 * to 4 characters plus "...": "ABCDEFG" becomes "ABCD...".
	 */
	private String lossMaxLength(String str) {
		String temp = "";
		if (!TextUtils.isEmpty(str)) {
			if (str.length() > 5) {
				temp = str.substring(0, 4) + "...";
			} else {
				temp = str;
			}
		}
		return temp;
	}

}
