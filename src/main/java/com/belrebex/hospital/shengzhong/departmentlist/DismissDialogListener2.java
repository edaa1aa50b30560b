/*
 * Positive-button listener for the explanation dialog shown by LandScapeHandler2; a click closes
 * that dialog.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener
{
	/**
	 * Set by the constructor, but onClick works only with the dialog passed in.
	 */
	final LandScapeHandler2 handler;
	DismissDialogListener2(LandScapeHandler2 handler)
	{
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();				
	}

}
