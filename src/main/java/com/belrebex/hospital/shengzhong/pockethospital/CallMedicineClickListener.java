/*
 * Starts CallMedicineActivity on click, using the host's activity field as the intent context and
 * launching through the host's own startActivity.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Intent;
import android.view.View;

import com.belrebex.hospital.shengzhong.quyaojiaohao.CallMedicineActivity;

class CallMedicineClickListener implements View.OnClickListener {
    final MainActivity activity;

    CallMedicineClickListener(MainActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		
		intent.setClass(activity.activity, CallMedicineActivity.class);
		
		activity.startActivity(intent);
	}

};
