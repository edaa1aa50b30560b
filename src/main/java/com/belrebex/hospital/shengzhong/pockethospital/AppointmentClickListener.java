/*
 * Guards the appointment screen behind the saved login state. A click reads the integer LoginState
 * from the private State preferences. When logged out, it shows a centered prompt and opens the
 * personal card screen; when logged in, it starts Appointment.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.appointment.Appointment;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;

class AppointmentClickListener implements View.OnClickListener {
    final MainActivity activity;

    AppointmentClickListener(MainActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
    	SharedPreferences sharedPreferences = activity.context.getSharedPreferences("State", Context.MODE_PRIVATE);
		// A missing key gives 0, so a fresh install counts as logged out. Any value other than 0
		// or 1 matches neither branch, and the click does nothing. This reads LoginState, not the
		// boolean login key that NewMainActivity checks.
		int loginState = sharedPreferences.getInt("LoginState", 0);
				if(loginState == 0)  //未登录状态
				{
					Log.i("q","返回值=0，未登录状态");
					
			        Toast toast = Toast.makeText(activity.context.getApplicationContext(), "请先登录", Toast.LENGTH_LONG);  
					toast.setGravity(Gravity.CENTER,0,0);  
					toast.show();
					//打开个人中心
					MyCardHelper.openMyCard(activity.activity);
				}
				if(loginState == 1)   //已登录
				{
					Log.i("q","返回值=1，登录状态");
			
					Intent intent = new Intent();
			        intent.setClass(activity.activity, Appointment.class);
					
					activity.startActivity(intent);
				}
		
	}

};
