/*
 * Click handler that opens the BookQuyaoInfo screen on top of QuYaoJiaoHao through an explicit
 * intent that carries no extras.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.content.Intent;
import android.view.View;

class BookQuyaoListener implements View.OnClickListener {
	final QuYaoJiaoHao activity;

	BookQuyaoListener(QuYaoJiaoHao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, BookQuyaoInfo.class);
		activity.startActivity(intent);
	}
}
