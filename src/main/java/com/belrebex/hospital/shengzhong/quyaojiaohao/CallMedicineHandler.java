/*
 * Hides CallMedicineActivity's loading indicator for every reply, then routes by arg1: 1 to the
 * order data, 2 to the unsubscribe result, anything else ignored.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.os.Handler;
import android.os.Message;

class CallMedicineHandler extends Handler{
	final CallMedicineActivity activity;

	CallMedicineHandler(CallMedicineActivity callMedicineActivity) {
		this.activity = callMedicineActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.hideLoading();
		switch (msg.arg1) {
		case 1:
			activity.handleMedicineData(msg);
			break;
		case 2:
			activity.handleUnsubscribeResult(msg);
			break;

		default:
			break;
		}
	}
}
