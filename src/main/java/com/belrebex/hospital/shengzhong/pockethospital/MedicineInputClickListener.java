/*
 * Starts MedicineInput on click, using the host's activity field as the intent context and
 * launching through the host's startActivity.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Intent;
import android.view.View;

import com.belrebex.hospital.shengzhong.medicinedistribution.MedicineInput;

class MedicineInputClickListener implements View.OnClickListener {
    final MainActivity activity;

    MedicineInputClickListener(MainActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        intent.setClass(activity.activity, MedicineInput.class);
		
		activity.startActivity(intent);
	}

};
