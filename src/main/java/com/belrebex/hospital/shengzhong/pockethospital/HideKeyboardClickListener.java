/*
 * Back-button handler for the Info screen: it hides the soft keyboard using the back button's
 * window token, then lets Info.handleBack decide where to go.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {

	final Info info;
	
	HideKeyboardClickListener(Info info){
		super();
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)info.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(info.backButton.getWindowToken(),0);
		info.handleBack();
		
	}
	
}
