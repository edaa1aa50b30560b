/*
 * Marker overlay for the Baidu map that records a tapped marker on PoiSearchDemo and leaves taps
 * on the bare map unhandled.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PoiItemOverlay extends ItemizedOverlay{
	final PoiSearchDemo poiSearch;
	
	public PoiItemOverlay(PoiSearchDemo poiSearch, Drawable defaultMarker, MapView mapview) {
		super(defaultMarker, mapview);
		this.poiSearch=poiSearch;
	}

	/**
	 * Returning false lets the map view handle taps that hit no marker.
	 */
	public boolean onTap(GeoPoint pt, MapView mapView){
		return false;
	}
	
	/**
	 * Stores the tapped marker as mCurItem on PoiSearchDemo and consumes the tap.
	 */
	public boolean onTap(int index){
		OverlayItem item = getItem(index);
		poiSearch.mCurItem=item;
		return true;
	}
}
