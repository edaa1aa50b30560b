/*
 * Opens the BookQueueInfo screen on click by building an explicit Intent, with the Queuing
 * activity as its Context, and starting it from that activity.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.content.Intent;
import android.view.View;

class BookQueueInfoClickListener implements View.OnClickListener {
	final Queuing queuing;

	BookQueueInfoClickListener(Queuing queuing) {
		this.queuing = queuing;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(queuing, BookQueueInfo.class);
		queuing.startActivity(intent);

	}
}
