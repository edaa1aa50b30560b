package com.baidu.location;

/** Stand-in for the location SDK's settings; the stand-in device has one set position, so they change nothing. */
public class LocationClientOption {
	public static final int NetWorkFirst = 2;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int millis) {
	}

	public void setAddrType(String type) {
	}

	public void setPriority(int priority) {
	}
}
