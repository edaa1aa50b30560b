/*
 * Opens HealthPedia only when MainActivity reports the user is logged in; otherwise the click has
 * no visible effect.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.belrebex.hospital.shengzhong.healthpedia.HealthPedia;

class HealthPediaClickListener implements View.OnClickListener {

	final MainActivity activity;

	HealthPediaClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		boolean loginSuccess = activity.isLoggedIn();
		if(loginSuccess){
			Log.i("q", "返回值=1，登录状态");
			Intent intent = new Intent();
			// The intent is built against the activity field but started through MainActivity
			// itself.
			intent.setClass(activity.activity, HealthPedia.class);
			activity.startActivity(intent);
		}
	}
}
