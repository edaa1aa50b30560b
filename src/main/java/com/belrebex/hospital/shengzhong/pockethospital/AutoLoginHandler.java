/*
 * Reacts to the result of an automatic login for the Loading screen, where arg1 1800 marks a login
 * reply and arg2 200 means success. On success it stores LoginState 1 in the "State" preferences
 * and copies the ID card number, health card number and name from the JSON payload into
 * MyCardHelper's static fields. Any other status stores LoginState 0 and shows either the server's
 * message or a network error in the activity's toast.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AutoLoginHandler extends Handler {

	final Loading activity;

	AutoLoginHandler(Loading activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// Any arg1 other than 1800 only shows a generic error toast.
			switch (msg.arg1) {
			case 1800:
				SharedPreferences userState = activity.getSharedPreferences(
						"State", Context.MODE_PRIVATE);
				SharedPreferences.Editor state = userState.edit();
				JSONObject user = new JSONObject();
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						user = (JSONObject) msg.obj;
					}

					state.putInt("LoginState", 1);
					state.commit();
					Log.i("q", "自动登录成功");
					// With a null obj, the empty JSONObject makes getString throw JSONException,
					// which is caught below, after LoginState 1 has already been committed.
					MyCardHelper.idCardNum = user
							.getString("idCardNum");
					MyCardHelper.healthCardNum = user
							.getString("healthCardNum");
					MyCardHelper.accountName = user.getString("name");

					break;
				default:
					Log.e("tu", "msg.arg2===" + msg.arg2);
					state.putInt("LoginState", 0);
					state.commit();
					JSONObject jsonObj = new JSONObject();
					if (msg.obj != null) {
						jsonObj = (JSONObject) msg.obj;
						activity.toast.setText(jsonObj.getString("message"));
						activity.toast.show();
					} else {
						activity.toast.setText("连接网络失败，请检查网络");
					}
					activity.toast.show();
					break;
				}

				break;
			default:
				activity.toast.setText("发生了未知错误！");
				activity.toast.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
