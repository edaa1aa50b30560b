/*
 * Clears the shared search box on Navigation, then hides the soft keyboard using the window token
 * of the activity's search result list.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ClearSearchClickListener implements View.OnClickListener{
	final Navigation navigation;
	
	ClearSearchClickListener(Navigation navigation){
		this.navigation=navigation;
	}
	
	public void onClick(View v) {
		Navigation.searchEditText.setText("");
		InputMethodManager imm = (InputMethodManager) navigation.getSystemService(
				  Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				  navigation.searchResultList.getWindowToken(), 0);
	}
}
