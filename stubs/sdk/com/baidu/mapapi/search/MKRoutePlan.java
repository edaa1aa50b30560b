package com.baidu.mapapi.search;

/** Stand-in for the map SDK's driving or walking plan: its one route (any index gives it). */
public class MKRoutePlan {
	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute(int index) {
		return route;
	}
}
