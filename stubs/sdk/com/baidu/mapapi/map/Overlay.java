package com.baidu.mapapi.map;

/** Stand-in for the map SDK's layer drawn over a map; the map draws nothing, so it holds nothing. */
public class Overlay {
}
