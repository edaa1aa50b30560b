/*
 * Keeps one process-wide list of activities so that finishAll can call finish on each registered
 * one, as NewMainActivity does after a second back press.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * activity管理工具类
 */

public class ActivityStack {
	static ArrayList activities = new ArrayList();

	public static void finishAll() {
		for (Iterator it = activities.iterator(); it.hasNext(); ) {
			Activity activity = (Activity) it.next();
			activity.finish();
		}
	}

	public static void addActivity(Activity activity) {
		// The contains check keeps each activity in the list only once.
		if (! activities.contains(activity)) {
			activities.add(activity);
		}
	}

}
