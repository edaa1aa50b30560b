/*
 * Handles the reply to the subscription post. Status 200 in arg2 records the phone number as the
 * account, starts the notification service and swaps Queuing's book and cancel buttons. Any other
 * status shows the server's message. Both paths dismiss the loading dialog and finish the form.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.androidpn.client.NotificationSetup;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.SessionValue;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeHandler extends Handler {

	final BookQueueInfo activity;

	SubscribeHandler(BookQueueInfo activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		try {
			// msg.obj must be a JSONObject.
			JSONObject json = (JSONObject) msg.obj;
			switch (msg.arg2) {

			case 200: {
				Toast.makeText(activity, "订阅成功", 2000).show();
				// The phone number stored by SubscribeClickListener becomes both the account name
				// and the password.
				MyCardHelper.accountName = SessionValue.getValue();
				MyCardHelper.password = MyCardHelper.accountName;
				
				NotificationSetup notificationSetup = new NotificationSetup(activity);
				notificationSetup.setNotificationIcon(R.drawable.logo);
				notificationSetup.startService();
				
            	// Queuing's static buttons must already exist, so Queuing has to be created before
            	// this form is used.
            	Queuing.bookButton.setVisibility(View.GONE);
            	Queuing.cancelButton.setVisibility(View.VISIBLE);
				
				activity.loadingHelper.dismissLoading();
				activity.finish();
				break;
			}
			default: {
				// A reply without "message", or without a body, shows "订阅失败" and still finishes.
				String result = json != null && json.has("message") ? json.getString("message") : "订阅失败";
				
				Toast.makeText(activity, result, 2000).show();
				activity.loadingHelper.dismissLoading();
				activity.finish();
				break;
			}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
