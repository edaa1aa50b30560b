package com.baidu.mapapi.search;

import java.util.List;

/** Stand-in for the map SDK's transit plan: a walk to a stop, a bus line's stops, a walk on. */
public class MKTransitRoutePlan {
	final List<MKRoute> legs;

	MKTransitRoutePlan(List<MKRoute> legs) {
		this.legs = legs;
	}

	public int getDistance() {
		int metres = 0;
		for (MKRoute leg : legs) {
			metres += leg.getDistance();
		}
		return metres;
	}
}
