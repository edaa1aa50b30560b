/*
 * Receives Baidu location fixes and stores each non-null one in PathSearch.location, where the
 * route search click handler reads it. A null fix is only logged and keeps the earlier location.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationListener implements BDLocationListener{
	final PathSearch pathSearch;
	
	LocationListener(PathSearch pathSearch){
		this.pathSearch=pathSearch;
	}

	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			Log.i("", "----------->>>当前定位失败！");
			return;
		}
		//设置当前定位点
		pathSearch.location=location;
		Log.i("", "定位当前位置成功！");
	}

	public void onReceivePoi(BDLocation location) {}
	
}
