/*
 * Handles a pick in QuerySheet's date-range dialog: it records the chosen index on the sheet,
 * saves it, updates the time label and closes the dialog.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

class DoctorTimeDialogListener
implements DialogInterface.OnClickListener {
	final QuerySheet sheet;

	DoctorTimeDialogListener(QuerySheet sheet) {
		this.sheet = sheet;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.sheet.selectedDateIndex = which;

		/* 将时间存为状态序列 */
		SharedPreferences.Editor editor = this.sheet.getSharedPreferences(
				"State", Context.MODE_PRIVATE).edit();
		// The index is saved under doctor_time_index in the private State preferences, and commit
		// writes it before the label changes.
		editor.putInt("doctor_time_index", this.sheet.selectedDateIndex);
		Log.i("","-----------------存储的日期index: "+this.sheet.selectedDateIndex);
		editor.commit();

		// The label uses the adapter entry at the same index, so an entry of 7 gives 最近7天.
		this.sheet.timeView.setText("最近" + this.sheet.dateAdapter.getItem(which)
				+ "天");

		dialog.cancel();
	}
}
