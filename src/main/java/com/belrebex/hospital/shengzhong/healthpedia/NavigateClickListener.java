/*
 * Sends a floor lookup for the booking in one row. Request number 1 routes the reply to
 * ArrangeHandler's first branch, which closes the loading dialog shown here.
 */
package com.belrebex.hospital.shengzhong.healthpedia;

import app.net.ApiClient;

import android.view.View;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

import org.json.JSONException;

/**
 * Asks the server where the booking's department is; the reply (what 1) opens the floor map
 * searching that place.
 */
class NavigateClickListener implements View.OnClickListener {
	final RecordAdapter adapter;
	private final int position;

	NavigateClickListener(RecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		try {
			// The id is read before the dialog opens, so a row without an id is only logged and
			// shows no dialog; the path joins the encoded user name, the id and /flour, with no
			// body.
			String id = adapter.orders.getJSONObject(position).getString("id");
			HealthPedia healthPedia = adapter.activity;
			healthPedia.loadingDialog.showLoading("正在加载……", healthPedia);
			ApiClient.getJson("https://api.example:443/proxy/users/"
					+ UserIdEncoder.encode(MyCardHelper.getUserName()) + "/arranges/" + id + "/flour", null, 1,
					healthPedia.handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
