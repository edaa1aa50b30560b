package com.baidu.mapapi.search;

/** Stand-in for one of the map SDK's search suggestions. */
public class MKSuggestionInfo {
	public String key;
}
