/*
 * Turns a click on any view this listener is attached to into a call to refreshQueue on the
 * Queuing activity it was created with.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final Queuing queuing;

	ActionClickListener(Queuing queuing) {
		this.queuing = queuing;
	}

	@Override
	public void onClick(View v) {
		queuing.refreshQueue();

	}
}
