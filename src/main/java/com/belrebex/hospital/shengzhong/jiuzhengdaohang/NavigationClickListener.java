/*
 * Click handler that opens Navigation, first resetting its static floorIndex to 0 so the screen
 * starts there rather than at whatever an earlier visit left.
 */
package com.belrebex.hospital.shengzhong.jiuzhengdaohang;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.belrebex.hospital.shengzhong.navigation.Navigation;

class NavigationClickListener implements OnClickListener {
	final JiuZhenDaoHang activity;

	NavigationClickListener(JiuZhenDaoHang activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Navigation.floorIndex = 0;
		intent.setClass(activity, Navigation.class);

		activity.startActivity(intent);
	}
}
