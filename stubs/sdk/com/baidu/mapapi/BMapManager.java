package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's manager (the SDK is not served). It holds the context and the
 * listener that the app hands it; there is no key service behind it.
 */
public class BMapManager {
	final Context context;
	MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}
}
