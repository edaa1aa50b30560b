/*
 * Negative-button listener for the 'not found' dialog in LandScapeHandler. It keeps that handler
 * and adds nothing to the dialog's own closing.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final LandScapeHandler handler;
	CancelDialogListener(LandScapeHandler handler)
	{
		this.handler = handler;
	}

	/**
	 * Empty on purpose: the AlertDialog closes itself after a button click, so cancel needs no
	 * action.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		
		
	}

}
