package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.DialogInterface;

/**
 * "立即更新" on the info screen: downloads the new version as the main screen does.
 */
class VersionUpdateConfirmListener implements DialogInterface.OnClickListener {

	final VersionCheckHandler handler;
	private final String androidUrl;

	VersionUpdateConfirmListener(VersionCheckHandler handler, String androidUrl) {
		this.handler = handler;
		this.androidUrl = androidUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpdateConfirmListener.download(handler.info, androidUrl);
	}
}
