/*
 * Route search callbacks for PathSearch that draw walking, driving and transit results, and the
 * three handlers share one shape. On an error code or a null result they show a toast and stop.
 * Otherwise they build an overlay from the first plan, replace every map overlay with it, refresh
 * the view and pan to the start point of the result. All other search callbacks are empty.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

class RouteSearchListener implements MKSearchListener{
	final PathSearch pathSearch;
	
	RouteSearchListener(PathSearch pathSearch){
		this.pathSearch=pathSearch;
	}
	
	//在此处理步行检索结果
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
        // Any nonzero error code counts as failure, as does a null result that comes with error
        // zero.
        if (error != 0 || res == null) {
            Toast.makeText(pathSearch, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        RouteOverlay routeOverlay = new RouteOverlay(pathSearch, pathSearch.mapView);
        // Only the first route of the first plan is drawn, and any other plans in the result are
        // ignored.
        routeOverlay.setData(res.getPlan(0).getRoute(0));
        // Clearing first removes the previous route, so switching between walking, driving and
        // transit shows one route at a time.
        pathSearch.mapView.getOverlays().clear();
        pathSearch.mapView.getOverlays().add(routeOverlay);
        pathSearch.mapView.refresh();
        pathSearch.mapView.getController().animateTo(res.getStart().pt);
	}

	//在此处理驾车检索结果
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
        if (error != 0 || res == null) {
            Toast.makeText(pathSearch, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        RouteOverlay routeOverlay = new RouteOverlay(pathSearch, pathSearch.mapView);
        routeOverlay.setData(res.getPlan(0).getRoute(0));
        pathSearch.mapView.getOverlays().clear();
        pathSearch.mapView.getOverlays().add(routeOverlay);
        pathSearch.mapView.refresh();
        pathSearch.mapView.getController().animateTo(res.getStart().pt);
	}

	//在此处理公交检索结果
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
        if (error != 0 || res == null) {
            Toast.makeText(pathSearch, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        TransitOverlay transitOverlay = new TransitOverlay(pathSearch, pathSearch.mapView);

        // A transit overlay takes a whole plan rather than a single route, so the full first plan
        // is drawn.
        transitOverlay.setData(res.getPlan(0));
        pathSearch.mapView.getOverlays().clear();
        pathSearch.mapView.getOverlays().add(transitOverlay);
        pathSearch.mapView.refresh();
        pathSearch.mapView.getController().animateTo(res.getStart().pt);
	}
	
	
	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {}
	
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {}
	
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {}
	
	public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {}

	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {}

	public void onGetSuggestionResult(MKSuggestionResult rs, int error) {}

	
}
