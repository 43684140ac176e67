/*
 * Shows one branch office on a Baidu map. onCreate creates and starts a BMapManager before
 * inflating the layout, turns on clicks, zoom 15 and the zoom controls, and reads a serialized
 * HashMap under the key list from the launching intent. initMap then either geocodes the branch
 * address within its city, when the Address extra is true, or builds a GeoPoint from the map's
 * latitude and longitude strings and calls addMarker. addMarker places the marker, centres the map
 * and fills a popup view from the same HashMap. The MapView is destroyed with the activity, and
 * its state is saved and restored alongside the activity's.
 */
package com.velratix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velratix.android.R;
import com.velratix.android.application.AppApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class MyMapActivity extends Activity {
	// 弹出框中的公司信息
	private TextView addressView, companyNameView, phoneView, faxView,
			postCodeView;
	// 地图管理器
	private BMapManager bmapManager;
	// 地图控件
	MapView mapView = null;
	// 地图视图控制器
	MapController mapController = null;
	// 具体的图层
	private PoiOverlay markerOverlay = null;
	// 弹出型控件
	PopupOverlay popupOverlay = null;
	// 图层上的标记
	private ArrayList overlayItems = null;
	private TextView popTextView = null;
	View popView = null;
	// 这个是弹出型控件里面任意的控件
	View popInfoView = null;
	private TextView popLeftView = null;
	private View popContentView = null;
	// 弹出的按钮
	Button popButton = null;
	private MapView.LayoutParams popLayoutParams = null;
	// 定位item
	OverlayItem overlayItem = null;
	// MKSearch 使用于地址解析
	MKSearch searchService = null;
	// 得到数据的bundle对象
	Bundle extras;
	// 地图显示的经纬度
	GeoPoint geoPoint;
	// 公司信息map
	HashMap pointInfo;
	AppApplication app = (AppApplication) getApplication();
	// 传过来的intent
	public Intent launchIntent = null;

	/* 初始化MAP */
	public void initMap() {

		// initMap needs mapView, launchIntent and pointInfo, all set in onCreate before this call.
		markerOverlay = new PoiOverlay(MyMapActivity.this, getResources()
				.getDrawable(R.drawable.icon_gcoding), mapView);
		// 判断intent
		if (launchIntent.getBooleanExtra("Address", false)) {
			geocodeAddress();
		} else {
			// pointInfo 中的经纬度
			double longitude = Double.parseDouble((String) pointInfo
					.get("longitude"));
			double latitude = Double.parseDouble((String) pointInfo
					.get("latitude"));
			// GeoPoint takes integer degrees times one million, latitude first. For example,
			// 31.2304 becomes 31230400, and the cast drops any further digits.
			geoPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
			addMarker(geoPoint);
		}

	}

	/*** 设置marker ***/
	public void addMarker(GeoPoint point) {
		// The title is the number a tap on the popup offers to call (MapPopupClickListener).
		OverlayItem item = new OverlayItem(point, (String) pointInfo.get("phone"), "");
		item.setMarker(getResources().getDrawable(R.drawable.icon_gcoding));
		markerOverlay.addItem(item);
		mapController.setCenter(point);
		// overlayItems is rebuilt on each call from every item on markerOverlay, so it holds all
		// markers added so far.
		overlayItems = new ArrayList();
		overlayItems.addAll(markerOverlay.getAllItem());
		// The overlay is added to the map's overlay list on every call. refresh then redraws the
		// map with it.
		mapView.getOverlays().add(markerOverlay);
		mapView.refresh();
		// 弹出视图
		popView = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popInfoView = popView.findViewById(R.id.popinfo);
		popLeftView = (TextView) popView.findViewById(R.id.popleft);

		companyNameView = (TextView) popView.findViewById(R.id.companyName);
		phoneView = (TextView) popView.findViewById(R.id.phone);
		faxView = (TextView) popView.findViewById(R.id.fax);
		postCodeView = (TextView) popView.findViewById(R.id.post_code);
		addressView = (TextView) popView.findViewById(R.id.address);

		popButton = new Button(MyMapActivity.this);
		// Each value is cast to CharSequence, so pointInfo must hold strings (or other
		// CharSequences) under phone, claimDepName, fax, postCode and address.
		phoneView.setText((CharSequence) pointInfo.get("phone"));
		companyNameView.setText((CharSequence) pointInfo.get("claimDepName"));
		faxView.setText((CharSequence) pointInfo.get("fax"));
		postCodeView.setText((CharSequence) pointInfo.get("postCode"));
		addressView.setText((CharSequence) pointInfo.get("address"));
		popButton.setBackgroundResource(R.drawable.popup);
		MapPopupClickListener popListener = new MapPopupClickListener(MyMapActivity.this);
		// 创建一个popupoverlay
		popupOverlay = new PopupOverlay(mapView, popListener);

	}

	public void geocodeAddress() {
		// The branch has no coordinates: its address is looked up in its city.
		searchService.geocode((String) pointInfo.get("address"), (String) pointInfo.get("cityName"));
	}

	/* Create and init Map */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注意：请在试用setContentView前初始化BMapManager对象，否则会报错
		bmapManager = new BMapManager(getApplication());
		// 注意：请在试用setContentView前初始化BMapManager对象，否则会报错
		bmapManager.init("YOUR_BAIDU_MAP_KEY",
				null);
		bmapManager.start();
		// 注意：请在试用setContentView前初始化BMapManager对象，否则会报错
		setContentView(R.layout.activity_overlay);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapController = mapView.getController();
		// 搜索service
		searchService = new MKSearch();
		// A geocoded address gets the branch's marker and popup like a branch with coordinates.
		searchService.init(bmapManager, new MapSearchListener3(this));
		// 打开交互
		mapController.enableClick(true);
		// 设置缩放级别
		mapController.setZoom(15.0F);
		// 显示内置缩放控件
		mapView.setBuiltInZoomControls(true);
		// launchIntent and pointInfo are set only inside this branch, and initMap reads both.
		// extras must hold a HashMap under list.
		if (getIntent() != null) {
			// 获取intent
			this.launchIntent = this.getIntent();
			// 获取bundle对象
			extras = launchIntent.getExtras();
			pointInfo = (HashMap) extras.getSerializable("list");
			
			Log.i("tag", "mm");

			
		}
		initMap();

	}

	@Override
	protected void onDestroy() {
		// The MapView is destroyed before the superclass call, while the activity is still alive.
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		AppApplication app = (AppApplication) getApplication();
		// Stops the map manager held by the application, when one exists.
		if (app.mapManager != null) {
			app.mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The MapView keeps its own state in the same Bundle as the activity. Saving and restoring
		// happen in matching pairs.
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

}
