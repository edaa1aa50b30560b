/*
 * Takes each message's obj as a String and passes it to Navigation.showIntroduce, whatever the
 * message's what code.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.os.Handler;
import android.os.Message;

class NavigationHandler extends Handler{
	final Navigation navigation;
	
	NavigationHandler(Navigation navigation){
		this.navigation=navigation;
	}
	
	@Override
	public void handleMessage(Message msg) {
		String introduction= (String)msg.obj;
		navigation.showIntroduce(introduction);
	}
}
