/*
 * Dialog key listener that reports the search and back keys as handled, so a dialog using it is
 * not cancelled by them. It returns false for all other keys, which leaves them to the dialog's
 * default handling.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchBackKeyListener implements DialogInterface.OnKeyListener {
	final Queuing queuing;

	SearchBackKeyListener(Queuing queuing) {
		this.queuing = queuing;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// consume the search and back keys
		return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
	}
}
