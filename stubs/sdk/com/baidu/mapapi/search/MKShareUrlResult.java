package com.baidu.mapapi.search;

/** Stand-in for the map SDK's share-link answer; the stand-in search makes none. */
public class MKShareUrlResult {
}
