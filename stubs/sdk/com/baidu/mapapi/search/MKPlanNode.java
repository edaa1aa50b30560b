package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the map SDK's end of a route: a point. */
public class MKPlanNode {
	public GeoPoint pt;
}
