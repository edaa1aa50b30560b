/*
 * Background thread that logs a crash and posts its stack trace to the server, tagged with app
 * version, account name and device model. Replies go to the crash handler's handler under request
 * code 1.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import app.net.ApiClient;

import java.io.PrintWriter;
import java.io.StringWriter;

class CrashReportThread extends Thread {

	final CrashHandler crashHandler;

	private final Throwable error;

	CrashReportThread(CrashHandler crashHandler, Throwable error) {
		super();
		this.crashHandler = crashHandler;
		this.error = error;
	}

	@Override
	public void run() {
		// A Looper is prepared so the Toast can be shown from this non-UI thread; Looper.loop then
		// keeps the thread alive until the process is killed.
		Looper.prepare();
		CrashHandler.log.warn("[FATAL]" + error.getMessage());
		if (error instanceof Exception) {
			CrashHandler.log.logException((Exception) error);
		}
		error.printStackTrace();

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		error.printStackTrace(pw);

		String versionName = MainActivity.versionName;
		String model = android.os.Build.MODEL;
		String crashLogUrl = "https://api.example:443/proxy/additional/crashLog";
		// The body is plain text in bracketed segments joined by "---", not JSON.
		ApiClient.post(crashLogUrl, null, "[" + sw.toString()
				+ "]---[phoneTyoe:android]---[version:" + versionName
				+ "]---[userName:" + MyCardHelper.accountName
				+ "]---[txtPhoneModel:" + model + "]", 1, crashHandler.handler);

		Toast.makeText(crashHandler.context, "很抱歉,程序出现异常,即将退出.",
				Toast.LENGTH_LONG).show();
		Looper.loop();
	}

}
