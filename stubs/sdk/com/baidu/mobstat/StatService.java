package com.baidu.mobstat;

import android.content.Context;

/** Stand-in for the statistics SDK (not served): the app's page events go nowhere. */
public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
