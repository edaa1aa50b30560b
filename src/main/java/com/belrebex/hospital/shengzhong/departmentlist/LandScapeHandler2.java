/*
 * Same reply handling as LandScapeHandler, but for LandScapeActivity2 and its own listeners.
 * msg.arg2 of 200 shows the "explain" text in a dialog, 638 offers a web search for
 * activity.itemName, and any other value shows a toast. msg.obj must be a JSONObject or null.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.belrebex.hospital.shengzhong.sheet.BaiduSearchListener;

class LandScapeHandler2 extends Handler
{
	final LandScapeActivity2 activity;
	LandScapeHandler2(LandScapeActivity2 activity)
	{
		this.activity = activity;
	}
	 @ Override
	    public void handleMessage(Message msg) {
		 Log.i("tu", "返回条目解释的时候！msg.obj==="+msg.obj);
		 // With a null obj the earlier explainJson is kept, and case 200 would reuse it.
		 if (msg.obj != null)
			{
				activity.explainJson = (JSONObject) msg.obj;
			}
			switch (msg.arg2)
			{
			case 200:
				// показать описание
				String explain = null;
				try
				{
					// A missing key leaves explain null, and the dialog then has no message text.
					explain = activity.explainJson.getString("explain");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				AlertDialog.Builder explainDialog = new AlertDialog.Builder(
						activity).setTitle("详细情况")
						.setMessage(explain)
						.setPositiveButton("确定",new DismissDialogListener2(this));
				explainDialog.create().show();
				break;
			case 638:
				// описание не найдено, предложить поиск в Baidu
				AlertDialog.Builder explainNullDialog = new AlertDialog.Builder(
						activity).setTitle("详细情况")
						.setMessage("没有找到条目的解释，是否要求百度一下？")
						.setPositiveButton("确定",new BaiduSearchListener(activity, activity.itemName))
						.setNegativeButton("取消",new CancelDialogListener2(this));
				explainNullDialog.create().show();
				break;
			default:
				// The toast uses the reply's "message", or a network-failure text when obj is
				// null; if the key is missing it shows whatever it held before.
				if (msg.obj != null) {
					try {
						JSONObject errorInfo = (JSONObject) msg.obj;
						activity.toast.setText(errorInfo.getString("message"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					activity.toast.setText("连接网络失败，请检查网络");
				}
				activity.toast.show();
			}
	
		
         } 
	

}
