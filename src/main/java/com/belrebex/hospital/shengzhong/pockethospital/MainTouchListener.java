/*
 * Tracks whether a finger is down on a view by setting the host's running flag true on press and
 * false on release.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MainTouchListener(MainActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        // Moves and any other actions leave running unchanged.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activity.running = true;
                break;
            case MotionEvent.ACTION_UP:
                activity.running = false;
                break;
        }
		
		// Returning false leaves the event unconsumed, so the view's own click and scroll handling
		// still runs.
		return false;
	}
};
