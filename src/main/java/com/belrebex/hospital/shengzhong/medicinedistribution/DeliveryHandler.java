package com.belrebex.hospital.shengzhong.medicinedistribution;

import android.os.Handler;
import android.os.Message;

class DeliveryHandler extends Handler {
	final MddicineDeliveryActivity activity;

	DeliveryHandler(MddicineDeliveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.arg1) {
		case 0:
			activity.handleResponse(paramMessage);
			break;
		case 1:
			activity.handleQueryResult(paramMessage);
			break;
		case 3:
			activity.requestDeliveryData();
			break;
		}
	}
}
