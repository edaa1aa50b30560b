package com.belrebex.hospital.shengzhong.pockethospital;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

/**
 * "立即更新" on the main screen: the new version is downloaded through the system's download
 * service.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	/** The downloaded package, in the public downloads folder; InstallUpdateListener opens it. */
	static final String APK_NAME = "pockethospital.apk";

	final MainHandler handler;
	private final String androidUrl;

	UpdateConfirmListener(MainHandler handler, String androidUrl) {
		this.handler = handler;
		this.androidUrl = androidUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		download(handler.activity, androidUrl);
	}

	static void download(Context context, String androidUrl) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(androidUrl));
		request.setTitle(context.getString(R.string.app_name));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
		request.setMimeType("application/vnd.android.package-archive");
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
