/*
 * Shows a Baidu map that follows the device's location and, when the "choosePosi" extra is true,
 * lets the user tap a point and confirm it. initValues sets up the map and starts a LocationClient
 * whose fixes arrive in MyLocationListenner; initListeners then wires map taps and reverse
 * geocoding. The fields latLng and addr are shared state: the first accepted fix (only when no
 * "la" extra was passed), each map tap and each successful reverse-geocode result overwrite them,
 * and the confirm button reads them. Confirming either hands a LocationMessage to
 * ConstantParam.callback (when "rong" is true) or returns la, lo and addr as the activity result.
 */
package com.lanletia.duida.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.TurnsUtils;

import io.rong.message.LocationMessage;

public class MapActivity extends HHBaseActivity implements
		BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	/**
	 * Created with the activity so it already exists when initValues registers it with the
	 * LocationClient.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Null until the first accepted fix or a map tap sets it; both confirm paths check it before
	 * use.
	 */
	private LatLng latLng;
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	/**
	 * Cleared once the first fix has set latLng, so later fixes only move the location dot and
	 * never overwrite a point the user tapped.
	 */
	private boolean isFirstLoc = true;// 是不是第一次定位
	private GeoCoder coder = null;
	private String addr, chengShi;
	private Context context;
	private boolean isLocationComeBack = false;

	@Override
	public View initView() {
		context = getPageContext();
		View view = View.inflate(getPageContext(),
				R.layout.rong_activity_bai_du_map, null);
		mMapView = getViewByID(view, R.id.mapview);
		return view;
	}

	@Override
	public void initValues() {
		Intent intent = getIntent();
		if (TextUtils.isEmpty(intent.getStringExtra("title"))) {
			setPageTitle(getString(R.string.address));
		} else {
			setPageTitle(intent.getStringExtra("title"));
		}
		boolean choosePosi = intent.getBooleanExtra("choosePosi", false);
		boolean rong = intent.getBooleanExtra("rong", false);
		mBaiduMap = mMapView.getMap();
		int count = mMapView.getChildCount();
		// Hides each ZoomControls and ImageView child the MapView adds itself; its other children
		// stay visible.
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls || child instanceof ImageView) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Coordinates come in bd09ll, and the 5000 ms scan span makes the listener receive a new
		// fix about every five seconds until onDestroy stops the client.
		option.setCoorType("bd09ll");
		int span = 5000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		// coder is created only here, yet initListeners and onMapClick use it without a null
		// check, so both rely on the same "choosePosi" extra being true.
		if (choosePosi) {
			coder = GeoCoder.newInstance();
			HHDefaultTopViewManager topViewManager = 
					(HHDefaultTopViewManager) getTopManager().getAvalibleManager();
			topViewManager.getMoreTextView().setText(getString(R.string.sure));
			topViewManager.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
			topViewManager.getMoreLayout().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (rong) {
						sendLocation();
					} else {
						getLocation();
					}
				}
			});
		}
		// The preset point arrives as strings, in the same form getLocation returns, with 0 as the
		// fallback given to TurnsUtils.getDouble. Only a latitude above 0 places the marker and
		// centres the map, so a value such as "-33.8" shows nothing.
		double la = TurnsUtils.getDouble(getIntent().getStringExtra("la"), 0);
		double lo = TurnsUtils.getDouble(getIntent().getStringExtra("lo"), 0);
		LatLng ll = new LatLng(la, lo);
		if (la > 0) {
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.map_my_location);
			OverlayOptions option1 = new MarkerOptions().position(
					new LatLng(la, lo)).icon(bitmap);
			mBaiduMap.addOverlay(option1);
			MyLocationData data2 = new MyLocationData.Builder()
					.latitude(la).longitude(lo).build();
			// Starts the location dot on the preset point; the next accepted fix replaces it.
			mBaiduMap.setMyLocationData(data2);

			/**
			 * 地图状态改变相关接口
			 */
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.zoomBy(4f);
			// Centres first, then animates zoomBy(4f), four levels in from the current zoom.
			mBaiduMap.setMapStatus(msu);
			mBaiduMap.animateMapStatus(mapStatusUpdate);
		}
	}

	@Override
	public void initListeners() {
		boolean choosePosi = getIntent().getBooleanExtra("choosePosi", false);
		if (choosePosi) {
			mBaiduMap.setOnMapClickListener(this);
			coder.setOnGetGeoCodeResultListener(this);
		}
	}

	private void sendLocation() {
		// Both branches fall through to finish(), so the screen closes whether or not a point was
		// chosen.
		if (latLng == null) {
			ConstantParam.callback.onFailure(getString(R.string.seek_failed));
		} else {
			// The static image URL puts longitude before latitude: latLng (39.9, 116.4) gives
			// center=116.4,39.9, with a marker at the same spot, 600x400 at zoom 16.
			Uri uri = Uri
					.parse("http://api.map.baidu.com/staticimage?center="
							+ latLng.longitude
							+ ","
							+ latLng.latitude
							+ "&width=600&height=400&zoom=16&markers="
							+ latLng.longitude
							+ ","
							+ latLng.latitude
							+ "&markerStyles=m,A");
			// addr holds whatever the last fix or reverse-geocode result set, so confirming before
			// the geocode for a new tap returns sends the previous point's address.
			LocationMessage lm = LocationMessage
					.obtain(latLng.latitude, latLng.longitude, addr, uri);
			ConstantParam.callback.onSuccess(lm);
		}
		finish();
	}

	/**
	 * Does nothing until latLng is set by a fix or a tap. la/lo go back as strings, the same
	 * form initValues reads.
	 */
	private void getLocation() {
		if (latLng == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("la", "" + latLng.latitude);
		intent.putExtra("lo", "" + latLng.longitude);
		intent.putExtra("addr", addr);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocClient.stop();
		// The geocoder exists only in choose mode, so it is freed only when it was created.
		if (coder != null) {
			coder.destroy();
		}
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		// Nulling the view makes the listener's guard drop fixes that arrive after destruction.
		mMapView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			// Only these two location type codes count as a usable fix; any other code goes to the
			// settings dialog below.
			if (61 == location.getLocType() || 161 == location.getLocType()) {
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100)// 方向
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				// 设置定位数据
				mBaiduMap.setMyLocationData(locData);
				// latLng is taken from a fix only when no "la" extra was given, so with a preset
				// point latLng stays null until a tap and confirming either does nothing or
				// reports failure.
				if (isFirstLoc
						&& TextUtils.isEmpty(getIntent().getStringExtra("la"))) {
					isFirstLoc = false;
					addr = location.getAddrStr();
					chengShi = location.getCity();
					latLng = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate msu = MapStatusUpdateFactory
							.newLatLng(latLng);
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
							.zoomBy(4f);
					mBaiduMap.setMapStatus(msu);
					mBaiduMap.animateMapStatus(mapStatusUpdate);
				}
			} else {
				// The client keeps scanning, so each failing fix reaches this branch again and
				// shows the dialog again.
				DialogUtils.showRequestPermissions(getPageContext(),
						getString(R.string.tim_location_error),
						new BaseCallBack() {

							@Override
							public void callBack(Object content) {
								isLocationComeBack = true;
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivityForResult(intent, 1);
							}
						});
			}
		}
	}

	@Override
	public void onMapPoiClick(MapPoi arg0) {

	}

	@Override
	public void onMapClick(LatLng ll) {
		latLng = ll;
		// clear() removes every overlay, including a preset marker, so only the latest tap stays
		// marked.
		mBaiduMap.clear();
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.map_my_location);
		OverlayOptions option = new MarkerOptions().position(ll).icon(bitmap);
		mBaiduMap.addOverlay(option);
		// Reverse geocoding is asynchronous; addr changes later, in onGetReverseGeoCodeResult.
		coder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geo) {
		Log.i("zhang", "addrrr==" + geo);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeo) {
		Log.i("zhang", "addrrr==" + addr);
		// On a null or failed result, addr and chengShi keep their earlier values.
		if (reverseGeo != null
				&& reverseGeo.error == SearchResult.ERRORNO.NO_ERROR) {
			addr = reverseGeo.getAddress();
			chengShi = reverseGeo.getAddressDetail().city;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}
}
