/*
 * Receives the map search callbacks for BusLineSearchDemo in two steps. First, a place result is
 * scanned for the bus line named as requested, and that line's uid starts a line search. Second,
 * the line result is drawn as a route and its steps become the stop list. Both steps report
 * failure with the same toast, and callbacks for other kinds of search are left empty.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

class BusLineSearchListener implements MKSearchListener {
	final BusLineSearchDemo busLineSearch;

	BusLineSearchListener(BusLineSearchDemo busLineSearch) {
		this.busLineSearch = busLineSearch;
	}

	// 在城市内找到的线路（类型2为公交线路），按名称查它的站点
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
		if (error == 0 && res != null) {
			for (MKPoiInfo info : res.getAllPoi()) {
				// Only an exact name match counts, and the first such entry wins; a similar but
				// unequal name falls through to the toast.
				if (info.ePoiType == 2 && info.name.equals(busLineSearch.busLine)) {
					busLineSearch.search.busLineSearch(busLineSearch.city, info.uid);
					// Returning here skips the not-found toast below, which also covers an error
					// code and a null result.
					return;
				}
			}
		}
		Toast.makeText(busLineSearch, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
	}

	// 线路画在地图上，站点列在下面
	public void onGetBusDetailResult(MKBusLineResult result, int error) {
		if (error != 0 || result == null) {
			Toast.makeText(busLineSearch, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		MKRoute route = result.getBusRoute();
		RouteOverlay routeOverlay = new RouteOverlay(busLineSearch, busLineSearch.mapView);
		routeOverlay.setData(route);
		// Clearing first leaves only this route on the map if a result arrives a second time.
		busLineSearch.mapView.getOverlays().clear();
		busLineSearch.mapView.getOverlays().add(routeOverlay);
		busLineSearch.mapView.refresh();
		// The view pans to the first step's point, so the route needs at least one step here.
		busLineSearch.mapView.getController().animateTo(route.getStep(0).getPoint());
		List<String> stops = new ArrayList<String>();
		// Each step's content text becomes one row, in route order.
		for (int i = 0; i < route.getNumSteps(); i++) {
			stops.add(route.getStep(i).getContent());
		}
		busLineSearch.stopList.setAdapter(new ArrayAdapter<String>(busLineSearch,
				android.R.layout.simple_list_item_1, stops));
	}

	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {}

	public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {}

	public void onGetPoiDetailSearchResult(int arg0, int arg1) {}

	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {}

	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {}

	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {}

	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {}
}
