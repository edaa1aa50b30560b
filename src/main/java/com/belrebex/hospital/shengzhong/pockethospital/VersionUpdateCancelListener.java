/*
 * Listener for the "later" button of the update dialog; its onClick is empty, so the dialog just
 * closes with no further action.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.DialogInterface;

class VersionUpdateCancelListener implements DialogInterface.OnClickListener {

	final VersionCheckHandler handler;

	VersionUpdateCancelListener(VersionCheckHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

	} 
}
