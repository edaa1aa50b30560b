/*
 * Dialog button handler that, when MyCardHelper holds an account name, posts with a null text to
 * that account's reducebalance address, the user id run through UserIdEncoder and the reply sent
 * to the activity's handler under code 806.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.content.DialogInterface;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

class AlertConfirmListener implements DialogInterface.OnClickListener {
	final QuYaoJiaoHao activity;

	AlertConfirmListener(QuYaoJiaoHao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without an account name nothing is sent.
		if (null != MyCardHelper.accountName) {
			ApiClient.postText("https://gateway.hospital.example:443/proxy/users/"
					+ UserIdEncoder.encode(MyCardHelper.accountName) + "/reducebalance", null, 806,
					activity.handler);
		}
	}
}
