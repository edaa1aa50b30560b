/*
 * Negative action of the delete dialog; it does nothing, and the AlertDialog closes itself when
 * the button is pressed.
 */
package com.belrebex.hospital.shengzhong.healthpedia;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	CancelDeleteListener(DeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
