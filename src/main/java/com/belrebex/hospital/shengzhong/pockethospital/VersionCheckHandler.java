/*
 * Handles server replies for the Info screen, keyed by the request code in arg1 (0 for feedback
 * submission, 1 for the version check) and a status in arg2. Both cases first dismiss the loading
 * indicator. A feedback status of 200 offers a back-or-continue dialog. For the version check, 200
 * opens an update dialog with the returned download URL, 640 reports the app is current, and other
 * statuses show the server's message.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckHandler extends Handler{

	final Info info;
	
	VersionCheckHandler(Info info){
		super();
		this.info = info;
	}
	 
	@Override
	public void handleMessage(Message msg) {
		switch(msg.arg1){
		case 0:
			info.helper.dismissLoading();
			switch(msg.arg2){
			case 200:
				info.helper.showBackOrContinue("反馈成功", "确定继续么？", info);
				break;
			default:
				// A non-null obj is expected to be a JSONObject with a "message" field; if that
				// field is missing, the method returns without showing the toast.
				if(msg.obj != null){
					JSONObject jsonObj = (JSONObject)msg.obj;
					try {
						info.toast.setText(jsonObj.getString("message"));
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
				}else {
					info.toast.setText("连接网络失败，请检查网络");
				}
				info.toast.show();
				break;
			}
			break;
		case 1:
			info.helper.dismissLoading();
				switch(msg.arg2){
				case 200:
					final String androidUrl;
					final String version;
					// With a null payload, the empty object makes getString throw, so the
					// exception is printed and no dialog is shown.
					JSONObject dataObj = new JSONObject();
					if(msg.obj != null){
						dataObj = (JSONObject)msg.obj;
					}
					try {
					    androidUrl= dataObj.getString("androidUrl");
					    version = dataObj.getString("version");
					    Log.e("androidUrl = ",androidUrl);
					    Log.e("version = ",version);
					    Log.e("tu","有更新");
					   
					    // The confirm listener receives the download URL, while the cancel
					    // listener takes no action.
					    new AlertDialog.Builder(info)
						       
						        .setTitle("有新版本")
						        .setMessage("确定更新版本？")
						        .setPositiveButton("立即更新", new VersionUpdateConfirmListener(this, androidUrl))
						        .setNegativeButton("稍后更新",new VersionUpdateCancelListener(this))
						        .create().show();
					    
					} catch (JSONException e) {
						e.printStackTrace();
					}
				       
				    break;
				case 640:
					Log.e("tu","最新版本"+"  ");
					info.toast.setText("当前已是最新版本");
				    info.toast.show();
					break;
				default:
					// As in case 0, a missing "message" key returns early without a toast; unlike
					// case 0, a null obj also ends there instead of showing a network error.
					JSONObject finalObj = new JSONObject();
					if(msg.obj != null){
						finalObj = (JSONObject)msg.obj;
					}
					try {
						info.toast.setText(finalObj.getString("message"));
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					info.toast.show();
					break;
				}
			break;
		}
		}
	}
