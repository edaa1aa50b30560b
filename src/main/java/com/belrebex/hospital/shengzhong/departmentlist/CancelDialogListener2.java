/*
 * Negative-button listener for the 'not found' dialog in LandScapeHandler2. It keeps that handler
 * and does nothing beyond the dialog's own closing.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener
{
	final LandScapeHandler2 handler;
	CancelDialogListener2(LandScapeHandler2 handler)
	{
		this.handler = handler;
	}

	/**
	 * Left empty because the AlertDialog already closes itself after any of its buttons is
	 * clicked.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		
		
	}

}
