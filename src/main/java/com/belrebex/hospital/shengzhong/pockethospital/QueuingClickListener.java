/*
 * Starts Queuing on click, using the host's activity field as the intent context and launching
 * through the host's startActivity.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Intent;
import android.view.View;

import com.belrebex.hospital.shengzhong.queuing.Queuing;

class QueuingClickListener implements View.OnClickListener {
    final MainActivity activity;

    QueuingClickListener(MainActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
			//进入排队查询界面！	
	        Intent intent = new Intent();
	        intent.setClass(activity.activity, Queuing.class);
			
			activity.startActivity(intent);
		
			
	}

};
