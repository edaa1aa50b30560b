/*
 * Dialog button handler that ends the QuYaoJiaoHao screen it was built with, not only the dialog
 * it belongs to.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnClickListener {
	final QuYaoJiaoHao activity;

	AlertCancelListener(QuYaoJiaoHao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the whole screen.
		activity.finish();
	}
}
