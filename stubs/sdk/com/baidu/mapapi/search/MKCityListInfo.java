package com.baidu.mapapi.search;

/** Stand-in for the map SDK's city where a search also finds something. */
public class MKCityListInfo {
	public String city;
}
