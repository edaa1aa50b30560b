/*
 * Records which dialog item was picked by storing its index in MedicineInput.selectedDateIndex,
 * then dismisses the dialog through cancel.
 */
package com.belrebex.hospital.shengzhong.medicinedistribution;

import android.content.DialogInterface;

class DialogChoiceListener implements DialogInterface.OnClickListener{
	final MedicineInput input;
	DialogChoiceListener(MedicineInput input)
	{
		this.input = input;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 input.selectedDateIndex = which;
		 dialog.cancel();
	}
}
