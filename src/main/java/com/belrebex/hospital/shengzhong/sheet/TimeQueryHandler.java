/*
 * Handles the reply to QuerySheet's date-range request, code 1. The loading dialog is dismissed in
 * every case, and on success the comma-separated reply becomes dateOptions.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class TimeQueryHandler extends Handler {
	final QuerySheet sheet;

	TimeQueryHandler(QuerySheet sheet) {
		this.sheet = sheet;
	}

	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1: {

			switch (msg.arg2) {
			case 200: {
				this.sheet.loader.dismissLoading();
				// A null reply becomes an empty string, and splitting it yields one empty option.
				String timeString = (msg.obj != null) ? (String) msg.obj : "";
				this.sheet.dateOptions=timeString.split(",");
				return;
				}
			default:
				this.sheet.loader.dismissLoading();
				// Any other result code only dismisses the dialog and shows a toast.
				Toast.makeText(this.sheet,
						"时间获取失败，请检查网络，稍后重试", 2000)
						.show();
				return;
			}
		}
		default:
			this.sheet.loader.dismissLoading();
		}
	}
}
