/*
 * Click handler that asks the shared AppManager to finish every activity registered with it,
 * closing all tracked screens at once.
 */
package com.belrebex.hospital.shengzhong.jiuzhengdaohang;

import android.view.View;
import android.view.View.OnClickListener;

import com.belrebex.hospital.shengzhong.navmap.AppManager;

class HomeClickListener implements OnClickListener {
	final JiuZhenDaoHang activity;

	HomeClickListener(JiuZhenDaoHang activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppManager.getInstance().finishAll();
	}
}
