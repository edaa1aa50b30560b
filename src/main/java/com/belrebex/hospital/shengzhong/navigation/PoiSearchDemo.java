/*
 * Searches for points of interest around the hospital. onCreate makes sure the application holds
 * an initialised BMapManager, centres the map at zoom 17, and starts a nearby search for the
 * "searchContent" intent extra, with results going to PoiSearchListener. showSearchResults builds
 * a PoiItemOverlay holding one marker at the hospital centre and adds it to the map. goToNextPage
 * and searchButtonProcess are layout click handlers that page through the results or start a city
 * search. Each activity lifecycle callback forwards to the map view.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belrebex.hospital.shengzhong.pockethospital.CrashApplication;
import com.belrebex.hospital.shengzhong.pockethospital.MapGeneralListener;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.ArrayList;

public class PoiSearchDemo extends Activity {
	String searchContent;
	private PoiItemOverlay poiOverlay = null;
	MapView mapView = null;
	MKSearch search = null; // 搜索模块
	OverlayItem mCurItem = null;
	private int pageIndex;
	private ArrayList mAllItem = null;
	ArrayAdapter<String> adapter = null;
	/** 本院中心的经度 */
	double longitude = 120.172378;
	/** 本院中心的纬度 */
	double latitude = 30.257847;

	/**
	 * Each call creates a new overlay and adds it to the map's overlay list alongside any earlier
	 * ones. mAllItem is rebuilt from this overlay's items, so it holds only the one hospital
	 * marker.
	 */
	public void showSearchResults() {
		poiOverlay = new PoiItemOverlay(this, getResources().getDrawable(
				R.drawable.icon_marka), mapView);
		GeoPoint p = new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6));
		OverlayItem item1 = new OverlayItem(p, "覆盖物1", "");
		item1.setMarker(getResources().getDrawable(R.drawable.icon_marka));
		poiOverlay.addItem(item1);
		mAllItem = new ArrayList();
		mAllItem.addAll(poiOverlay.getAllItem());
		mapView.getOverlays().add(poiOverlay);
		mapView.refresh();
	}

	/**
	 * pageIndex starts at 0 and is incremented before the request, so the first tap asks for page
	 * 1. A non-zero return shows a toast asking the user to search first, and pageIndex stays
	 * advanced.
	 */
	public void goToNextPage(View v) {
		// 获取下一页
		pageIndex++;
		if (search.goToPoiPage(pageIndex) != 0) {
			Toast.makeText(
					PoiSearchDemo.this,
					"先搜索开始，然后再搜索下一组数据",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashApplication app = (CrashApplication) this.getApplication();
		// The manager is created and initialised only when the application has none yet, so later
		// map screens reuse it.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(this);
			app.mapManager.init("YOUR_BAIDU_MAP_KEY",
					new MapGeneralListener());
		}
		setContentView(R.layout.activity_poisearch);
		mapView = (MapView) findViewById(R.id.bmapView);

		MapController mapController = mapView.getController();
		mapController.enableClick(true);

		mapController.setZoom(17);

		GeoPoint p = new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6));
		mapController.setCenter(p);

		// 获取搜索内容
		Intent intent = getIntent();
		searchContent = intent.getStringExtra("searchContent");

		search = new MKSearch();
		search.init(app.mapManager, new PoiSearchListener(this));
		// 发起nearby搜索
		search.poiSearchNearBy(searchContent, new GeoPoint(30257847, 120172378),
				5000);
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// The map view is resumed before super.onResume, mirroring onPause, which pauses it before
		// super.onPause.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Starts a keyword search within the typed city, using the two text fields, instead of the
	 * nearby search made in onCreate.
	 */
	public void searchButtonProcess(View v) {
		EditText editCity = (EditText) findViewById(R.id.city);
		EditText editSearchKey = (EditText) findViewById(R.id.searchkey);
		// 搜索第一组数据
		search.poiSearchInCity(editCity.getText().toString(), editSearchKey
				.getText().toString());
	}
}
