/*
 * Shows a city picker and either returns the chosen city or district to the caller or saves it as
 * the app's current city. A worker thread started from onPageLoad fills model with the open-city
 * data, and initValues reads it to build the hot-city grid and the alphabetical list. Location and
 * district lookups also run on worker threads and report back through processHandlerMsg, keyed by
 * msg.what 1 and GET_DISTRICT_LIST. The location result is kept as an integer tag on
 * locationCityTextView, and onClick reads that tag. The "is_choose" extra decides whether a pick
 * ends in setResult or in a save through UserInfoUtils followed by a start of MainActivity.
 */
package com.lanletia.duida.city;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.huahan.hhbaseutils.HHLocationUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.OnItemClickListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHSelectPhotoHolder;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.huahan.hhbaseutils.view.HHAtMostListView;
import com.huahan.hhbaseutils.view.letterview.HHLetterListView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.ChooseCityDistrictAdapter;
import com.lanletia.duida.address.AddressDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.SystemDataManger;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.ChooseCityDistrictModel;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能：选择城市
 */
public class ChooseCityActivity extends HHBaseDataActivity implements
		View.OnClickListener, HHLetterListView.OnTouchingLetterChangedListener, OnItemClickListener {

	/**
	 * Only results carrying this request code are handled in onActivityResult, so results from
	 * other screens are ignored.
	 */
	private static final int REQUEST_CODE_SEARCH_CITY = 10;// 搜索城市的请求码
	/**
	 * Must stay distinct from 0 (city data loaded) and 1 (location result), the other msg.what
	 * values switched on in processHandlerMsg.
	 */
	private static final int GET_DISTRICT_LIST = 3;

	private HHLetterListView letterListview;
	private HHAtMostListView atmostListView;
	private TextView chooseTextView;// 选中的字母
	private ScrollView scrollView;
	private LinearLayout sousuoLayout;// 搜索模块
	private TextView localTextView;// 本地文字
	private TextView locationCityTextView;// 定位的文字

	private TextView topCityNameTextView;

	private TextView chooseDistrictTextView;
	private LinearLayout chooseDistrictLinearLayout;
	private HHAtMostGridView gridView;

	private HHAtMostGridView gv;// 热门城市列表

	/**
	 * Written by the getCityData worker thread. If it is still null when initValues runs, citylist
	 * and hotcitylist keep their empty initial lists.
	 */
	private ChengShiModel model;
	/**
	 * Together with locationCityId, set only when the located city matches an open city; read when
	 * the location text is tapped in state 0.
	 */
	private String locationCityName = "";// 定位城市名
	private String locationCityId = "";// 定位城市ID

	private List<ChengShiListModel> citylist = new ArrayList<ChengShiListModel>();// 城市列表
	private ChengshiListAdapter adapter;

	private List<HotCityModel> hotcitylist = new ArrayList<HotCityModel>();// 热门城市列表

	/**
	 * From the "country" extra, default true. When true, a whole-country entry with id "0" is
	 * inserted at position 0 of the hot-city grid.
	 */
	private boolean isNeedCountry = true;
	/**
	 * Passed to SystemDataManger.getOpenCityData; a missing or empty extra becomes "0".
	 */
	private String is_open; //是否是开通城市

	/**
	 * Mirrors the "is_choose" extra. It is forwarded to the search screen as "isChoose" and
	 * controls whether the back text is shown.
	 */
	private boolean isChooseBack = false; // 不设置全局，返回回调数据
	/**
	 * Id of the open city whose name equals the "city" extra; used when a district is picked while
	 * that extra is present.
	 */
	private String gpsCityId; //上次定位城市
	/**
	 * Replaced by the getDistrictList worker thread. On response code 100, processHandlerMsg
	 * inserts an "all city" entry at index 0, so grid positions match this list.
	 */
	private List<ChooseCityDistrictModel> districtList; // ：三级地区数据

	// ：页面加载事件
	@Override
	public void onPageLoad() {
		getCityData();

	}

	// 初始化资源
	@Override
	public boolean initOnCreate() {
		// 标题
		setPageTitle(R.string.city_choose);
		
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		isNeedCountry = getIntent().getBooleanExtra("country", true);

		isChooseBack = getIntent().getBooleanExtra("is_choose", false);
		// The back text is shown only when the screen was opened to return a choice.
		if (isChooseBack) {
			topManager.getBackTextView().setVisibility(View.VISIBLE);
		}else {
			topManager.getBackTextView().setVisibility(View.GONE);
		}
		
		is_open = getIntent().getStringExtra("is_open");
		if (TextUtils.isEmpty(is_open)){
			is_open = "0";
		}
		
		return false;
	}

	// 初始化布局控件
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_city,null);
		letterListview = (HHLetterListView) getViewByID(view,R.id.hh_let_lv);
		atmostListView = (HHAtMostListView) getViewByID(view, R.id.hh_most_lv);
		chooseTextView = (TextView) getViewByID(view, R.id.tv_hhlv_choose);
		scrollView = (ScrollView) getViewByID(view, R.id.sv_chat);
		return view;
	}

	// 默认数据模块
	@Override
	public void initValues() {
		// 城市列表与热门城市列表
		if (model != null) {
			// Either getter may return null, and both uses below are guarded by null checks.
			citylist = model.getOpen_city_list();
			hotcitylist = model.getHot_city_list();
		}
		View top = View.inflate(getPageContext(), R.layout.include_city_top,
				null);
		sousuoLayout = (LinearLayout) getViewByID(top, R.id.ll_sousuo_city);
		// 定位
		localTextView = (TextView) getViewByID(top, R.id.tv_local_city);
		locationCityTextView = (TextView) getViewByID(top,
				R.id.tv_local_city_name);

		chooseDistrictLinearLayout = (LinearLayout) getViewByID(top, R.id.ll_choose_city_district);
		topCityNameTextView = (TextView) getViewByID(top, R.id.tv_choose_city_city);
		chooseDistrictTextView = (TextView) getViewByID(top, R.id.tv_choose_city_district);
		gridView = (HHAtMostGridView) getViewByID(top, R.id.gv_choose_city_district);

		// Tag -1 means locating. onClick ignores taps on this text until processHandlerMsg changes
		// the tag to 0, 1 or 2.
		locationCityTextView.setTag(-1);// 默认处于定位过程中

		gv = (HHAtMostGridView) getViewByID(top, R.id.gv_hot_city);
		// The search bar, location row, district row and hot grid form a list header, so they
		// scroll with the city list.
		atmostListView.addHeaderView(top);
		atmostListView.setDividerHeight(1);
		chooseTextView.setVisibility(View.GONE);

		// 热门城市列表
		if (hotcitylist != null) {
			// Inserted at index 0 of the list object the model returned, so grid position 0
			// selects the whole-country entry.
			if (isNeedCountry) {// 是使用整个app则需要加+全国
				HotCityModel model = new HotCityModel();
				model.setCity_id("0");
				model.setCity_name(getString(R.string.country));
				hotcitylist.add(0, model);
			}
			HotCityListAdapter adapter = new HotCityListAdapter(getPageContext(), hotcitylist);
			gv.setAdapter(adapter);
			gv.setVisibility(View.VISIBLE);
		} else {
			gv.setVisibility(View.GONE);
		}

		// ListView设置数据
		if (citylist != null) {
			//显示上次定位区域信息
			for (int i = 0; i < citylist.size(); i++) {
				String city = getIntent().getStringExtra("city");
				if (!TextUtils.isEmpty(city)) {
					if (city.equals(citylist.get(i).getCity_name())) {
						gpsCityId = citylist.get(i).getCity_id();
						getDistrictList(citylist.get(i).getCity_id());
					}
					topCityNameTextView.setText(getString(R.string.now_look) + city);
					chooseDistrictTextView.setText(getIntent().getStringExtra(
							"district"));
				} else {
					topCityNameTextView.setText(getString(R.string.now_look) + UserInfoUtils.getCityName(getPageContext()));
				}
			}

			// Sorted after the name search and before the adapter is built. The click listener
			// indexes citylist by position, so it relies on the adapter holding this same sorted
			// list.
			Collections.sort(citylist);

			adapter = new ChengshiListAdapter(getPageContext(), citylist, 1);
			atmostListView.setAdapter(adapter);
			adapter.setClickListener(new AdapterClickListener() {
				@Override
				public void onAdapterClick(int position, View v) {
					// In choose mode the id and name go back to the caller and the saved
					// district_name is cleared; otherwise the city becomes the global city and
					// MainActivity is opened.
					if (getIntent().getBooleanExtra("is_choose", false)) {
						Intent intent = new Intent();
						intent.putExtra("city_id", citylist.get(position).getCity_id());
						intent.putExtra("city_name", citylist.get(position).getCity_name());
						//：地方名
						UserInfoUtils.saveUserInfo(getPageContext(), "district_name", "");
						setResult(RESULT_OK, intent);
						ChooseCityActivity.this.finish();
					}else {
						UserInfoUtils.saveUserInfo(getPageContext(), "city_name", citylist.get(position).getCity_name());
						UserInfoUtils.saveUserInfo(getPageContext(), "city_id", citylist.get(position).getCity_id());
						Intent intent = new Intent(getPageContext(), MainActivity.class);
						startActivity(intent);
						finish();
					}
				}
			});
		}
		// ：定位
		startLocation();
		// The district row appears only after some city name has been saved.
		if (TextUtils.isEmpty(UserInfoUtils.getCityName(getPageContext()))) {
			chooseDistrictLinearLayout.setVisibility(View.GONE);
		}else {
			chooseDistrictLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	// 初始化监听器
	@Override
	public void initListeners() {
		sousuoLayout.setOnClickListener(this);
		letterListview.setOnTouchingLetterChangedListener(this);
		chooseDistrictLinearLayout.setOnClickListener(this);
		topCityNameTextView.setOnClickListener(this);
		chooseDistrictTextView.setOnClickListener(this);
		locationCityTextView.setOnClickListener(this);
		// Positions index hotcitylist directly, so position 0 is the whole-country entry (id "0")
		// whenever isNeedCountry added it.
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//：is_choose 时回调所选城市，否则在这设置全局
				if (getIntent().getBooleanExtra("is_choose", false)) {
					Intent intent = new Intent();
					intent.putExtra("city_id", hotcitylist.get(position).getCity_id());
					intent.putExtra("city_name", hotcitylist.get(position).getCity_name());
					//：地方名
					UserInfoUtils.saveUserInfo(getPageContext(), "district_name", "");
					setResult(RESULT_OK, intent);
					ChooseCityActivity.this.finish();
				}else {
					UserInfoUtils.saveUserInfo(getPageContext(), "city_name", hotcitylist.get(position).getCity_name());
					UserInfoUtils.saveUserInfo(getPageContext(), "city_id", hotcitylist.get(position).getCity_id());
					Intent intent = new Intent(getPageContext(), MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		//：选择地区
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// When the caller passed a city name, that name and gpsCityId are saved as the
				// global city and returned with the district name.
				if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
					UserInfoUtils.saveUserInfo(getPageContext(), "city_name", getIntent().getStringExtra("city"));
					UserInfoUtils.saveUserInfo(getPageContext(), "city_id", gpsCityId);
					intent.putExtra("city_id", gpsCityId);
					intent.putExtra("city_name", getIntent().getStringExtra("city"));
					intent.putExtra("district", districtList.get(position).getRegion_name());
				} else {
					//：第一项为全部城市
					if (position == 0) {
						String cityName = UserInfoUtils.getCityName(getPageContext());
						intent.putExtra("district", cityName);
						intent.putExtra("city_id", UserInfoUtils.getCityID(getPageContext()));
						UserInfoUtils.saveUserInfo(getPageContext(), "district_name", cityName);
					}else {
						intent.putExtra("district", districtList.get(position).getRegion_name());
						intent.putExtra("city_id", UserInfoUtils.getCityID(getPageContext()));
						UserInfoUtils.saveUserInfo(getPageContext(), "district_name", districtList.get(position).getRegion_name());
					}
					
				}
				// For position 0, the region id saved here is the city id that getDistrictList
				// passed through msg.obj. For other positions it is the district's own id.
				UserInfoUtils.saveUserInfo(getPageContext(), "district_id", districtList.get(position).getRegion_id());
				setResult(RESULT_OK, intent);
				ChooseCityActivity.this.finish();
				
			}
		});
	}

	// ：是否第一次定位
	private boolean isFirst = true;
	/**
	 * ：开始定位
	 */
	private void startLocation() {
		isFirst = false;
		// GPS and network fixes go to the handler as message 1. Any other location type opens the
		// settings dialog, whose request code 1 is not handled in onActivityResult. The later
		// onResume starts location again.
		new Thread(new Runnable() {
			@Override
			public void run() {

				HHLocationUtils.getInstance(getApplicationContext(), 500).requestLocation(new HHLocationUtils.LocationListener() {
					@Override
					public void onGetLocation(BDLocation bdLocation) {
						if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation){
							Message msg = getNewHandlerMessage();
							msg.what = 1;
							msg.obj = bdLocation;
							sendHandlerMessage(msg);
						}else {
							DialogUtils.showRequestPermissions(getPageContext(), getString(R.string.tim_location_error), new BaseCallBack() {
								@Override
								public void callBack(Object obj) {
									Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivityForResult(intent, 1);
								}
							});
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 equals RESULT_OK.
		if (-1 == resultCode && REQUEST_CODE_SEARCH_CITY == requestCode) {
			// A result without "isChoose" set to true closes this screen too. One with the flag
			// but an empty city name leaves it open.
			if (data.getBooleanExtra("isChoose", false)) {
				if (!TextUtils.isEmpty(data.getStringExtra("city_name"))) {
					// 关闭当前页
					Intent intent = new Intent();
					intent.putExtra("city_id", data.getStringExtra("city_id"));
					intent.putExtra("city_name", data.getStringExtra("city_name"));
					UserInfoUtils.saveUserInfo(getPageContext(), "district_name", "");
					setResult(RESULT_OK, intent);
					ChooseCityActivity.this.finish();
				}
			}
			else {
				finish();
			}
		}
	}

	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// 非首次进入时重新定位
		if (!isFirst) {
			startLocation();
		}
	}





	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sousuo_city:// 顶部搜索栏
			// The search screen needs the loaded list, which it receives as a Serializable in a
			// bundle under "list".
			if (citylist == null || citylist.size() == 0) {
				HHTipUtils
						.getInstance()
						.showToast(getPageContext(),
								getString(R.string.rc_location_fail));
				return;
			}
			Intent intent = new Intent(getPageContext(),
					ChooseSearchCityListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", (Serializable) citylist);
			intent.putExtra("bundle", bundle);
			intent.putExtra("isChoose", isChooseBack);
			startActivityForResult(intent, REQUEST_CODE_SEARCH_CITY);
			break;
		case R.id.tv_local_city_name:// 定位城市文字
			// Tag states: -1 locating, 0 open city found, 1 city not open, 2 failed and tap
			// retries.
			if (v.getTag() != null) {
				int index = (Integer) v.getTag();
				switch (index) {
				case -1:// 定位中
					return;
				case 0:// 获取正确的定位结果
					if (getIntent().getBooleanExtra("is_choose", false)) {
						Intent intent2 = new Intent();
						intent2.putExtra("city_id", locationCityId);
						intent2.putExtra("city_name", locationCityName);
						//：地方名
						UserInfoUtils.saveUserInfo(getPageContext(), "district_name", "");
						setResult(RESULT_OK, intent2);
						ChooseCityActivity.this.finish();
					}else {
						UserInfoUtils.saveUserInfo(getPageContext(), "city_name", locationCityName);
						UserInfoUtils.saveUserInfo(getPageContext(), "city_id", locationCityId);
						Intent intent2 = new Intent(getPageContext(), MainActivity.class);
						startActivity(intent2);
						finish();
					}
					return;
				case 1:// 没有开通的城市
					return;
				case 2:// 点击重新定位
					// The tag goes back to -1 so further taps are ignored until the new result
					// arrives.
					startLocation();
					locationCityTextView.setTag(-1);
					locationCityTextView.setText(R.string.hh_location_ing);
					return;
				}
			}
			break;
		case R.id.tv_choose_city_city:
		case R.id.ll_choose_city_district:
		case R.id.tv_choose_city_district:// 点击选择默认城市下的地区
			// If districts are already loaded, the grid is only shown again. Otherwise districts
			// are fetched for the saved city id; the local gpsCityId hides the field of that name.
			if (districtList != null && districtList.size() > 0) {
				gridView.setVisibility(View.VISIBLE);
				return;
			}
			if (citylist == null || citylist.size() == 0) {
				HHTipUtils
						.getInstance()
						.showToast(getPageContext(),
								getString(R.string.rc_location_fail));
				return;
			}
			String gpsCityId = UserInfoUtils.getCityID(getPageContext());
			if (!TextUtils.isEmpty(gpsCityId)) {
				getDistrictList(gpsCityId);
			}
			break;
		}
	}




	@Override
	public void onTouchingLetterChanged(String s) {
		if (adapter == null) {
			return;
		}
		// -1 means no list entry for that letter. The child index is shifted by the header count
		// because child 0 is the header. The outer ScrollView, not the list, is scrolled to that
		// child.
		int position = adapter.getIndexPosition(s);
		if (-1 != position) {
			View v = atmostListView.getChildAt(position + atmostListView.getHeaderViewsCount());
			scrollView.scrollTo(0, v.getTop());
			chooseTextView.setText(s);
			chooseTextView.setVisibility(View.VISIBLE);
			// Removing the pending task first restarts the 1000 ms delay, so the letter bubble
			// hides one second after the last letter change.
			getHandler().removeCallbacks(mIndexLetterTask);
			getHandler().postDelayed(mIndexLetterTask, 1000);
		}
	}

	/**
	 * Hides the letter bubble; the null check covers a run before initView has assigned the view.
	 */
	private Runnable mIndexLetterTask = new Runnable() {
		@Override
		public void run() {
			if (chooseTextView != null) {
				chooseTextView.setVisibility(View.GONE);
			}
		}
	};

	// ：获取地区
	private void getDistrictList(final String cityId) {
		// processHandlerMsg dismisses this dialog, and it does so for every message type.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waitting));
		new Thread(new Runnable() {

			@Override
			public void run() {
				// cityId is later sent in msg.obj so the "all city" entry can carry it as its
				// region id.
				String json = AddressDataManager.getAreaList(cityId, "3");
				int responceCode = JsonParse.getResponceCode(json);
				// Assigned on the worker thread and read only on the main thread after the
				// GET_DISTRICT_LIST message arrives.
				districtList = HHModelUtils.getModelList(ChooseCityDistrictModel.class, json);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DISTRICT_LIST;
				msg.arg1 = responceCode;
				msg.obj = cityId;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 获取城市列表
	 */
	private void getCityData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String cityData = SystemDataManger.getOpenCityData(is_open);
				// The response code is discarded. The model is parsed and message 0 is sent either
				// way, so the page is marked loaded even when model ends up null.
				JsonParse.getResponceCode(cityData);
				model = HHModelUtils.getModel("code", "result", ChengShiModel.class, cityData,true);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	@Override
	public void processHandlerMsg(Message msg) {
		// Runs before the switch, so any message, including a location result, closes an open
		// progress dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:// 城市列表返回数据
			changeLoadState(HHLoadState.SUCCESS);
			break;
		case 1:// 城市定位结果
			BDLocation location = (BDLocation) msg.obj;
			// A failed result or an empty city name both set tag 2, so the next tap retries.
			if (HHLocationUtils.getLocationResult(location)){
				String city = location.getCity();
				if (TextUtils.isEmpty(city)){
					locationCityTextView.setText(R.string.hh_location_failed);
					locationCityTextView.setTag(2);
				}else {
					localTextView.setText(R.string.now_location);
					locationCityTextView.setText(city);
					// Every occurrence of the R.string.shi text is removed before comparing with
					// open-city names, so the comparison uses the bare name.
					city = city.replace(getString(R.string.shi), "");
					boolean isOpen = false;
					// With no loaded cities, the tag is left unchanged, so taps stay ignored while
					// it is still -1.
					if (citylist != null && citylist.size() > 0){
						
						// 检测定位城市是否已开通
						for (int i = 0; i < citylist.size(); i++) {
							if (city.equals(citylist.get(i).getCity_name())) {
								isOpen = true;
								locationCityName = citylist.get(i).getCity_name();
								locationCityId = citylist.get(i).getCity_id();
								break;
							}
						}
						if (isOpen) {
							locationCityTextView.setText(city);
							locationCityTextView.setTag(0);
						} else {
							locationCityTextView.setText(city + getString(R.string.hh_location_city_open_no));
							locationCityTextView.setTag(1);
						}
					}
					HHLog.i("cyb", "定位设置成功");
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					// Coordinates are saved as strings under "la" and "lo" whenever a fix with a
					// non-empty city is received, whether or not the city is open.
					UserInfoUtils.saveUserInfo(getApplicationContext(), "la", latitude + "");
					UserInfoUtils.saveUserInfo(getApplicationContext(), "lo", longitude + "");
				}
			}else {
				locationCityTextView.setText(R.string.hh_location_failed);
				locationCityTextView.setTag(2);
			}
			break;
		case GET_DISTRICT_LIST:// 三级地区获取事件
			// 100 is the only response code treated as success; any other code shows a no-data
			// toast and leaves the grid as it was.
			if (100 == msg.arg1) {
				ChooseCityDistrictModel districtModel = new ChooseCityDistrictModel();
				districtModel.setRegion_id((String) msg.obj);
				districtModel.setRegion_name(getString(R.string.all_city));
				districtList.add(0, districtModel);
				ChooseCityDistrictAdapter adapter = new ChooseCityDistrictAdapter(getPageContext(), districtList);
				gridView.setAdapter(adapter);
				gridView.setVisibility(View.VISIBLE);
			}else {
				HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hh_no_data));
			}
			break;
		}

	}


	
	

	/**
	 * Required by the OnItemClickListener interface; it does nothing.
	 */
	@Override
	public void onItemClicked(HHSelectPhotoHolder holder, int position) {
		
	}







}
