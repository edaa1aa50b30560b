/*
 * Handles the confirm button of the booking dialog: it disables the submit button, then posts the
 * chosen slot as a JSON body. Every value comes from static Department fields that
 * ScheduleSlotClickListener sets when a slot is tapped.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.content.DialogInterface;
import android.widget.ImageView;

import app.net.ApiClient;
import com.belrebex.hospital.shengzhong.pockethospital.R;

class AppointConfirmListener implements DialogInterface.OnClickListener {

    private final Department department;

    AppointConfirmListener( Department department ) {
	this.department = department;
    }

    @Override
    public void onClick( DialogInterface arg0, int arg1 ) {
	// Disabled before the post so a second tap cannot send another booking; nothing here enables
	// it again.
	ImageView textView = (ImageView) department.findViewById( R.id.btDeptSubmit );// заблокировать кнопку отправки
	textView.setEnabled( false );
	// number and scope are written unquoted, so slotNumber must be numeric text. Example:
	// {"schedule_id":"s1","date":"d","number":5,"scope":0}.
	String appointJson = "{\"schedule_id\":\"" + Department.scheduleId + "\",\"date\":\"" + Department.selectedDate
		+ "\",\"number\":" + Department.slotNumber + ",\"scope\":" + Department.slotScope + "}";
	ApiClient.postText(
		"https://gateway.example:443/proxy/hospitals/sample/departments/" + Department.selectedDetailId
			+ "/appoint",
		appointJson, 1900, department.handler );
    }

}
