/*
 * Handles the update dialog's later button: it saves the current time through NewMainActivity,
 * passing the activity as the Context, so toggle skips further update checks for that day.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final MainHandler handler;

    UpdateCancelListener(MainHandler handler) {
    	this.handler = handler;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.saveDialogDisplayTime(handler.activity);
	}
};
