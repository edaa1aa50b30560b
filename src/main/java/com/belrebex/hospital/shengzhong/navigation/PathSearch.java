/*
 * Route-planning screen. It centres a map view on the hospital, fixes the route's end node at that
 * same point, and starts a location client that delivers fixes to a LocationListener. The drive,
 * transit and walk buttons share one RouteSearchClickListener. Route results come back to
 * RouteSearchListener through the MKSearch, which is initialised with the application's map
 * manager. onDestroy stops location updates and releases the map view.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belrebex.hospital.shengzhong.pockethospital.CrashApplication;
import com.belrebex.hospital.shengzhong.pockethospital.R;

public class PathSearch extends Activity {
	MapView mapView;
	/** 路径规划 */
	Button driveButton;
	/** 公交 */
	Button transitButton;
	/** 步行 */
	Button walkButton;
	/** 定位起点 */
	private EditText startEditText;
	/** 定位终点 */
	private EditText endEditText;
	/** 定位起点 */
	MKPlanNode startNode;
	/** 定位终点 */
	MKPlanNode endNode;

	BDLocation location;
	/** 定位客户端 */
	private LocationClient locationClient;

	MKSearch search = null; // 搜索模块
	/** 本院中心的经度 */
	double longitude = 120.172378;
	/** 本院中心的纬度 */
	double latitude = 30.257847;

	private View.OnClickListener modeClickListener = new RouteSearchClickListener(
			this);

	MKSearchListener searchListener =new RouteSearchListener(this);

	private void initMap() {
		mapView = (MapView) findViewById(R.id.bmapView);
		// 不显示内置缩放控件
		mapView.setBuiltInZoomControls(false);
		// GeoPoint takes integer microdegrees with latitude first. Latitude 30.257847 × 1E6 gives
		// roughly 30257847, and longitude 120.172378 gives roughly 120172378.
		GeoPoint p = new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6));
		MapController mapController = mapView.getController();
		mapController.setZoom(14); // 设置地图 zoom 级别
		mapController.enableClick(true); // 设置点击事件
		mapController.setCenter(p);// 设置本院中心点
	}

	private void initLocation() {
		locationClient = new LocationClient(this);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(20);
		option.setAddrType("all");

		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
		locationClient.setLocOption(option);
		// The listener is registered before start() and requestLocation(), so it is in place when
		// the first fix arrives.
		locationClient.registerLocationListener(new LocationListener(this));
		locationClient.start();
		locationClient.requestLocation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application class to be CrashApplication. app.mapManager is used
		// here with no null check, so a manager has to exist before this screen opens;
		// PoiSearchDemo is one place in this package that creates it.
		CrashApplication app = (CrashApplication) this.getApplication();
		setContentView(R.layout.routeplan);
		initMap();
		startEditText = (EditText) findViewById(R.id.start);
		endEditText = (EditText) findViewById(R.id.end);
		search = new MKSearch();
		search.init(app.mapManager, searchListener);

		driveButton = (Button) findViewById(R.id.drive);
		transitButton = (Button) findViewById(R.id.transit);
		walkButton = (Button) findViewById(R.id.walk);

		startNode = new MKPlanNode();
		endNode = new MKPlanNode();

		GeoPoint p = new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6));
		// The destination is always the hospital centre. startNode gets no point here.
		endNode.pt = p;
		
		initLocation();

		driveButton.setOnClickListener(modeClickListener);
		transitButton.setOnClickListener(modeClickListener);
		walkButton.setOnClickListener(modeClickListener);
	}

	@Override
	protected void onDestroy() {
		// locationClient can be null if onCreate stopped before initLocation. mapView is assigned
		// earlier, in initMap.
		if (locationClient != null) {
			locationClient.stop();// 关闭定位
		}
		mapView.destroy();
		super.onDestroy();
	}

}
