package com.baidu.location;

/** Stand-in for the location SDK's receiver of fixes. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
