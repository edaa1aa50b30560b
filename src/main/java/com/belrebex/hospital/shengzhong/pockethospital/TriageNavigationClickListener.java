/*
 * Opens JiuZhenDaoHang from MainActivity with no login check; the intent is built against the
 * activity field but started through MainActivity.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Intent;
import android.view.View;

import com.belrebex.hospital.shengzhong.jiuzhengdaohang.JiuZhenDaoHang;

class TriageNavigationClickListener implements View.OnClickListener {

	final MainActivity activity;

	TriageNavigationClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity.activity, JiuZhenDaoHang.class);
		activity.startActivity(intent);

	}

}
