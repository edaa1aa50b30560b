package com.belrebex.hospital.shengzhong.navigation;

import android.text.Editable;
import android.text.TextWatcher;

class NearByTextWatcher implements TextWatcher {
	final NearBy nearBy;

	NearByTextWatcher(NearBy nearBy) {
		this.nearBy = nearBy;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Text in the box filters the categories; empty text shows them all again.
	 */
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			nearBy.filterItems(s);
		} else {
			nearBy.refreshItems();
		}
	}
}
