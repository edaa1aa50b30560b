package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the map SDK's found place; ePoiType 0 is a place, 2 a bus line. */
public class MKPoiInfo {
	public String uid;
	public String name;
	public GeoPoint pt;
	public int ePoiType;
	public boolean hasCaterDetails;
}
