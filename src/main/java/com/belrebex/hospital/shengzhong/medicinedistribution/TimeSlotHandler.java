/*
 * Receives the available time slots for MedicineInput and stores them as dateOptions; every
 * message hides the loading indicator.
 */
package com.belrebex.hospital.shengzhong.medicinedistribution;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class TimeSlotHandler extends Handler{
	final MedicineInput input;
	TimeSlotHandler(MedicineInput input)
	{
		super();
		this.input = input;
	}
	
	@Override
	public void handleMessage(Message msg) {
 		switch (msg.arg1) {
 		case 1:
 			switch (msg.arg2) {
 			case 200:
 				input.loadingHelper.hideLoading();
 				String times = "";
 				if (msg.obj != null){
 					times = (String)msg.obj;
 				}
 				// The comma-separated reply becomes the option array, so "a,b" gives two options;
 				// failures leave dateOptions unchanged.
 				input.dateOptions = times.split(",");
 				break;
 			default:
 				input.loadingHelper.hideLoading();
				Toast.makeText(input, "时间获取失败，请检查网络，稍后重试", 2000)
						.show();
 				break;
 			}
 			break;
 		default:
 			input.loadingHelper.hideLoading();
 			break;
 		}
 	}
	
}
