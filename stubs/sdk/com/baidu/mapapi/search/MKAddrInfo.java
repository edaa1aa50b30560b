package com.baidu.mapapi.search;

/** Stand-in for the map SDK's address answer; the stand-in search makes none. */
public class MKAddrInfo {
}
