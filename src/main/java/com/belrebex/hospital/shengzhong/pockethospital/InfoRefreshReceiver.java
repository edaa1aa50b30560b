/*
 * Calls Info.openDownloads whenever it receives a broadcast it is registered for, ignoring the
 * intent's contents.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InfoRefreshReceiver extends BroadcastReceiver {
	
	final Info info;
	
	InfoRefreshReceiver(Info info){
		super();
		this.info = info;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		info.openDownloads();
	}
	
}
