/*
 * Calls showLawState on the held activity for every message posted, ignoring the message's
 * contents.
 */
package com.belrebex.hospital.shengzhong.general;

import android.os.Handler;
import android.os.Message;

/**
 * 法律声明
 *
 */
class LawStateHandler extends Handler{
	final LawStateActivity lawStateActivity;
	
	LawStateHandler(LawStateActivity lawStateActivity){
		this.lawStateActivity =  lawStateActivity;
	}
	
    @Override
    public void handleMessage(Message msg) {
        lawStateActivity.showLawState();
    }
}
