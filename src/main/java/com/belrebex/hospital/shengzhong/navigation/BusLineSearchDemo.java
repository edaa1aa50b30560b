/*
 * Shows one bus line chosen by name. onCreate reads the line name, centres the map and starts a
 * place search in the city. BusLineSearchListener then looks up the matching line's stops, draws
 * the route and fills the list, reading this activity's package fields: search, mapView, stopList,
 * busLine and city.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belrebex.hospital.shengzhong.pockethospital.CrashApplication;
import com.belrebex.hospital.shengzhong.pockethospital.R;

/**
 * 公交线路：楼层地图上公交按钮的线路名（extra "busline"）先在城市内查到该线路，再查出它的站点，列出并画在地图上。
 */
public class BusLineSearchDemo extends Activity {
	MapView mapView;
	ListView stopList;
	MKSearch search = null; // 搜索模块
	String busLine;
	String city = "杭州";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application owns the map manager that the search module has to be initialised with.
		CrashApplication app = (CrashApplication) this.getApplication();
		setContentView(R.layout.activity_busline);
		busLine = getIntent().getStringExtra("busline");
		((TextView) findViewById(R.id.busLineName)).setText(busLine);
		stopList = (ListView) findViewById(R.id.busStops);

		mapView = (MapView) findViewById(R.id.bmapView);
		MapController mapController = mapView.getController();
		mapController.setZoom(14);
		// GeoPoint takes latitude and longitude as integer millionths of a degree.
		mapController.setCenter(new GeoPoint(30257847, 120172378));

		search = new MKSearch();
		search.init(app.mapManager, new BusLineSearchListener(this));
		// 先查线路，找到后在 BusLineSearchListener 里查站点
		search.poiSearchInCity(city, busLine);
	}

	public void onBackClicked(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}
}
