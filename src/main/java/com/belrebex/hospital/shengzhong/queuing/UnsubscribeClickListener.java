/*
 * Click handler that posts to the selected department's unsubscribecurrentorder path. The JSON
 * body holds the session device token and an Android phone type, and the reply goes to the Queuing
 * activity's handler with 2.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.view.View;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.SessionValue;

import org.json.JSONException;
import org.json.JSONObject;

class UnsubscribeClickListener implements View.OnClickListener {
	final Queuing queuing;

	UnsubscribeClickListener(Queuing queuing) {
		this.queuing = queuing;
	}

	@Override
	public void onClick(View v) {

		JSONObject json = new JSONObject();
		try {
			json.put("deviceToken", SessionValue.getValue());
			json.put("phoneType", "Android");
			String url = "https://gateway.hospital.example:443/proxy/"
					+ "hospitals/shengzhong/departments/"
					+ Queuing.departmentId + "/unsubscribecurrentorder";

			ApiClient.post(url, json, "", 2, queuing.handler);
			// The loading indicator appears only after the post call returns, and only if the body
			// was built.
			Queuing.loadingHelper.show("正在取消订阅", queuing.context);
		} catch (JSONException e) {
			// A JSONException skips both the request and the loading indicator, and is only
			// logged.
			e.printStackTrace();
		}

	}
}
