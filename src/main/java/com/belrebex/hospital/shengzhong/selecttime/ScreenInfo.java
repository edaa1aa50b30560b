/*
 * Reads the display's pixel size through the activity's window manager once, at construction, and
 * exposes the height. The values are not read again afterwards.
 */
package com.belrebex.hospital.shengzhong.selecttime;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

	private Activity activity;
	private int width;
	private int height;
	@SuppressWarnings("unused")
	private float density;
	@SuppressWarnings("unused")
	private int densityDpi;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
		loadMetrics();
	}

	private void loadMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills the passed DisplayMetrics in place; the fields below copy from it.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
		densityDpi = dm.densityDpi;
	}

	public int getHeight() {
		return height;
	}

}
