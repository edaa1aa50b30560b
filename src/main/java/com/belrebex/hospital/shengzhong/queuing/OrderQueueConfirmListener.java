/*
 * Dialog button handler that submits an order-queue request for the current card account. It reads
 * the shared account name, falls back to a fixed placeholder id when none is set, and posts a body
 * naming the hospital to that user's orderqueues path. The reply goes to the Queuing activity's
 * handler with 811; any exception shows a generic error toast instead.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.content.DialogInterface;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

import org.json.JSONObject;

class OrderQueueConfirmListener implements DialogInterface.OnClickListener {
	final Queuing queuing;

	OrderQueueConfirmListener(Queuing queuing) {
		this.queuing = queuing;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String userId = null;
		try {
			userId = MyCardHelper.accountName;

			if (userId == null) {
				// With no account name the request is still sent, under this fixed id, rather than
				// skipped.
				userId = "unknow";
			}

			JSONObject uploadJSON = new JSONObject();
			uploadJSON.put("hospitalName", "shengzhong");
			ApiClient
					.getJson(
							"https://gateway.hospital.example:443/proxy/users/"
							+ UserIdEncoder.encode(userId)
							+ "/orderqueues", uploadJSON, 811, queuing.handler);
		} catch (Exception e) {
			e.printStackTrace();
			queuing.toast.setText("发生了未知错误！");
			queuing.toast.show();
		}
	}
}
