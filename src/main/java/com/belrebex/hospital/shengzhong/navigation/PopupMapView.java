/*
 * Map view that hides the shared static popup when a touch-up event is left unhandled by the map.
 * It reports every touch as consumed.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;

class PopupMapView extends MapView {
	
	static PopupOverlay popup=null;
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!super.onTouchEvent(event)) {
			if (popup != null && event.getAction() == MotionEvent.ACTION_UP)
				popup.hidePop();
		}
		return true;
	}

	protected PopupMapView() {
		super(null);
	}
}
