/*
 * Closes the booking form on a click of its cancel button, without sending any request.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.view.View;

class BookCancelListener implements View.OnClickListener
{
	final BookQuyaoInfo activity;
	BookCancelListener(BookQuyaoInfo activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		
		activity.finish();	
	}

}
