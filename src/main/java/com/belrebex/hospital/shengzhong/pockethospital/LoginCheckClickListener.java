/*
 * Guards the feedback form by reading LoginState from the "State" preferences. A value of 0, or a
 * missing key, shows a prompt to log in. Any other value sets Info.state to 101 and swaps the info
 * layout for the update layout.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class LoginCheckClickListener implements View.OnClickListener{
	
	final Info info;
	
	LoginCheckClickListener(Info info){
		super();
		this.info = info;
	}
	
	public void onClick(View view) {
		SharedPreferences userState = info.getSharedPreferences("State", Context.MODE_PRIVATE);
		int login = userState.getInt("LoginState", 0);
		if(login == 0){
			info.toast.setText("如果您有宝贵的意见，请登录再反馈");
			info.toast.show();
		}else {
			Info.state = 101;
			info.infoLayout.setVisibility(View.GONE);
			info.updateLayout.setVisibility(View.VISIBLE);
		}
	}
}
