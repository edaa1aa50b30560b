/*
 * Gates the experts screen behind a login flag kept in the private "State" preferences. Without a
 * login it shows a centered toast and opens the card screen; with one it launches Experts in a set
 * view mode.
 */
package com.belrebex.hospital.shengzhong.jiuzhengdaohang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.experts.Experts;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;

class ExpertsClickListener implements OnClickListener {
	final JiuZhenDaoHang activity;

	ExpertsClickListener(JiuZhenDaoHang activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences sharedpreferences = activity.getSharedPreferences(
				"State", Context.MODE_PRIVATE);
		// A missing key reads as 0, so a fresh install counts as logged out; values other than 0
		// or 1 do nothing on click.
		int loginState = sharedpreferences.getInt("LoginState", 0);

		if (loginState == 0) {
			Log.i("", "");
			Toast toast = Toast.makeText(activity, "请先登录", 1000);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			MyCardHelper.openMyCard(activity);
		}

		if (loginState == 1) {
			Log.i("", "");
			Intent intent = new Intent();
			intent.putExtra("isAppiont", false);
			intent.setClass(activity, Experts.class);
			// The static mode is assigned before startActivity, so it is already in place when
			// Experts starts.
			Experts.viewMode = 1;
			activity.startActivity(intent);
		}
	}
}
