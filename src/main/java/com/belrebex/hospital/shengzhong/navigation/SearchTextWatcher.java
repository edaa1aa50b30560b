/*
 * Reacts after each edit of the shared search box. Non-empty text runs a floor search through the
 * static floor DAO and shows the hits in a new adapter in place of the navigation view. Empty text
 * hides the result list and brings the navigation view back.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.List;

class SearchTextWatcher implements TextWatcher{
	final Navigation navigation;
	
	SearchTextWatcher(Navigation navigation){
		this.navigation=navigation;
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void afterTextChanged(Editable s) {
	
		String text = Navigation.searchEditText.getText().toString();
		// Every edit, clearing included, sets the panel state to navigation mode, so pressing back
		// afterwards closes the activity.
		NavigationPanels.state = NavigationPanels.STATE_NAVIGATION;
		if (!text.equals("")) {
		    // Each edit builds a new SearchResultAdapter from a fresh query.
		    List results = Navigation.floorDao.searchFloors(text);	
			SearchResultAdapter resultAdapter = new SearchResultAdapter(navigation, results);
			navigation.searchResultList.setAdapter(resultAdapter);
			navigation.searchResultList.setVisibility(View.VISIBLE);
			Navigation.navigationView.setVisibility(View.GONE);
		} else {
			navigation.searchResultList.setVisibility(View.GONE);
			Navigation.navigationView.setVisibility(View.VISIBLE);
			
		}

	}
}
