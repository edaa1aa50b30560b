/*
 * Positive-button listener for the explanation dialog in LandScapeHandler; it closes the dialog
 * when clicked.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	/**
	 * Stored by the constructor; onClick uses only the dialog it is given.
	 */
	final LandScapeHandler handler;
	DismissDialogListener(LandScapeHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();				
	}

}
