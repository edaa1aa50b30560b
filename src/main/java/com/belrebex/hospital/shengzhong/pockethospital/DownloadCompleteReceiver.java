/*
 * On any broadcast it is registered for, it ignores the intent and shows a DialogHelper dialog,
 * tied to the Info activity, announcing a finished download and asking whether to update.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.net.DialogHelper;

class DownloadCompleteReceiver extends BroadcastReceiver {
	
	final Info info;
	
	DownloadCompleteReceiver(Info info){
		super();
		this.info = info;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new DialogHelper().showUpdateDialog("下载完成", "是否更新", info);
	}
	
}
