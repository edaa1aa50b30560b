/*
 * Carries out a confirmed delete: it shows the screen's loading dialog, reads the booking id at
 * the stored position and sends a DELETE for that booking under the current user. Request number 2
 * matches ArrangeHandler's delete branch, which closes the dialog and reloads the list.
 */
package com.belrebex.hospital.shengzhong.healthpedia;

import app.net.ApiClient;

import android.content.DialogInterface;
import android.util.Log;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import java.net.URLEncoder;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final DeleteClickListener owner;
	private final int position;

	ConfirmDeleteListener(DeleteClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			owner.adapter.activity.loadingDialog.showLoading("正在加载...",
					owner.adapter.activity);
			String userName = MyCardHelper.getUserName();
			String id = owner.adapter.orders.getJSONObject(position).getString(
					"id");
			Log.v("q", "id=" + id);

			// The user name is URL-encoded as UTF-8 so that it fits in the path; any exception is
			// only printed.
			ApiClient.delete("https://api.example:443/proxy/users/"+ URLEncoder.encode(userName, "UTF-8")+"/arranges/"+id, null, 2,
                    owner.adapter.activity.handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
