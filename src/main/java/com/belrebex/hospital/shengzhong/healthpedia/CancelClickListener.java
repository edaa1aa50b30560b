/*
 * Handles a row's cancel button: it reads that booking's id from the adapter's orders and hands it
 * to a new DialogHelper confirmation bound to the screen. A row without an id is only logged.
 */
package com.belrebex.hospital.shengzhong.healthpedia;

import app.net.DialogHelper;

import android.view.View;

import org.json.JSONException;

class CancelClickListener implements View.OnClickListener {
	final RecordAdapter adapter;
	private final int position;

	CancelClickListener(RecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		try {
			String id = adapter.orders.getJSONObject(position).getString("id");
			adapter.dialog = new DialogHelper();
			adapter.dialog.showCancelConfirm(id, adapter.activity);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

}
