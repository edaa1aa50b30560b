/*
 * Handles messages posted to NewMainActivity's handler. An arg1 of 1 carries the version-check
 * reply. For that reply, an arg2 of 200 builds an update dialog from the response's androidUrl,
 * 640 only logs, and any other status shows the response message or a network-failure text in the
 * activity's shared toast. An arg1 of 2 sets whether swiping can open the menu, using the stored
 * login flag.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

class MainHandler extends Handler {
    final NewMainActivity activity;

    MainHandler(
    		NewMainActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1:
			JSONObject json;
			if (msg.obj != null) {
				json = (JSONObject) msg.obj;
			}
			// For arg1 1, checkForUpdate passes 1 and this handler to ApiClient.getJson.
			switch (msg.arg2) {
			case 200:
				try {
					JSONObject object = new JSONObject();
					// If msg.obj is null, object stays empty, getString throws, and the catch
					// skips the dialog.
					if (msg.obj != null) {
						object = (JSONObject) msg.obj;
					}
					String androidUrl = object.getString("androidUrl");
					String net_version = object.getString("version");
					
					Log.e("androidUrl = ", androidUrl);
					Log.e("version = ", net_version);
					
						Log.e("tu", "有更新");
						// The positive button hands androidUrl to UpdateConfirmListener. The
						// negative button records the current time through UpdateCancelListener,
						// which stops toggle from checking again that day.
						Dialog alertDialog = new AlertDialog.Builder(
								activity)
								.setTitle("有新版本")
								.setMessage("确定更新版本？")
								.setPositiveButton("立即更新",
										new UpdateConfirmListener(this, androidUrl))
								.setNegativeButton("稍后更新",
										new UpdateCancelListener(this)).create();
						alertDialog.show();

					
				} catch (Exception e) {
					e.printStackTrace();
				}
				

				break;
			case 640:
				
				Log.e("tu", "当前已是最新版本  ");
				break;
			
			default:
				try {
					if (msg.obj != null) {
						json = (JSONObject) msg.obj;
						// Uses the single toast created in NewMainActivity.onCreate, so this
						// branch needs onCreate to have run.
						activity.toast.setText(json.getString("message"));
					} else {
						activity.toast.setText("连接网络失败，请检查网络 ");

					}
					activity.toast.show();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			break;
		case 2:
			boolean isLogo = msg.getData().getBoolean("isLogo");
			// isLoggedIn also writes IfFirstLogin to the State preferences on every call.
			boolean isLoggedIn = activity.isLoggedIn();
			activity.setSlidingTouchEnabled(isLoggedIn);
			break;
		}
	}
};
