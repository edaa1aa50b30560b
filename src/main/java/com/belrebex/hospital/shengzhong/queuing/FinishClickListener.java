/*
 * Dialog button handler that closes the Queuing activity by calling finish on it, whichever button
 * was pressed.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final Queuing queuing;

	FinishClickListener(Queuing queuing) {
		this.queuing = queuing;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		queuing.finish();
	}
}
