/*
 * Dialog button handler that posts a reduce-balance request for the current card account, with a
 * null body, and sends the reply to the Queuing activity's handler with 806.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.content.DialogInterface;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

class ReduceBalanceClickListener implements DialogInterface.OnClickListener {
	final Queuing queuing;

	ReduceBalanceClickListener(Queuing queuing) {
		this.queuing = queuing;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		// Unlike the order-queue listeners, no fallback id is used: with no account name nothing
		// is sent and nothing is shown.
		if (null != MyCardHelper.accountName) {
			String userId = MyCardHelper.accountName;
			ApiClient.postText("https://gateway.hospital.example:443/proxy/users/"
					+ UserIdEncoder.encode(userId) + "/reducebalance", null, 806,
					queuing.handler);
		}
	}
}
