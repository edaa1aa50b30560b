/*
 * Starts a Baidu route search from the last location fix to PathSearch's endNode, with the city
 * fixed to 杭州. Which of the three buttons was clicked picks driving, transit or walking; any other
 * view starts nothing.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.util.Log;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

class RouteSearchClickListener implements View.OnClickListener{
	final PathSearch pathSearch;
	
	RouteSearchClickListener(PathSearch pathSearch){
		this.pathSearch=pathSearch;
	}

	public void onClick(View v) {
		
		// Until LocationListener has stored a fix, clicks do nothing.
		if(pathSearch.location!=null){
			double latitude = pathSearch.location.getLatitude();
			double longitude = pathSearch.location.getLongitude();
			
			// Degrees become microdegrees for GeoPoint: latitude 30.25 gives 30250000. The int
			// cast truncates toward zero.
			pathSearch.startNode.pt = new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
			if(pathSearch.driveButton.equals(v)){
				Log.i("msg", "11111111111111111111111");
				pathSearch.search.drivingSearch("杭州",pathSearch.startNode,"杭州", pathSearch.endNode);
			}else if(pathSearch.transitButton.equals(v)){
				Log.i("msg", "2222222222222222222222");
				pathSearch.search.transitSearch("杭州", pathSearch.startNode, pathSearch.endNode);
			}else if(pathSearch.walkButton.equals(v)){
				Log.i("msg", "333333333333333333333333");
				pathSearch.search.walkingSearch("杭州",pathSearch.startNode,"杭州", pathSearch.endNode);
			}
		}
	}

}
