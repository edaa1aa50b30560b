/*
 * Click handler that finishes the activity it was given, removing that screen from the back stack.
 */
package com.belrebex.hospital.shengzhong.jiuzhengdaohang;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {
	final JiuZhenDaoHang activity;

	BackClickListener(JiuZhenDaoHang activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
