/*
 * Key handler for a QuYaoJiaoHao dialog; returning true marks a key as handled, so back and search
 * never reach the dialog's own handling, while every other key does.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AlertKeyListener implements DialogInterface.OnKeyListener {
	final QuYaoJiaoHao activity;

	AlertKeyListener(QuYaoJiaoHao activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// consume the search and back keys
		return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
	}
}
