/*
 * Click handler that posts the device token and phone type to the unsubscribecurrentorder address
 * of the department held in QuYaoJiaoHao.departmentId, with code 2 and the reply going to the
 * activity's handler.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.view.View;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.SessionValue;

import org.json.JSONException;
import org.json.JSONObject;

class CancelQuyaoListener implements View.OnClickListener {
	final QuYaoJiaoHao activity;

	CancelQuyaoListener(QuYaoJiaoHao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		JSONObject json = new JSONObject();
		try {
			json.put("deviceToken", SessionValue.getValue());
			json.put("phoneType", "Android");
			String url = "https://gateway.hospital.example:443/proxy/"
					+ "hospitals/shengzhong/departments/"
					+ QuYaoJiaoHao.departmentId + "/unsubscribecurrentorder";
			ApiClient.post(url, json, "", 2, activity.handler);
			// The loading dialog opens only once the request is handed to ApiClient; a
			// JSONException while building the body skips both.
			QuYaoJiaoHao.progressDialog.showLoading("正在取消订阅", activity.context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
