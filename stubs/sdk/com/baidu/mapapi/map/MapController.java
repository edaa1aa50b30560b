package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the map SDK's camera control; the map draws nothing, so moving it shows nothing. */
public class MapController {
	public void setZoom(float level) {
	}

	public void enableClick(boolean on) {
	}

	public void setCenter(GeoPoint point) {
	}

	public void animateTo(GeoPoint point) {
	}
}
