/*
 * Chooses the screen to open after the splash. An empty or missing IfFirstLogin preference leads
 * to GuidePage with MyCard login disabled; any other value leads to MyCard with login enabled. The
 * Loading activity is finished in both cases.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.hospital.shengzhong.general.MyCard;

class SplashNavigationTask implements Runnable {

	final Loading activity;

	SplashNavigationTask(Loading activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent;
		SharedPreferences prefs = activity.getSharedPreferences("State", Context.MODE_PRIVATE);
		String ifFirstLogin = prefs.getString("IfFirstLogin", "");
		if (ifFirstLogin.equals("")) {
			MyCard.loginEnabled = false;
			intent = new Intent(activity, GuidePage.class);
		} else {
			MyCard.loginEnabled = true;
			intent = new Intent(activity, MyCard.class);
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
