/*
 * Forwards messages with arg1 1 to HospitalDynamicActivity.handleDynamicItem and ignores all
 * others.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.os.Handler;
import android.os.Message;

 class HospitalDynamicHandler extends Handler{
	
	final HospitalDynamicActivity activity;
	
	 HospitalDynamicHandler(HospitalDynamicActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.arg1){
		case 1:
			activity.handleDynamicItem(msg);
			break;
		}
	}
}
