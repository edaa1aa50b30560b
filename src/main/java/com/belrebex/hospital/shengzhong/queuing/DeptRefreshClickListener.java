/*
 * Turns a click on any view this listener is attached to into a call to ondeptshuaxinClicked on
 * the Queuing activity it holds.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.view.View;

class DeptRefreshClickListener implements View.OnClickListener {
	final Queuing queuing;

	DeptRefreshClickListener(Queuing queuing) {
		this.queuing = queuing;
	}

	@Override
	public void onClick(View v) {
		queuing.ondeptshuaxinClicked();

	}
}
