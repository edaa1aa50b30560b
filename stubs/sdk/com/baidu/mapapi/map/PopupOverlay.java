package com.baidu.mapapi.map;

/** Stand-in for the map SDK's pop-up bubble over a map; the map draws nothing, so there is none to hide. */
public class PopupOverlay {
	public void hidePop() {
	}
}
