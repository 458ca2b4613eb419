/*
 * Lets the user drill down a region hierarchy one layer at a time (layer 0 to 3) and returns the
 * chosen province, city and district ids and names as the activity result. The starting layer and
 * parent id come from the launching intent. getAreaList fetches the children of pid on a worker
 * thread into the cache list for that layer, and processHandlerMsg copies the cache for the
 * current layerId into the single list the adapter shows. Tapping an item that has children
 * increments layerId and fetches again; the back text steps layerId down and reshows an earlier
 * cache without a network call.
 */
package com.lanletia.duida.address.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.address.AddressDataManager;
import com.lanletia.duida.address.adapter.UserAddressChooseAreaAdapter;
import com.lanletia.duida.address.model.UserAddressAreaModel;
import com.lanletia.duida.data.JsonParse;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址的页面
 *
 */
@SuppressWarnings("unchecked")
public class UserAddressChooseAreaActivity extends HHBaseDataActivity implements OnItemClickListener,OnClickListener{

	/** 地址列表 */
	private List<UserAddressAreaModel> list;
	/** 国家列表 */
	private List<UserAddressAreaModel> countryList;
	/** 省/直辖市列表 */
	private List<UserAddressAreaModel> provinceList;
	/** 城市列表 */
	private List<UserAddressAreaModel> cityList;
	/** 区县列表 */
	private List<UserAddressAreaModel> districtList;
	/** 地址类别 */
	private int layerId = 0;
	/** 父地址id */
	private String pid = "0";
	/** 获取地址列表 */
	private static final int GET_AREA_LIST = 0;
	
	/**
	 * 适配器
	 */
	private UserAddressChooseAreaAdapter adapter;
	
	/**
	 * 列表视图
	 */
	private ListView listView;
	
	/**
	 * 省id
	 */
	private String provinceId = "";
	/**
	 * 省级名;
	 */
	private String provinceName = "";
	/**
	 * 市地址id
	 */
	private String cityId = "";
	/** 市级名 */
	private String cityName = "";
	/** 区县地址id */
	private String districtId = "";
	/** 区县级名 */
	private String districtName = "";

	/**
	 * Set before a fetch starts and cleared only when its GET_AREA_LIST message is handled, so
	 * taps made while a fetch is running start no second request.
	 */
	private boolean isGettingList = false ; 

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.ua_choose_area);
		// The starting layer is kept only in the intent; onClick compares against it to decide
		// whether back should close the page or step up a layer.
		layerId = getIntent().getIntExtra("layerId", 0);
		// An absent or empty "pid" extra falls back to "0" as the parent id.
		pid = TextUtils.isEmpty(getIntent().getStringExtra("pid")) ? "0" : getIntent().getStringExtra("pid");
		return false;
	}

	@Override
	public void onPageLoad() {
		getAreaList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_address_choose_area, null);
		listView = getViewByID(view, R.id.lv_uaca);
		return view;
	}

	@Override
	public void initValues() {
		// This one list instance is handed to the adapter, so later layers replace its contents in
		// place and never swap the reference.
		list = new ArrayList<>();
		@SuppressWarnings("cast")
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager)getTopManager().getAvalibleManager();
		// Routes the top back text to onClick so back moves up one layer instead of always closing
		// the page.
		manager.getBackTextView().setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * 从网络获取数据
	 */
	private synchronized void getAreaList(){
		// Calls arriving while a fetch is in flight are dropped rather than queued.
		if (isGettingList){
			return ;
		}
		isGettingList = true ;
		// Snapshots pid and layerId so the worker thread uses the values from the moment of the
		// request.
		final String fetchPid = pid;
		final int fetchLayer = layerId;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String areaString = AddressDataManager.getAreaList(fetchPid, fetchLayer + "");
				int code = JsonParse.getResponceCode(areaString);
				// Results go into the cache field for the layer that was requested, so a cached
				// list survives when the user goes deeper and can be reshown on back.
				switch (fetchLayer) {
				case 0:
					countryList = HHModelUtils.getModelList("code", "result", UserAddressAreaModel.class, areaString, true);
					break;
				case 1:
					provinceList = HHModelUtils.getModelList("code", "result", UserAddressAreaModel.class, areaString, true);
					break;
				case 2:
					cityList = HHModelUtils.getModelList("code", "result", UserAddressAreaModel.class, areaString, true);
					break;
				case 3:
					districtList = HHModelUtils.getModelList("code", "result", UserAddressAreaModel.class, areaString, true);
					break;
				}
				// Only the response code travels in the message; the parsed list is read from the
				// cache field on the UI thread.
				Message msg = getNewHandlerMessage();
				msg.what = GET_AREA_LIST;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// At layer 0 nothing is recorded. With layerId 2, tapping an item stores its id and name
		// as the city.
		switch (layerId) {
		case 1:
			provinceId = list.get(position).getRegion_id();
			provinceName = list.get(position).getRegion_name();
			break;
		case 2:
			cityId = list.get(position).getRegion_id();
			cityName = list.get(position).getRegion_name();
			break;
		case 3:
			districtId = list.get(position).getRegion_id();
			districtName = list.get(position).getRegion_name();
			Intent intent3 = new Intent();
			intent3.putExtra("provinceId", provinceId);
			intent3.putExtra("provinceName",  provinceName);
			intent3.putExtra("cityId", cityId);
			intent3.putExtra("cityName", cityName);
			intent3.putExtra("districtId", districtId);
			intent3.putExtra("districtName", districtName);
			setResult(RESULT_OK, intent3);
			finish();
		}
		// A child_count of "0" marks a leaf: the ids gathered so far are returned, and levels
		// never reached keep their empty-string defaults.
		if ("0".equals(list.get(position).getChild_count())) {
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("provinceName",  provinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.putExtra("districtId", districtId);
			intent.putExtra("districtName", districtName);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// Example: at layer 1, tapping a province that has children sets layerId to 2 and pid
			// to its region id, so the next fetch loads that province's cities.
			layerId ++;
			pid = list.get(position).getRegion_id();
			changeLoadState(HHLoadState.LOADING);
			getAreaList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_back:
			// Back at the starting layer closes the page; this check must come before layerId is
			// decremented.
			if (layerId == getIntent().getIntExtra("layerId", 0)) {
				finish();
			} else {
				// Going back needs no request, because the previous layer's cache list is still
				// filled from its earlier fetch.
				changeLoadState(HHLoadState.SUCCESS);
				list.clear();
				layerId --;
				switch (layerId) {
				case 0:
					list.addAll(countryList);
					break;
				case 1:
					list.addAll(provinceList);
					break;
				case 2:
					list.addAll(cityList);
					break;
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@SuppressWarnings("cast")
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_AREA_LIST: //获取地址列表
			// Cleared before the code is examined, so another fetch can follow a success, a
			// failure or an empty result alike.
			isGettingList = false ;
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				list.clear();
				// Uses the current layerId, which onItemClick already advanced before starting the
				// fetch, so it picks the same cache the worker wrote to.
				switch (layerId) {
				case 0:
					list.addAll(countryList);
					break;
				case 1:
					list.addAll(provinceList);
					break;
				case 2:
					list.addAll(cityList);
					break;
				case 3:
					list.addAll(districtList);
					break;
				}
				// The adapter is created on the first successful load and only notified
				// afterwards, since it holds the same list.
				if (null == adapter) {
					adapter = new UserAddressChooseAreaAdapter(getPageContext(), list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			// A code other than -1 or 100 is shown as the no-data state.
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		}
	}

}
