/*
 * Dialog button handler that sends the same order-queue request as OrderQueueConfirmListener. It
 * uses the shared account name, or a fixed placeholder id when none is set, and a body naming the
 * hospital. The reply goes to the Queuing activity's handler with 811, and any exception becomes a
 * generic error toast.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.content.DialogInterface;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

import org.json.JSONObject;

class OrderQueueRetryListener implements DialogInterface.OnClickListener {
	final Queuing queuing;

	OrderQueueRetryListener(Queuing queuing) {
		this.queuing = queuing;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String userId = null;
		try {
			userId = MyCardHelper.accountName;

			if (userId == null) {
				// A missing account name does not stop the retry; the request goes out under this
				// fixed id.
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
