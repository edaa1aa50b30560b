/*
 * Opens QuerySheet on click when the host reports a logged-in user, and SheetUnlogin otherwise.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.belrebex.hospital.shengzhong.sheet.QuerySheet;
import com.belrebex.hospital.shengzhong.sheet.SheetUnlogin;

class QuerySheetClickListener implements View.OnClickListener {
    final MainActivity activity;

    QuerySheetClickListener(MainActivity activity) {
    	this.activity = activity;
    }
    
	/**
	 * When not logged in, the sheet screen for a logged-out user opens instead.
	 */
	@Override
	public void onClick(View v) {
		//判断是否登录
		if(activity.isLoggedIn())
		{
			// The branch follows activity.isLoggedIn(); unlike AppointmentClickListener, this
			// listener reads no LoginState integer.
			Log.i("q","返回值=1，登录状态");
			//intent的方式直接调用该api
			Intent intent = new Intent();
			intent.setClass(activity.activity, QuerySheet.class);
			activity.startActivity(intent);
		}
		else
		{
			// The logged-out path passes the host's activity field as the context directly to the
			// Intent constructor.
			activity.startActivity(new Intent(activity.activity, SheetUnlogin.class));
		}
	}

};
