/*
 * PoiOverlay that runs the default tap handling on a marker and then starts a POI detail search
 * through the given MKSearch. The detail search runs only for POIs flagged with catering details,
 * and every tap is reported as consumed.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.app.Activity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;

public class PoiTapOverlay extends PoiOverlay{
	
	MKSearch search;
	
	public PoiTapOverlay(Activity activity, MapView mapView,MKSearch search) {
		super(activity, mapView);
		this.search=search;
	}

	@Override
	protected boolean onTap(int i) {
		super.onTap(i);
		MKPoiInfo info=this.getPoi(i);
		if(info.hasCaterDetails){
			this.search.poiDetailSearch(info.uid); 
		}
		return true;
	}
	
	
}
