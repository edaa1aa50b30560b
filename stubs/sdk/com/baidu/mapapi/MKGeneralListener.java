package com.baidu.mapapi;

/** Stand-in for the map SDK's listener of network and permission events. */
public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
