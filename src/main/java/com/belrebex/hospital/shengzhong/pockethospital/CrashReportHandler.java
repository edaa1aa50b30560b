/*
 * Logs a trace line when the crash-log upload succeeds (arg1 1 is the crash request code, arg2 200
 * success); every other message is ignored.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.os.Handler;
import android.os.Message;

class CrashReportHandler extends Handler {

	final CrashHandler crashHandler;

	CrashReportHandler(CrashHandler crashHandler) {
		super();
		this.crashHandler = crashHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1:
			switch (msg.arg2) {
			case 200:
				CrashHandler.log.trace("success post crash");
				break;
			}
			break;
		}

	}
}
