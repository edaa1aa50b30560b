/*
 * Handles the server's reply to the booking that BookSubmitListener posts, choosing a branch by
 * msg.arg2, which is compared against 200. On success it records the account, starts push
 * notifications, and swaps the book and cancel buttons on the QuYaoJiaoHao screen. In both
 * branches the loading dialog is dismissed and the form is finished.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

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

class BookInfoHandler extends Handler
{
	final BookQuyaoInfo activity;
	 BookInfoHandler(BookQuyaoInfo activity) {
		this.activity = activity;
	}
	 @Override
	public void handleMessage(Message msg) {
		 try {
				JSONObject json = (JSONObject)msg.obj;
			switch (msg.arg2) {
			case 200:
				
					Toast.makeText(activity,
							"订阅成功", 2*1000).show();
					// SessionValue holds the trimmed phone number that BookSubmitListener stored
					// before validating. Here it becomes both the account name and the password,
					// and CallMedicineActivity later sends accountName as its deviceToken.
					MyCardHelper.password=MyCardHelper.accountName=SessionValue.getValue();
					NotificationSetup notification = new NotificationSetup(activity);
					notification.setNotificationIcon(R.drawable.logo);
					notification.start();
					
					// These buttons are static fields that QuYaoJiaoHao's onCreate assigns, so
					// that screen must have been created before this reply arrives.
					QuYaoJiaoHao.bookButton.setVisibility(View.GONE);
					QuYaoJiaoHao.cancelButton.setVisibility(View.VISIBLE);
					activity.progressDialog.dismissLoading();
					activity.finish();
					
				break;
			default:
				
				// A non-200 reply shows its "message" string, or "订阅失败" without one or without a
				// body; either way the dialog is dismissed and the screen finished.
				String message = json != null && json.has("message") ? json.getString("message") : "订阅失败";
				Toast.makeText(activity,message, 2*1000)
						.show();
				activity.progressDialog.dismissLoading();
				activity.finish();
				break;
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}
	 
}
