/*
 * Routes messages for the delivery activity by arg1: 0 is the delivery data reply, 1 the submit
 * reply and 3 the timer's request to fetch; other values are ignored.
 */
package com.belrebex.hospital.shengzhong.medicinedistribution;

import android.os.Handler;
import android.os.Message;

class DeliveryHandler extends Handler {
	final MddicineDeliveryActivity activity;

	DeliveryHandler(MddicineDeliveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 0:
			activity.handleResponse(msg);
			break;
		case 1:
			activity.handleQueryResult(msg);
			break;
		case 3:
			activity.requestDeliveryData();
			break;
		}
	}
}
