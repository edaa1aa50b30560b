/*
 * Search callbacks for PoiSearchDemo that act only on POI, POI detail and suggestion results; the
 * route, bus, address and share callbacks are empty. A POI result with hits replaces all map
 * overlays with a PoiTapOverlay and pans to the first POI that has a point. A result that lists
 * only cities is reported in a toast. Suggestion keywords refill the activity's adapter.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionInfo;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

class PoiSearchListener implements MKSearchListener{
	
	final PoiSearchDemo poiSearch;
	
	PoiSearchListener(PoiSearchDemo poiSearch){
		this.poiSearch=poiSearch;
	}

	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {}

	public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {}

	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {}
	
	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {}

	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {}
	
	//在此处理POI详情检索返回的结果
	public void onGetPoiDetailSearchResult(int type, int iError) {
		// Any nonzero error code counts as failure. Success only shows a toast, and no details are
		// read here.
		if (iError != 0) {
			Toast.makeText(poiSearch, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(poiSearch, "成功，查看详情页面", Toast.LENGTH_SHORT).show();
		}
	}

	//在此处理POI搜索结果
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
		
		
		if (error != 0 || res == null) {
			Toast.makeText(poiSearch, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		}

		//将地图移动到第一个POI中心点
		if (res.getCurrentNumPois() > 0) {
			//将POI结果显示到地图上
			PoiTapOverlay poiOverlay = new PoiTapOverlay(poiSearch,poiSearch.mapView,poiSearch.search);
			poiOverlay.setData(res.getAllPoi());
			// Clearing before adding leaves the new POI overlay as the only one, which drops the
			// markers of any earlier search.
			poiSearch.mapView.getOverlays().clear();
			poiSearch.mapView.getOverlays().add(poiOverlay);
			poiSearch.mapView.refresh();
			// Pans to the first POI that carries a point. If no result has a point, the map stays
			// where it is.
			for (MKPoiInfo info : res.getAllPoi()) {
				if (info.pt != null){
					poiSearch.mapView.getController().animateTo(info.pt);
					break;
				}
			}
		} else if (res.getCityListNum() > 0) {
			// Example: cities A and B give the text 在A,B,找到结果, with the trailing comma included.
			String strInfo = "在";
			for (int i = 0; i < res.getCityListNum(); i++) {
				strInfo += res.getCityListInfo(i).city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(poiSearch, strInfo, Toast.LENGTH_LONG).show();
		}
		// Runs after every result that is not an error, including one with neither POIs nor
		// cities.
		poiSearch.showSearchResults();
	
	}

	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {}

	public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		
		// Old suggestions are cleared only when a non-null result arrives. Entries with a null key
		// are skipped.
		poiSearch.adapter.clear();
		for (MKSuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null)
				poiSearch.adapter.add(info.key);
		}
		poiSearch.adapter.notifyDataSetChanged();

	}

}
