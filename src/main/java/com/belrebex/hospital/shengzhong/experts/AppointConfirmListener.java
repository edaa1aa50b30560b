/*
 * Handles the positive button of the booking confirmation dialog. It builds a JSON body from the
 * slot fields stored on Experts, posts it to the appoint URL for the current department and expert
 * with code 1900 and requestHandler, and then shows the loading dialog.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.content.DialogInterface;

import app.net.ApiClient;

class AppointConfirmListener  implements DialogInterface.OnClickListener{
	private final Experts experts;

	AppointConfirmListener(Experts exp) {
		experts = exp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Number and scope are unquoted, so slotNumber must be numeric text, e.g. "s1", "d",
		// "3", 2 gives {"schedule_id":"s1","date":"d","number":3,"scope":2}.
		String data = "{"+"\"schedule_id\":\""+ Experts.scheduleId
				+"\",\"date\":\""+ Experts.slotDate
				+"\",\"number\":"+ Experts.slotNumber
				+",\"scope\":"+ Experts.slotScope
				+"}";
		// departmentId and currentExpertId are read when the button is pressed, so both must be
		// set before the dialog is confirmed.
		ApiClient.postText("https://api.clinic.example:443/proxy/hospitals/shengzhong/departments/"
				+ Experts.departmentId + "/experts/"
				+ Experts.currentExpertId + "/appoint", data, 1900, experts.requestHandler);
		experts.loadingDialog.show("正在加载...", experts.context);
	}
}
